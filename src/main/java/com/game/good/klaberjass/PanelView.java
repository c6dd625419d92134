package com.game.good.klaberjass;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;

public class PanelView extends GeneralPanelView {

	static final int MAX_DRAW_PILE = 6;
	static final String ENCRYPT_KEY = "&'!*+$%)%$(%";

	// region : public
	// opponents index
	public static final int OPPONENT_INDEX_NONE = -1;
	/**
	 * The opponent indices run contiguously from 0 to 9: AI levels first, then the network kinds.
	 */
	public static final int OPPONENT_INDEX_AI_LEVEL_1 = 0;
	public static final int OPPONENT_INDEX_AI_LEVEL_2 = 1;
	public static final int OPPONENT_INDEX_AI_LEVEL_3 = 2;
	public static final int OPPONENT_INDEX_AI_LEVEL_4 = 3;
	public static final int OPPONENT_INDEX_AI_LEVEL_5 = 4;
	public static final int OPPONENT_INDEX_AI_LEVEL_X = 5;
	public static final int OPPONENT_INDEX_BLUETOOTH = 6;
	public static final int OPPONENT_INDEX_TCPIP = 7;
	public static final int OPPONENT_INDEX_ONLINE_PRIVATE = 8;
	public static final int OPPONENT_INDEX_ONLINE_PUBLIC = 9;
	// endregion public

	// possible actions
	public static final int AC_MSG_WAIT = 1;
	public static final int AC_DEAL = 2;
	public static final int AC_DEAL_NINE = 3;
	public static final int AC_EXCHANGE = 4;
	public static final int AC_REVEAL1 = 5;
	public static final int AC_REVEAL2 = 6;
	public static final int AC_TRICK = 7;
	public static final int AC_TRICK_CHECK = 8;

	int netInitStage;

	boolean isShowingDialog;
	AlertDialog dialogScore;

	// region : components position

	int posHandSX, posHandSY, posHandNX, posHandNY, posHandMargin;
	int posPileX, posPileY, posTrumpX, posTrumpY, posMoveTopX, posMoveTopY,
			posCardSX, posCardSY, posCardNX, posCardNY, posWasteSX, posWasteSY,
			posWasteNX, posWasteNY;
	int posBtn1X, posBtn1Y, posBtn21X, posBtn21Y, posBtn22X, posBtn22Y,
			posBtn23X, posBtn23Y, posBtn31X, posBtn31Y, posBtn32X, posBtn32Y,
			posBtn33X, posBtn33Y, posBtn34X, posBtn34Y, posBtn35X, posBtn35Y;
	int posMsgYS, posMsgYN, posMsgYTitle, posMsgXSmall, posMsgXMedium, posMsgXLarge;
	int posMsgWidthSmall, posMsgWidthMedium, posMsgWidthLarge;
	int posScoreBoardX, posScoreBoardY, posScoreDirectionX, posScoreMakerX,
			posScoreNumX, posScoreNumYS, posScoreNumYN;
	int posTrumpSuitX, posTrumpSuitY, posBtnArrowSX, posBtnArrowSY,
			posBtnArrowNX, posBtnArrowNY, posScoreX, posScoreY;

	// endregion components position

	// region : Game status
	Card selectedCard;
	int selectedCardIndex;
	Card dragCard;
	int dragCardIndex, dragDiffX, dragDiffY, dragMoveDiffX, dragMoveDiffY,
			motionSeq, motionTrickWinner, motionNextState;
	int[] motionCardIndexList;
	Card motionCard;
	int motionCardIndex;
	boolean motionMsgInit, motionTrickArrowFlg, motionChangeTurn;

	boolean replayNextCancelFlg;
	boolean netSaveFlg;

	GameStatsData statsData;
	ReplayData replayData;

	// endregion

	int opponentsIndex;
	int opponentsIndexCurrent;

	DrawBitmap bmpBtnPass, bmpBtnArrow, bmpBtnArrowS, bmpBtnArrowN,
			bmpBtnTwenty, bmpBtnFifty, bmpBtnGood, bmpBtnNotGood, bmpBtnTake,
			bmpBtnSchmeiss, bmpBtnExchange, bmpBtnEqual, bmpBtnReplay,
			bmpBtnDeal, bmpBtnSpade, bmpBtnHeart, bmpBtnDiamond, bmpBtnClub,
			bmpBtnOK, bmpBtnYes, bmpBtnNo, bmpBtnReply, bmpBtn1,
			bmpBtnSquare, bmpBtnSquareSpade, bmpBtnSquareHeart,
			bmpBtnSquareDiamond, bmpBtnSquareClub, bmpIconRematchCancel,
			bmpIconRematch, bmpIconDisconnect, bmpIconWarning;
	DrawBitmap bmpMsgSpace, bmpMsgGood, bmpMsgNotGood, bmpMsgTwenty,
			bmpMsgFifty, bmpMsgITake, bmpMsgIPass, bmpMsgInTrumps,
			bmpMsgNotInTrumps, bmpMsgNo, bmpMsgYes, bmpMsgHowHigh,
			bmpMsgHowManyCards, bmpMsgMelds, bmpMsgBella, bmpMsgSequences,
			bmpMsgTextSpade, bmpMsgTextHeart, bmpMsgTextDiamond,
			bmpMsgTextClub, bmpMsgNoSequences, bmpMsgEqual, bmpMsgSchmeiss,
			bmpMsgDix, bmpMsgQuestion, bmpMsgOK;
	DrawBitmap bmpScore, bmpScoreBoard, bmpScoreDirectionS,
			bmpScoreDirectionN, bmpScoreMaker;
	DrawBitmap bmpCard2, bmpCard3, bmpCard6, bmpCard7,
			bmpMsgRank[] = new DrawBitmap[13],
			bmpMsgNumText[] = new DrawBitmap[8], bmpMsgNum[] = new DrawBitmap[10],
			bmpScoreNum[] = new DrawBitmap[10];

	DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13, bmpMsg21, bmpMsg22, bmpMsg23,
			bmpMsg31, bmpMsg32, bmpMsg33;

	DrawBitmap bmpAreaBtn1, bmpAreaBtn21, bmpAreaBtn22, bmpAreaBtn23,
			bmpAreaBtn31, bmpAreaBtn32, bmpAreaBtn33, bmpAreaBtn34,
			bmpAreaBtn35, bmpAreaHandS[] = new DrawBitmap[9], bmpAreaScore,
			bmpAreaCardS;

	int drawMsgWidthS, drawMsgWidthN;
	DrawBitmap bmpDrawMsgS[], bmpDrawMsgN[];
	int backupDrawMsgS[], backupDrawMsgN[];
	int backupDrawMsgWidthS, backupDrawMsgWidthN;
	/**
	 * These three values tell the south player message, the north player message and the title
	 * apart.
	 */
	static int DRAW_MSG_PLAYER_S = 1;
	static int DRAW_MSG_PLAYER_N = 2;
	static int DRAW_MSG_TITLE = 3;

	int netOnlineState;
	String netResumingData;
	int netFirstDealer;
	String netPlayerNameS, netPlayerNameN;

	boolean netOnlineRematch;
	int netOnlineStateRematch;

	/**
	 * statsData is created here, before the online state and language are initialized.
	 */
	public PanelView(Main m) {
		super(m);

		statsData = new GameStatsData();

		initNetOnlineState();
		initLanguage();
	}

	/**
	 * Sets every position field from one of two fixed layouts and then scales them. Both branches
	 * assign the same full set of fields, so a field added to one branch must be added to the
	 * other.
	 */
	void initComponentPos() {
		// Initializes component positions
		int orientation = main.getOrientation();
		// Only the exact SCREEN_ORIENTATION_PORTRAIT value takes this branch. Any other
		// orientation value falls through to the landscape layout.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.posHandSX = 518;
			this.posHandSY = 1380;
			this.posHandNX = 518;
			this.posHandNY = 5;
			this.posHandMargin = 112;
			this.posPileX = 8;
			this.posPileY = 837;
			this.posTrumpX = 8;
			this.posTrumpY = 548;
			this.posMoveTopX = 239;
			this.posMoveTopY = 837;
			this.posCardSX = 518;
			this.posCardSY = 837;
			this.posCardNX = 518;
			this.posCardNY = 548;
			this.posWasteSX = 1029;
			this.posWasteSY = 837;
			this.posWasteNX = 1029;
			this.posWasteNY = 548;

			this.posBtn1X = 373;
			this.posBtn1Y = 743;
			this.posBtn21X = 129;
			this.posBtn21Y = 743;
			this.posBtn22X = 617;
			this.posBtn22Y = 743;
			this.posBtn23X = 373;
			this.posBtn23Y = 973;

			this.posBtn31X = 129;
			this.posBtn31Y = 513;
			this.posBtn32X = 617;
			this.posBtn32Y = 513;
			this.posBtn33X = 129;
			this.posBtn33Y = 743;
			this.posBtn34X = 617;
			this.posBtn34Y = 743;
			this.posBtn35X = 373;
			this.posBtn35Y = 973;

			this.posMsgYS = 1073;
			this.posMsgYN = 246;
			this.posMsgYTitle = 310;
			this.posMsgXSmall = 395;
			this.posMsgXMedium = 319;
			this.posMsgXLarge = 209;
			this.posMsgWidthSmall = 410;
			this.posMsgWidthMedium = 562;
			this.posMsgWidthLarge = 774;

			this.posScoreBoardX = 0;
			this.posScoreBoardY = 0;
			this.posScoreDirectionX = 34;
			this.posScoreMakerX = 115;
			this.posScoreNumX = 282;
			this.posScoreNumYS = 117;
			this.posScoreNumYN = 37;
			this.posTrumpSuitX = 366;
			this.posTrumpSuitY = 52;
			this.posBtnArrowSX = 529;
			this.posBtnArrowSY = 1101;
			this.posBtnArrowNX = 529;
			this.posBtnArrowNY = 381;
			this.posScoreX = 1079;
			this.posScoreY = 1481;
		} else {
			this.posHandSX = 880;
			this.posHandSY = 658;
			this.posHandNX = 880;
			this.posHandNY = 5;
			// Landscape uses no extra hand margin, so after scaling this stays 0 at any rate.
			this.posHandMargin = 0;
			this.posPileX = 8;
			this.posPileY = 331;
			this.posTrumpX = 209;
			this.posTrumpY = 331;
			this.posMoveTopX = 8;
			this.posMoveTopY = 58;
			this.posCardSX = 1003;
			this.posCardSY = 331;
			this.posCardNX = 756;
			this.posCardNY = 331;
			this.posWasteSX = 8;
			this.posWasteSY = 658;
			this.posWasteNX = 8;
			this.posWasteNY = 5;
			this.posBtn1X = 733;
			this.posBtn1Y = 380;
			this.posBtn21X = 480;
			this.posBtn21Y = 380;
			this.posBtn22X = 968;
			this.posBtn22Y = 380;
			this.posBtn23X = 724;
			this.posBtn23Y = 495;
			this.posBtn31X = 480;
			this.posBtn31Y = 35;
			this.posBtn32X = 968;
			this.posBtn32Y = 35;
			this.posBtn33X = 480;
			this.posBtn33Y = 265;
			this.posBtn34X = 968;
			this.posBtn34Y = 265;
			this.posBtn35X = 724;
			this.posBtn35Y = 495;
			this.posMsgYS = 627;
			// The north message row starts above the top edge in landscape. Scaling keeps the
			// value negative, and it is rounded toward zero by mulRateToPos.
			this.posMsgYN = -27;
			this.posMsgYTitle = 84;
			this.posMsgXSmall = 755;
			this.posMsgXMedium = 679;
			this.posMsgXLarge = 573;
			// The message widths are the same in both orientations; only their x positions differ.
			this.posMsgWidthSmall = 410;
			this.posMsgWidthMedium = 562;
			this.posMsgWidthLarge = 774;
			this.posScoreBoardX = 0;
			this.posScoreBoardY = 0;
			this.posScoreDirectionX = 34;
			this.posScoreMakerX = 115;
			this.posScoreNumX = 282;
			this.posScoreNumYS = 117;
			this.posScoreNumYN = 37;
			this.posTrumpSuitX = 366;
			this.posTrumpSuitY = 52;
			this.posBtnArrowSX = 890;
			this.posBtnArrowSY = 595;
			this.posBtnArrowNX = 890;
			this.posBtnArrowNY = 164;
			this.posScoreX = 1797;
			this.posScoreY = 759;
		}
		// Scales the positions by the screen rate unless the size type is 2
		if (this.main.getSize() != 2) {
			this.posHandSX = mulRateToPos(this.posHandSX);
			this.posHandSY = mulRateToPos(this.posHandSY);
			this.posHandNX = mulRateToPos(this.posHandNX);
			this.posHandNY = mulRateToPos(this.posHandNY);
			this.posHandMargin = mulRateToPos(this.posHandMargin);
			this.posPileX = mulRateToPos(this.posPileX);
			this.posPileY = mulRateToPos(this.posPileY);
			this.posTrumpX = mulRateToPos(this.posTrumpX);
			this.posTrumpY = mulRateToPos(this.posTrumpY);
			this.posMoveTopX = mulRateToPos(this.posMoveTopX);
			this.posMoveTopY = mulRateToPos(this.posMoveTopY);
			this.posCardSX = mulRateToPos(this.posCardSX);
			this.posCardSY = mulRateToPos(this.posCardSY);
			this.posCardNX = mulRateToPos(this.posCardNX);
			this.posCardNY = mulRateToPos(this.posCardNY);
			this.posWasteSX = mulRateToPos(this.posWasteSX);
			this.posWasteSY = mulRateToPos(this.posWasteSY);
			this.posWasteNX = mulRateToPos(this.posWasteNX);
			this.posWasteNY = mulRateToPos(this.posWasteNY);

			this.posBtn1X = mulRateToPos(this.posBtn1X);
			this.posBtn1Y = mulRateToPos(this.posBtn1Y);
			this.posBtn21X = mulRateToPos(this.posBtn21X);
			this.posBtn21Y = mulRateToPos(this.posBtn21Y);
			this.posBtn22X = mulRateToPos(this.posBtn22X);
			this.posBtn22Y = mulRateToPos(this.posBtn22Y);
			this.posBtn23X = mulRateToPos(this.posBtn23X);
			this.posBtn23Y = mulRateToPos(this.posBtn23Y);

			this.posBtn31X = mulRateToPos(this.posBtn31X);
			this.posBtn31Y = mulRateToPos(this.posBtn31Y);
			this.posBtn32X = mulRateToPos(this.posBtn32X);
			this.posBtn32Y = mulRateToPos(this.posBtn32Y);
			this.posBtn33X = mulRateToPos(this.posBtn33X);
			this.posBtn33Y = mulRateToPos(this.posBtn33Y);
			this.posBtn34X = mulRateToPos(this.posBtn34X);
			this.posBtn34Y = mulRateToPos(this.posBtn34Y);
			this.posBtn35X = mulRateToPos(this.posBtn35X);
			this.posBtn35Y = mulRateToPos(this.posBtn35Y);

			this.posMsgYS = mulRateToPos(this.posMsgYS);
			this.posMsgYN = mulRateToPos(this.posMsgYN);
			this.posMsgYTitle = mulRateToPos(this.posMsgYTitle);
			this.posMsgXSmall = mulRateToPos(this.posMsgXSmall);
			this.posMsgXMedium = mulRateToPos(this.posMsgXMedium);
			this.posMsgXLarge = mulRateToPos(this.posMsgXLarge);
			this.posMsgWidthSmall = mulRateToPos(this.posMsgWidthSmall);
			this.posMsgWidthMedium = mulRateToPos(this.posMsgWidthMedium);
			this.posMsgWidthLarge = mulRateToPos(this.posMsgWidthLarge);

			this.posScoreBoardX = mulRateToPos(this.posScoreBoardX);
			this.posScoreBoardY = mulRateToPos(this.posScoreBoardY);
			this.posScoreDirectionX = mulRateToPos(this.posScoreDirectionX);
			this.posScoreMakerX = mulRateToPos(this.posScoreMakerX);
			this.posScoreNumX = mulRateToPos(this.posScoreNumX);
			this.posScoreNumYS = mulRateToPos(this.posScoreNumYS);
			this.posScoreNumYN = mulRateToPos(this.posScoreNumYN);

			this.posTrumpSuitX = mulRateToPos(this.posTrumpSuitX);
			this.posTrumpSuitY = mulRateToPos(this.posTrumpSuitY);
			this.posBtnArrowSX = mulRateToPos(this.posBtnArrowSX);
			this.posBtnArrowSY = mulRateToPos(this.posBtnArrowSY);
			this.posBtnArrowNX = mulRateToPos(this.posBtnArrowNX);
			this.posBtnArrowNY = mulRateToPos(this.posBtnArrowNY);
			this.posScoreX = mulRateToPos(this.posScoreX);
			this.posScoreY = mulRateToPos(this.posScoreY);
		}
	}

	/**
	 * Converts one layout coordinate to screen pixels using the rate reported by main.
	 */
	int mulRateToPos(int pos) {
		float rate = this.main.getRate();
		// Adds 0.5 and truncates, so non-negative results round half up: 518 at rate 0.75 gives
		// 388.5 + 0.5 = 389. Negative results truncate toward zero instead, so -27 at rate 0.6
		// gives -16.2 + 0.5 = -15.7, which becomes -15.
		return ((int) (pos * rate + 0.5f));
	}

}
