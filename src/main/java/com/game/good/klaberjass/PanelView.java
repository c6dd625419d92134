package com.game.good.klaberjass;

import android.app.AlertDialog;
import java.io.IOException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import com.game.good.common.Common;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fields such as state, nextState, anmManager, the mMove and mFlip motion objects, cardWidth,
 * canvasWidth and netFlg are not declared here; they are inherited from GeneralPanelView or its
 * ancestors.
 */
public class PanelView extends GeneralPanelView {

	/**
	 * Upper bound on how many cards of a pile drawPileWithoutRatio paints. Every card of a pile is
	 * painted at the same spot, so only the top ones can show; a pile of 14 cards draws only
	 * indices 8 to 13.
	 */
	static final int MAX_DRAW_PILE = 6;
	/**
	 * Key handed to Common.encrypt and Common.decrypt for the deal layouts and resume data sent
	 * over the network. Both peers must use the same key, or netReadDeal and the client's resume
	 * step receive text they cannot decode.
	 */
	static final String ENCRYPT_KEY = "&'!*+$%)%$(%";

	// region : public
	// opponents index
	public static final int OPPONENT_INDEX_NONE = -1;
	/**
	 * Indices of the items in the opponent dialog built in clickOpponents, in the same order as
	 * its items array. OPPONENT_INDEX_NONE (-1) stands for "no item tapped yet" and is never a
	 * list position.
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
	/**
	 * Animation categories passed to anmManager.init as its first argument. process() reads the
	 * category back when an animation ends and calls the matching exitAnimation method, so a new
	 * category also needs a case there.
	 */
	public static final int AC_DEAL = 2;
	public static final int AC_DEAL_NINE = 3;
	public static final int AC_EXCHANGE = 4;
	public static final int AC_REVEAL1 = 5;
	public static final int AC_REVEAL2 = 6;
	public static final int AC_TRICK = 7;
	public static final int AC_TRICK_CHECK = 8;

	/**
	 * Step counter of the connection handshake in netServer and netClient. Each call performs one
	 * step and increments it, and a read step leaves it unchanged until a line arrives. initNet
	 * resets it to 0, which checkGameStateNone treats as not yet connected.
	 */
	int netInitStage;

	/**
	 * True from the moment setDealEnd schedules the deal-end dialog until that dialog's close
	 * button runs. showScoreDialog refuses to open while it is set, so two score dialogs never
	 * overlap.
	 */
	boolean isShowingDialog;
	/**
	 * The open score dialog, or null. dismissDialog and both close buttons null it, so later calls
	 * can see that no dialog is showing.
	 */
	AlertDialog dialogScore;

	// region : components position

	int posHandSX, posHandSY, posHandNX, posHandNY, posHandMargin;
	/**
	 * Layout coordinates in reference pixels, filled by initComponentPos for the current
	 * orientation and then scaled by mulRateToPos. Many drawing paths multiply them further
	 * through getMulRatioX/Y.
	 */
	int posPileX, posPileY, posTrumpX, posTrumpY, posMoveTopX, posMoveTopY,
			posCardSX, posCardSY, posCardNX, posCardNY, posWasteSX, posWasteSY,
			posWasteNX, posWasteNY;
	/**
	 * Button anchors: posBtn1 is the single centre button, posBtn21 to 23 hold the two or three
	 * buttons of a choice, and posBtn31 to 35 hold the five suit buttons. Landscape schmeiss
	 * bidding reuses 33 to 35.
	 */
	int posBtn1X, posBtn1Y, posBtn21X, posBtn21Y, posBtn22X, posBtn22Y,
			posBtn23X, posBtn23Y, posBtn31X, posBtn31Y, posBtn32X, posBtn32Y,
			posBtn33X, posBtn33Y, posBtn34X, posBtn34Y, posBtn35X, posBtn35Y;
	/**
	 * Message rows for S (bottom), N (top) and titles, with three x/width pairs. drawMessage picks
	 * the pair whose width equals the width passed in, so the three widths must stay distinct
	 * after scaling.
	 */
	int posMsgYS, posMsgYN, posMsgYTitle, posMsgXSmall, posMsgXMedium, posMsgXLarge;
	int posMsgWidthSmall, posMsgWidthMedium, posMsgWidthLarge;
	/**
	 * Offsets inside the score board drawn by drawInformation: the direction icon, the maker mark
	 * and the right edge of the digits, with separate rows for S and N.
	 */
	int posScoreBoardX, posScoreBoardY, posScoreDirectionX, posScoreMakerX,
			posScoreNumX, posScoreNumYS, posScoreNumYN;
	int posTrumpSuitX, posTrumpSuitY, posBtnArrowSX, posBtnArrowSY,
			posBtnArrowNX, posBtnArrowNY, posScoreX, posScoreY;

	// endregion components position

	// region : Game status
	Card selectedCard;
	/**
	 * selectedCard is the card chosen by a first tap (tap-then-play, or TAP2 rearranging) and
	 * selectedCardIndex is its slot in the S hand. initSelectedCard only nulls the card, so the
	 * index is meaningful only while selectedCard is not null.
	 */
	int selectedCardIndex;
	/**
	 * The card being dragged in CONTROL_TAP_AND_DRAG mode, or null. drawHandS skips it and
	 * drawDragCard paints it under the finger instead.
	 */
	Card dragCard;
	/**
	 * dragDiffX/Y hold the touch point minus the card's top-left corner, and dragMoveDiffX/Y hold
	 * the corner where the dragged card is drawn now. motionSeq is the step of the running
	 * multi-step animation, motionTrickWinner is the player (1 S, 2 N) taking the current trick,
	 * and motionNextState is the engine state exitAnimationMessageWait enters.
	 */
	int dragCardIndex, dragDiffX, dragDiffY, dragMoveDiffX, dragMoveDiffY,
			motionSeq, motionTrickWinner, motionNextState;
	/**
	 * Hand slots of the meld being revealed. clickMeldReveal1 sorts them by sequence rank, and the
	 * reveal animations walk them in that order.
	 */
	int[] motionCardIndexList;
	/**
	 * Card (with its hand slot in motionCardIndex) that the running exchange or trick animation
	 * moves. clickDixExchange and clickTrick set both before starting the animation.
	 */
	Card motionCard;
	int motionCardIndex;
	/**
	 * motionMsgInit clears the shown message once the wait ends. motionTrickArrowFlg shows the
	 * trick-winner arrow from the second card until the trick check begins. motionChangeTurn makes
	 * exitAnimationMessageWait pass the turn.
	 */
	boolean motionMsgInit, motionTrickArrowFlg, motionChangeTurn;

	/**
	 * Set by setReplayData so that the next initDeal does not advance replayData a second time
	 * after a jump; nextCheckpoint consumes and clears it.
	 */
	boolean replayNextCancelFlg;

	/**
	 * Engine snapshots per deal, used by the replay back and next buttons; rebuilt in initNewgame
	 * whenever replay mode starts a game.
	 */
	ReplayData replayData;
	/**
	 * Rank and winner of the finished game, filled in showDealEndDialog and written out by
	 * savePlayLogAndStats.
	 */
	GameStatsData statsData;

	// endregion

	int opponentsIndex;
	/**
	 * opponentsIndex is what the player tapped in the opponent dialog (NONE if nothing), and
	 * opponentsIndexCurrent is the entry matching the saved settings. The OK button compares the
	 * two.
	 */
	int opponentsIndexCurrent;

	/**
	 * Images for buttons and icons, wrapped from main.bmpManager by initComponent.
	 */
	DrawBitmap bmpBtnPass, bmpBtnArrow, bmpBtnArrowS, bmpBtnArrowN,
			bmpBtnTwenty, bmpBtnFifty, bmpBtnGood, bmpBtnNotGood, bmpBtnTake,
			bmpBtnSchmeiss, bmpBtnExchange, bmpBtnEqual, bmpBtnReplay,
			bmpBtnDeal, bmpBtnSpade, bmpBtnHeart, bmpBtnDiamond, bmpBtnClub,
			bmpBtnOK, bmpBtnYes, bmpBtnNo, bmpBtnReply, bmpBtn1,
			bmpBtnSquare, bmpBtnSquareSpade, bmpBtnSquareHeart,
			bmpBtnSquareDiamond, bmpBtnSquareClub, bmpIconRematchCancel,
			bmpIconRematch, bmpIconDisconnect, bmpIconWarning;
	/**
	 * Images for the words of shown messages. encDrawBitmapMsg codes them by instance, not by
	 * content, so each must be a distinct object.
	 */
	DrawBitmap bmpMsgSpace, bmpMsgGood, bmpMsgNotGood, bmpMsgTwenty,
			bmpMsgFifty, bmpMsgITake, bmpMsgIPass, bmpMsgInTrumps,
			bmpMsgNotInTrumps, bmpMsgNo, bmpMsgYes, bmpMsgHowHigh,
			bmpMsgHowManyCards, bmpMsgMelds, bmpMsgBella, bmpMsgSequences,
			bmpMsgTextSpade, bmpMsgTextHeart, bmpMsgTextDiamond,
			bmpMsgTextClub, bmpMsgNoSequences, bmpMsgEqual, bmpMsgSchmeiss,
			bmpMsgDix, bmpMsgQuestion, bmpMsgOK;
	DrawBitmap bmpScore, bmpScoreBoard, bmpScoreDirectionS,
			bmpScoreDirectionN, bmpScoreMaker;
	/**
	 * bmpCard2 frames the S trick slot, bmpCard3 and bmpCard7 are the gray and green overlays on a
	 * selected card, and bmpCard6 covers cards that may not be selected. The rank and number-text
	 * arrays are indexed by rank minus 1 and card count minus 1, and bmpScoreNum by digit.
	 */
	DrawBitmap bmpCard2, bmpCard3, bmpCard6, bmpCard7,
			bmpMsgRank[] = new DrawBitmap[13],
			bmpMsgNumText[] = new DrawBitmap[8], bmpMsgNum[] = new DrawBitmap[10],
			bmpScoreNum[] = new DrawBitmap[10];

	/**
	 * Message backgrounds. The first digit is 1 for S, 2 for N and 3 for titles (and for every
	 * message in landscape); the second digit is 1 to 3 for small, medium or large width.
	 */
	DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13, bmpMsg21, bmpMsg22, bmpMsg23,
			bmpMsg31, bmpMsg32, bmpMsg33;

	/**
	 * Hit areas tested by the click handlers. drawLayoutButton, drawHandS, drawTrickCardS and
	 * drawScore replace or reposition them while drawing, so a tap is matched against where things
	 * were last drawn.
	 */
	DrawBitmap bmpAreaBtn1, bmpAreaBtn21, bmpAreaBtn22, bmpAreaBtn23,
			bmpAreaBtn31, bmpAreaBtn32, bmpAreaBtn33, bmpAreaBtn34,
			bmpAreaBtn35, bmpAreaHandS[] = new DrawBitmap[GameEngine.HAND_SIZE], bmpAreaScore,
			bmpAreaCardS;

	/**
	 * Width class of the S and N message, one of posMsgWidthSmall/Medium/Large; drawMessage uses
	 * it to pick the background and the x position.
	 */
	int drawMsgWidthS, drawMsgWidthN;
	/**
	 * Messages shown above the S and N hands, each an array of images drawn side by side; null
	 * hides that player's message.
	 */
	DrawBitmap bmpDrawMsgS[], bmpDrawMsgN[];
	/**
	 * Codes saved by resizeBitmapPre so the messages survive bitmap reloading; resizeBitmapPost
	 * turns them back into images and widths.
	 */
	int backupDrawMsgS[], backupDrawMsgN[];
	int backupDrawMsgWidthS, backupDrawMsgWidthN;
	/**
	 * Position codes for drawMessage. The S and N values equal the player numbers 1 and 2, which
	 * lets setDrawMessage pass the current turn straight through.
	 */
	static int DRAW_MSG_PLAYER_S = 1;
	static int DRAW_MSG_PLAYER_N = 2;
	static int DRAW_MSG_TITLE = 3;

	/**
	 * Connection status reported through doNetOnlineChangeState. It starts at 0;
	 * drawNetOnlineState draws the warning icon for 2 and the disconnect icon for 3. Rematch
	 * values 4 to 6 go to netOnlineStateRematch instead.
	 */
	int netOnlineState;
	/**
	 * Decrypted resume data received by the client at handshake step 13, or null when the server
	 * sent "none"; netReadSettings restores the game from it.
	 */
	String netResumingData;
	/**
	 * First dealer of the connected game: 3 until settings are exchanged, then 1 on the server
	 * side and 2 on the client side. Rematches and network restarts deal again from this player.
	 */
	int netFirstDealer;
	/**
	 * Names shown for S and N in network games, set by netSetName during the handshake.
	 */
	String netPlayerNameS, netPlayerNameN;

	/**
	 * netOnlineRematch is true after a finished online game while a rematch is pending.
	 * netOnlineStateRematch is 4 (choosing), 5 or 6, and checkGameStateNone offers the deal button
	 * during a rematch only at 5.
	 */
	boolean netOnlineRematch;
	int netOnlineStateRematch;

	/**
	 * Creates the stats holder for this view once and clears the online status. initLanguage has
	 * an empty body.
	 */
	public PanelView(Main m) {
		super(m);

		statsData = new GameStatsData();

		initNetOnlineState();
		initLanguage();
	}

	/**
	 * Fills every pos field from fixed reference coordinates for the current orientation, then
	 * scales each one by the screen rate unless main.getSize() is 2. It must run before the
	 * DrawBitmap objects are positioned, which is why initComponent calls it first.
	 */
	void initComponentPos() {
		// Initializes component positions
		int orientation = main.getOrientation();
		// Only ORIENTATION_PORTRAIT takes this branch. Any other orientation value falls through
		// to the landscape layout.
		if (orientation == BasicCanvas.ORIENTATION_PORTRAIT) {
			// Portrait layout: S's hand at the bottom and N's at the top, the pile and trump in a
			// left column, the two trick cards one above the other in the middle, and both wastes
			// on the right.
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

			// Two-button choices sit side by side at posBtn21/22, with a third button centred
			// below at posBtn23. The five suit buttons form two rows of two plus a centred pass.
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
			// Landscape layout: the pile and trump on the left, the trick cards side by side, the
			// wastes top and bottom left, and both hands at the top and bottom right.
			// posHandMargin is 0 here; getHandMargin uses cardWidth in landscape.
			this.posHandSX = 880;
			this.posHandSY = 658;
			this.posHandNX = 880;
			this.posHandNY = 5;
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
			this.posMsgYN = -27;
			this.posMsgYTitle = 84;
			this.posMsgXSmall = 755;
			this.posMsgXMedium = 679;
			this.posMsgXLarge = 573;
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
			// Every field assigned above appears in this list. A position added to the two layouts
			// but not here keeps its reference value on every screen except size 2.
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
	 * Scales a reference coordinate by main.getRate() and rounds by adding 0.5 before the int
	 * cast: with rate 0.75, 837 becomes 627.75 + 0.5 = 628.25, so 628. The cast truncates toward
	 * zero, so the negative posMsgYN -27 at rate 1.5 gives (int)(-40.0) = -40.
	 */
	int mulRateToPos(int pos) {
		float rate = this.main.getRate();
		return ((int) (pos * rate + 0.5f));
	}






	/**
	 * Sets positions first, then wraps each shared BasicBitmap from main.bmpManager in a
	 * DrawBitmap owned by this view. The fixed arrays here (13 ranks, 10 digits, 8 number texts)
	 * must be at least as long as bmpManager's, or the copy loops throw.
	 */
	void initComponent(){
		initComponentPos();
		BitmapManager bmpManager = main.bmpManager;

		bmpCard2 = new DrawBitmap(main,bmpManager.bmpCard2);
		bmpCard3 = new DrawBitmap(main,bmpManager.bmpCard3);
		bmpCard6 = new DrawBitmap(main,bmpManager.bmpCard6);
		bmpCard7 = new DrawBitmap(main,bmpManager.bmpCard7);
		bmpBtn1 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpBtnDeal = new DrawBitmap(main,bmpManager.bmpBtnDeal);
		bmpBtnTake = new DrawBitmap(main,bmpManager.bmpBtnTake);
		bmpBtnReply = new DrawBitmap(main,bmpManager.bmpBtnReply);
		bmpBtnOK = new DrawBitmap(main,bmpManager.bmpBtnOK);
		bmpBtnExchange = new DrawBitmap(main,bmpManager.bmpBtnExchange);
		bmpBtnPass = new DrawBitmap(main,bmpManager.bmpBtnPass);
		bmpBtnGood = new DrawBitmap(main,bmpManager.bmpBtnGood);
		bmpBtnNotGood = new DrawBitmap(main,bmpManager.bmpBtnNotGood);
		bmpBtnEqual = new DrawBitmap(main,bmpManager.bmpBtnEqual);
		bmpBtnTwenty = new DrawBitmap(main,bmpManager.bmpBtnTwenty);
		bmpBtnFifty = new DrawBitmap(main,bmpManager.bmpBtnFifty);
		bmpBtnSpade = new DrawBitmap(main,bmpManager.bmpBtnSpade);
		bmpBtnHeart = new DrawBitmap(main,bmpManager.bmpBtnHeart);
		bmpBtnDiamond = new DrawBitmap(main,bmpManager.bmpBtnDiamond);
		bmpBtnClub = new DrawBitmap(main,bmpManager.bmpBtnClub);
		bmpBtnSchmeiss = new DrawBitmap(main,bmpManager.bmpBtnSchmeiss);
		bmpBtnYes = new DrawBitmap(main,bmpManager.bmpBtnYes);
		bmpBtnNo = new DrawBitmap(main,bmpManager.bmpBtnNo);
		bmpBtnArrow = new DrawBitmap(main,bmpManager.bmpBtnArrow);
		bmpBtnArrowS = new DrawBitmap(main,bmpManager.bmpBtnArrowS);
		bmpBtnArrowN = new DrawBitmap(main,bmpManager.bmpBtnArrowN);
		bmpBtnSquare = new DrawBitmap(main,bmpManager.bmpBtnSquare);
		bmpBtnSquareSpade = new DrawBitmap(main,bmpManager.bmpBtnSquareSpade);
		bmpBtnSquareHeart = new DrawBitmap(main,bmpManager.bmpBtnSquareHeart);
		bmpBtnSquareDiamond = new DrawBitmap(main,bmpManager.bmpBtnSquareDiamond);
		bmpBtnSquareClub = new DrawBitmap(main,bmpManager.bmpBtnSquareClub);
		bmpBtnReplay = new DrawBitmap(main,bmpManager.bmpBtnReplay);
		bmpMsg11 = new DrawBitmap(main,bmpManager.bmpMsg11);
		bmpMsg12 = new DrawBitmap(main,bmpManager.bmpMsg12);
		bmpMsg13 = new DrawBitmap(main,bmpManager.bmpMsg13);
		bmpMsg21 = new DrawBitmap(main,bmpManager.bmpMsg21);
		bmpMsg22 = new DrawBitmap(main,bmpManager.bmpMsg22);
		bmpMsg23 = new DrawBitmap(main,bmpManager.bmpMsg23);
		bmpMsg31 = new DrawBitmap(main,bmpManager.bmpMsg31);
		bmpMsg32 = new DrawBitmap(main,bmpManager.bmpMsg32);
		bmpMsg33 = new DrawBitmap(main,bmpManager.bmpMsg33);
		bmpMsgOK = new DrawBitmap(main,bmpManager.bmpMsgOK);
		bmpMsgSequences = new DrawBitmap(main,bmpManager.bmpMsgSequences);
		bmpMsgNoSequences = new DrawBitmap(main,bmpManager.bmpMsgNoSequences);
		bmpMsgGood = new DrawBitmap(main,bmpManager.bmpMsgGood);
		bmpMsgNotGood = new DrawBitmap(main,bmpManager.bmpMsgNotGood);
		bmpMsgEqual = new DrawBitmap(main,bmpManager.bmpMsgEqual);
		bmpMsgSpace = new DrawBitmap(main,bmpManager.bmpMsgSpace);
		for(int ii=0;ii<bmpManager.bmpMsgRank.length;ii++){
			bmpMsgRank[ii] = new DrawBitmap(main,bmpManager.bmpMsgRank[ii]);
		}
		for(int ii=0;ii<bmpManager.bmpMsgNum.length;ii++){
			bmpMsgNum[ii] = new DrawBitmap(main,bmpManager.bmpMsgNum[ii]);
		}
		for(int ii=0;ii<bmpManager.bmpMsgNumText.length;ii++){
			bmpMsgNumText[ii] = new DrawBitmap(main,bmpManager.bmpMsgNumText[ii]);
		}
		bmpMsgTwenty = new DrawBitmap(main,bmpManager.bmpMsgTwenty);
		bmpMsgFifty = new DrawBitmap(main,bmpManager.bmpMsgFifty);
		bmpMsgITake = new DrawBitmap(main,bmpManager.bmpMsgITake);
		bmpMsgIPass = new DrawBitmap(main,bmpManager.bmpMsgIPass);
		bmpMsgTextSpade = new DrawBitmap(main,bmpManager.bmpMsgTextSpade);
		bmpMsgTextHeart = new DrawBitmap(main,bmpManager.bmpMsgTextHeart);
		bmpMsgTextDiamond = new DrawBitmap(main,bmpManager.bmpMsgTextDiamond);
		bmpMsgTextClub = new DrawBitmap(main,bmpManager.bmpMsgTextClub);
		bmpMsgHowHigh = new DrawBitmap(main,bmpManager.bmpMsgHowHigh);
		bmpMsgHowManyCards = new DrawBitmap(main,bmpManager.bmpMsgHowManyCards);
		bmpMsgInTrumps = new DrawBitmap(main,bmpManager.bmpMsgInTrumps);
		bmpMsgNotInTrumps = new DrawBitmap(main,bmpManager.bmpMsgNotInTrumps);
		bmpMsgQuestion = new DrawBitmap(main,bmpManager.bmpMsgQuestion);
		bmpMsgBella = new DrawBitmap(main,bmpManager.bmpMsgBella);
		bmpMsgDix = new DrawBitmap(main,bmpManager.bmpMsgDix);
		bmpMsgMelds = new DrawBitmap(main,bmpManager.bmpMsgMelds);
		bmpMsgSchmeiss = new DrawBitmap(main,bmpManager.bmpMsgSchmeiss);
		bmpMsgYes = new DrawBitmap(main,bmpManager.bmpMsgYes);
		bmpMsgNo = new DrawBitmap(main,bmpManager.bmpMsgNo);
		bmpScore = new DrawBitmap(main,bmpManager.bmpScore);
		for(int ii=0;ii<bmpManager.bmpScoreNum.length;ii++){
			bmpScoreNum[ii] = new DrawBitmap(main,bmpManager.bmpScoreNum[ii]);
		}
		bmpScoreMaker = new DrawBitmap(main,bmpManager.bmpScoreMaker);
		bmpScoreBoard = new DrawBitmap(main,bmpManager.bmpScoreBoard);
		bmpScoreDirectionS = new DrawBitmap(main,bmpManager.bmpScoreDirectionS);
		bmpScoreDirectionN = new DrawBitmap(main,bmpManager.bmpScoreDirectionN);
		bmpIconDisconnect = new DrawBitmap(main,bmpManager.bmpIconDisconnect);
		bmpIconWarning = new DrawBitmap(main,bmpManager.bmpIconWarning);
		bmpIconRematch = new DrawBitmap(main,bmpManager.bmpIconRematch);
		bmpIconRematchCancel = new DrawBitmap(main,bmpManager.bmpIconRematchCancel);

		// Hit areas start as card or button images at default positions; the first drawing pass
		// replaces or repositions them.
		bmpAreaCardS = new DrawBitmap(main,bmpManager.bmpCard1);
		for(int ii=0;ii<bmpAreaHandS.length;ii++){
			bmpAreaHandS[ii] = new DrawBitmap(main,bmpManager.bmpCard1);
		}
		bmpAreaBtn1 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn21 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn22 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn23 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn31 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn32 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn33 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn34 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaBtn35 = new DrawBitmap(main,bmpManager.bmpBtn1);
		bmpAreaScore = new DrawBitmap(main,bmpManager.bmpScore);
	}

	/**
	 * Reloads the score icon. The old bitmap is recycled before loadScore makes a new one, and
	 * bmpScore points at the new one right away, so the next frame never draws the recycled
	 * bitmap.
	 */
	public void changeBitmapScore(){
		BitmapManager bmpManager = main.bmpManager;

		bmpManager.recycleScore();
		bmpManager.loadScore();

		bmpScore.setBitmap(bmpManager.bmpScore);
	}


	/**
	 * Message arrays hold DrawBitmap instances compared by identity, and widths equal the current
	 * scaled posMsgWidth values. Before the bitmaps or positions are rebuilt, both are converted
	 * to plain codes. Must be paired with resizeBitmapPost once the new instances and positions
	 * exist.
	 */
	public void resizeBitmapPre(){
		backupDrawMsgS = encDrawBitmapMsg(bmpDrawMsgS);
		backupDrawMsgN = encDrawBitmapMsg(bmpDrawMsgN);
		backupDrawMsgWidthS = getValueFromWidth(drawMsgWidthS);
		backupDrawMsgWidthN = getValueFromWidth(drawMsgWidthN);
	}


	/**
	 * Turns the saved codes back into the current DrawBitmap instances and widths. A width code of
	 * 0 (unknown width) yields width 0, which drawMessage treats as the large layout.
	 */
	public void resizeBitmapPost(){
		bmpDrawMsgS = decDrawBitmapMsg(backupDrawMsgS);
		bmpDrawMsgN = decDrawBitmapMsg(backupDrawMsgN);
		drawMsgWidthS = getWidthFromValue(backupDrawMsgWidthS);
		drawMsgWidthN = getWidthFromValue(backupDrawMsgWidthN);
	}

	/**
	 * Encodes each element with getDrawBitmapMsgValue. A null array stays null, so "no message"
	 * survives, and null elements become 0.
	 */
	public int[] encDrawBitmapMsg(DrawBitmap[] bmpDrawMsgSrc){
		if(bmpDrawMsgSrc==null){
			return null;
		}

		int[] arrayI = new int[bmpDrawMsgSrc.length];
		for(int nn=0;nn<arrayI.length;nn++){
			arrayI[nn] = getDrawBitmapMsgValue(bmpDrawMsgSrc[nn]);
		}

		return arrayI;
	}

	/**
	 * Inverse of encDrawBitmapMsg. The array length is kept, so a message of two images comes back
	 * as two.
	 */
	public DrawBitmap[] decDrawBitmapMsg(int[] arrayI){
		if(arrayI==null){
			return null;
		}

		DrawBitmap[] bmpDraw = new DrawBitmap[arrayI.length];

		for(int nn=0;nn<bmpDraw.length;nn++){
			bmpDraw[nn] = getDrawBitmapMsgBmp(arrayI[nn]);
		}

		return bmpDraw;
	}

	/**
	 * Maps a message image to a stable code by reference comparison. Fixed images get 1 to 15 and
	 * 20 to 30, rank images 100 plus index, bmpMsgNum entries 200 plus index, and number texts 300
	 * plus index, so bmpMsgRank[4] gives 104. Null, and any image not listed, gives 0, which
	 * decodes back to null.
	 */
	int getDrawBitmapMsgValue(DrawBitmap tmpDraw){
		if(tmpDraw==null){
			return 0;
		}else if(tmpDraw==bmpMsgOK){
			return 1;
		}else if(tmpDraw==bmpMsgSequences){
			return 2;
		}else if(tmpDraw==bmpMsgNoSequences){
			return 3;
		}else if(tmpDraw==bmpMsgGood){
			return 4;
		}else if(tmpDraw==bmpMsgNotGood){
			return 5;
		}else if(tmpDraw==bmpMsgEqual){
			return 6;
		}else if(tmpDraw==bmpMsgSpace){
			return 7;
		}else if(tmpDraw==bmpMsgTwenty){
			return 8;
		}else if(tmpDraw==bmpMsgFifty){
			return 9;
		}else if(tmpDraw==bmpMsgITake){
			return 10;
		}else if(tmpDraw==bmpMsgIPass){
			return 11;
		}else if(tmpDraw==bmpMsgTextSpade){
			return 12;
		}else if(tmpDraw==bmpMsgTextHeart){
			return 13;
		}else if(tmpDraw==bmpMsgTextDiamond){
			return 14;
		}else if(tmpDraw==bmpMsgTextClub){
			return 15;
		}else if(tmpDraw==bmpMsgHowHigh){
			return 20;
		}else if(tmpDraw==bmpMsgHowManyCards){
			return 21;
		}else if(tmpDraw==bmpMsgInTrumps){
			return 22;
		}else if(tmpDraw==bmpMsgNotInTrumps){
			return 23;
		}else if(tmpDraw==bmpMsgQuestion){
			return 24;
		}else if(tmpDraw==bmpMsgBella){
			return 25;
		}else if(tmpDraw==bmpMsgDix){
			return 26;
		}else if(tmpDraw==bmpMsgMelds){
			return 27;
		}else if(tmpDraw==bmpMsgSchmeiss){
			return 28;
		}else if(tmpDraw==bmpMsgYes){
			return 29;
		}else if(tmpDraw==bmpMsgNo){
			return 30;
		}else{
			// The three arrays are searched only after every single image failed to match; the
			// first matching instance wins.
			for(int nn=0;nn<bmpMsgRank.length;nn++){
				if(tmpDraw==bmpMsgRank[nn]){
					return (100+nn);
				}
			}
			for(int nn=0;nn<bmpMsgNum.length;nn++){
				if(tmpDraw==bmpMsgNum[nn]){
					return (200+nn);
				}
			}
			for(int nn=0;nn<bmpMsgNumText.length;nn++){
				if(tmpDraw==bmpMsgNumText[nn]){
					return (300+nn);
				}
			}
		}

		return 0;
	}

	/**
	 * Inverse of getDrawBitmapMsgValue: 104 returns bmpMsgRank[4]. Codes 16 to 19, 31 to 99 and
	 * 400 or more give null. Within the ranges, only offsets below the array lengths (13, 10, 8)
	 * are valid, which holds for every code the encoder produces.
	 */
	DrawBitmap getDrawBitmapMsgBmp(int valueDraw){
		if(valueDraw==0){
			return null;
		}else if(valueDraw==1){
			return bmpMsgOK;
		}else if(valueDraw==2){
			return bmpMsgSequences;
		}else if(valueDraw==3){
			return bmpMsgNoSequences;
		}else if(valueDraw==4){
			return bmpMsgGood;
		}else if(valueDraw==5){
			return bmpMsgNotGood;
		}else if(valueDraw==6){
			return bmpMsgEqual;
		}else if(valueDraw==7){
			return bmpMsgSpace;
		}else if(valueDraw==8){
			return bmpMsgTwenty;
		}else if(valueDraw==9){
			return bmpMsgFifty;
		}else if(valueDraw==10){
			return bmpMsgITake;
		}else if(valueDraw==11){
			return bmpMsgIPass;
		}else if(valueDraw==12){
			return bmpMsgTextSpade;
		}else if(valueDraw==13){
			return bmpMsgTextHeart;
		}else if(valueDraw==14){
			return bmpMsgTextDiamond;
		}else if(valueDraw==15){
			return bmpMsgTextClub;
		}else if(valueDraw==20){
			return bmpMsgHowHigh;
		}else if(valueDraw==21){
			return bmpMsgHowManyCards;
		}else if(valueDraw==22){
			return bmpMsgInTrumps;
		}else if(valueDraw==23){
			return bmpMsgNotInTrumps;
		}else if(valueDraw==24){
			return bmpMsgQuestion;
		}else if(valueDraw==25){
			return bmpMsgBella;
		}else if(valueDraw==26){
			return bmpMsgDix;
		}else if(valueDraw==27){
			return bmpMsgMelds;
		}else if(valueDraw==28){
			return bmpMsgSchmeiss;
		}else if(valueDraw==29){
			return bmpMsgYes;
		}else if(valueDraw==30){
			return bmpMsgNo;
		}else if(valueDraw>=100&&valueDraw<200){
			return bmpMsgRank[valueDraw-100];
		}else if(valueDraw>=200&&valueDraw<300){
			return bmpMsgNum[valueDraw-200];
		}else if(valueDraw>=300&&valueDraw<400){
			return bmpMsgNumText[valueDraw-300];
		}
		return null;
	}

	/**
	 * Converts a message width into 1, 2 or 3 (small, medium, large) by comparing it with the
	 * current scaled widths. It must therefore be called while drawMsgWidth and posMsgWidth still
	 * come from the same scaling. Any other width gives 0.
	 */
	int getValueFromWidth(int value){
		if(value==posMsgWidthSmall)return 1;
		else if(value==posMsgWidthMedium)return 2;
		else if(value==posMsgWidthLarge)return 3;
		return 0;
	}

	/**
	 * Converts 1, 2 or 3 back into the scaled width that is valid now; 0 or any other code gives
	 * 0.
	 */
	int getWidthFromValue(int value){
		if(value==1)return posMsgWidthSmall;
		else if(value==2)return posMsgWidthMedium;
		else if(value==3)return posMsgWidthLarge;
		return 0;
	}

	/**
	 * Message wait length from the settings, passed to setMotionWait for every shown message.
	 */
	int getAnimationSpeedMessage(){
		return main.settings.getAnimationMessage();
	}

	/**
	 * Wait length after a completed trick, used only when cards are turned down automatically or
	 * in replay.
	 */
	int getAnimationSpeedTrick(){
		return main.settings.getAnimationTrick();
	}

	/**
	 * The first deal plays up to six deal sounds and the nine-card deal up to three, both scaled
	 * by the animation rate.
	 */
	int getSoundDealLoopCount(){
		return getSoundDealLoopCount(6);
	}

	int getSoundDealNineLoopCount(){
		return getSoundDealLoopCount(3);
	}

	/**
	 * Scales a sound count by getAnimationRate() read as a percentage and truncates: 6 sounds at
	 * rate 75 give (int)(6 * 0.75) = 4, and 6 sounds at rate 16 give (int)0.96 = 0.
	 */
	int getSoundDealLoopCount(int cntSounds){
		float animationRate = getAnimationRate();

		return (int)(cntSounds * (animationRate/100f));
	}

	/**
	 * True only on the server side of a network game: netWriteSettings sets it and netReadSettings
	 * clears it. isSaved lets only that side keep a save of the game.
	 */
	boolean netSaveFlg = false;

	/**
	 * Resets the view for a new game. restart=true keeps the network link and is used to play
	 * again with the same peer; false also closes any network dialog and connection and resets the
	 * handshake and online status. Outside replay it starts a fresh play log whose dealer is the
	 * engine's new dealer, or netFirstDealer on a restart. In replay it builds new checkpoints and
	 * takes the dealer from the log being replayed.
	 */
	@Override
	void initNewgame(boolean restart) {
        if (!main.context.isReplayMode()) {
        	main.log.initData(main.settings);
        }
        if (restart) {
        	initAnimation();
        }
        // Any score dialog from the previous game is closed before the flags are reset; its close
        // button then sees dialogScore null and does nothing to the new game.
        dismissDialog();
        
        initFlg();
        
        // newgame is followed by setPlaying(false), so the game counts as not playing until
        // closeBanner or setPlaying switches it on at the first turn or deal.
        main.engine.newgame();
        main.engine.setPlaying(false);
        setTitleBar();
        
        if (!restart) {
        	if (netFlg) {
        		if (main.net != null) {
        			main.net.closeDialog();
        			main.net.releaseConnection();
        		}
        		setNetFlg(false);
        	}
	        initNet();
	        initNetOnlineState();
        }
        
        if (!main.context.isReplayMode()) {
        	if (!restart) {
        		main.log.data.setDealer(main.engine.getDealer());
        	} else {
        		main.log.data.setDealer(netFirstDealer);
        	}
        	main.context.setShowBanner(true);
        } else {
        	// Replay keeps its own checkpoint list, resets the pause and wait flags and rewinds
        	// the log to its first value, so aiturnLog pops values from the start.
        	replayData = new ReplayData(main);
        	replayNextCancelFlg = false;
        	
        	replayStopFlg = false;
        	replayWaitFlg = false;
        	main.engine.setDealer(main.log.data.getDealer());
        	main.log.resetDataIndex();
        	main.context.setShowBanner(false);
        }
	}
	
	void initFlg() {
		initSelectedCard();
    	initDrawMessage();
    	
		isShowingDialog = false;
		motionTrickArrowFlg = false;
	}

	/**
	 * Preloads an interstitial only while a game is in progress.
	 */
	@Override
	void initNewgameEnd() {
		if (main.engine.getPlaying()) {
			main.context.loadInterstitial();
		}
	}

	/**
	 * Shows the interstitial on a new game only outside replay and only if a game was being
	 * played.
	 */
	@Override
	void doNewgame() {
		if (!main.context.isReplayMode() && main.engine.getPlaying()) {
			main.context.showInterstitial();
		}
	}

	/**
	 * Replays read every decision from the log, so the AI level is set only for live games.
	 */
	@Override
	void initBrain() {
    	if (main.context.isReplayMode()) return;
		
		int kind = main.settings.getAILevel();
    	main.brain.initLevel(kind);
	}

	/**
	 * Saving requires the save setting. Games against the computer are then always saved, network
	 * games only on the side where netSaveFlg is set, and any other opponent type never.
	 */
	@Override
	boolean isSaved() {
		if (!main.settings.getSave()) return false;
		
		if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) return true;
		
		if (netSaveFlg) return true;
		
		return false;
	}

	/**
	 * Synchronised on the engine, so the dismiss and the null-out happen together relative to
	 * other code holding that lock.
	 */
	void dismissDialog() {
    	synchronized (main.engine) {
    		if (dialogScore != null) {
    			dialogScore.dismiss();
    			dialogScore = null;
    		}
    	}
    }

	/**
	 * Called with the category the finished animation was started with. Each exitAnimation method
	 * either starts the next step of its sequence or settles the engine state; categories without
	 * a case are ignored.
	 */
	@Override
	void process() {
		int category = anmManager.getCategory();
		switch (category) {
		case AC_MSG_WAIT:
			exitAnimationMessageWait();
			break;
		case AC_DEAL:
			exitAnimationDeal();
			break;
		case AC_DEAL_NINE:
			exitAnimationDealNine();
			break;
		case AC_EXCHANGE:
			exitAnimationExchange();
			break;
		case AC_REVEAL1:
			exitAnimationReveal1();
			break;
		case AC_REVEAL2:
			exitAnimationReveal2();
			break;
		case AC_TRICK:
			exitAnimationTrick();
			break;
		case AC_TRICK_CHECK:
			exitAnimationTrickCheck();
			break;
		}
	}

	/**
	 * Runs when it is not the local player's move. Replay pops the recorded decision, a network
	 * game reads the peer's message (and does nothing until one arrives), and otherwise the
	 * computer decides. Each branch calls the same click handler a tap would, so logging, messages
	 * and animations are identical.
	 */
	@Override
	void aiturn() {
		closeBanner();
		if (main.context.isReplayMode()) {
			aiturnLog();
		} else {
			if (checkNet()) {
				doNetRead();
			} else {
				if (main.engine.getState() == GameEngine.STATE_BID_ELDER1 || main.engine.getState() == GameEngine.STATE_BID_YOUNGER1) {
		    		// If checkBid1 is true, the computer takes the turned-up suit. Otherwise it
		    		// calls schmeiss only when schmeiss is enabled and checkBid2 finds no suit it
		    		// would name (0); in every other case it passes.
		    		if (main.brain.checkBid1()) {
		    			clickBidTake1();
		    		} else {
		    			if (main.settings.getNetSchmeiss() && main.brain.checkBid2() == 0) {
		    				clickBidSchmeiss();
		    			} else {
		    				clickBidPass1();
		    			}
		    		}
		    	} else if (main.engine.getState() == GameEngine.STATE_BID_ELDER2 || main.engine.getState() == GameEngine.STATE_BID_YOUNGER2) {
		    		// checkBid2 returns 0 for a pass, or a suit code 1 to 4 that goes straight to
		    		// clickBidTake2.
		    		int cnt = main.brain.checkBid2();
		    		if (cnt == 0) {
		    			clickBidPass2();
		    		} else {
		    			clickBidTake2(cnt);
		    		}
		    	} else if (main.engine.getState() == GameEngine.STATE_BID_SCHMEISS) {
		    		// When answering schmeiss, "no" makes the answering player maker with the
		    		// turned-up suit and "yes" leads to a redeal. So a player that would take in
		    		// round one answers no.
		    		if (main.brain.checkBid1()) {
		    			clickBidSchmeissNo();
		    		} else {
		    			clickBidSchmeissYes();
		    		}
		    	} else if (main.engine.getState() == GameEngine.STATE_DIX) {
		    		if (main.brain.checkDix()) {
		    			clickDixExchange();
		    		} else {
		    			clickDixExchangePass();
		    		}
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER1) {
		    		// setSequence loads the computer's chosen meld into the engine's selection,
		    		// which clickMeldElder1 then logs and announces.
		    		main.brain.setSequence();
		    		clickMeldElder1();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER1) {
		    		main.brain.setSequence();
		    		clickMeldYounger1();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER2) {
		    		clickMeldElder2();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER2) {
		    		clickMeldYounger2();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER3) {
		    		clickMeldElder3();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER3) {
		    		clickMeldYounger3();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER4) {
		    		clickMeldElder4();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER4) {
		    		clickMeldYounger4();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_CONFIRM) {
		    		clickMeldConfirm();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_REVEAL) {
		    		clickMeldReveal2();
		    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ADDITIONAL) {
		    		main.brain.setSequence();
		    		clickMeldAdditional();
		    	} else if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK || main.engine.getState() == GameEngine.STATE_TRICK) {
		    		// The chosen card is looked up in the hand by its key, so clickTrick gets the
		    		// slot the animation starts from.
		    		Card card = main.brain.checkTrickCard();
		    		int index = main.engine.getHandIndexByKey(card.getKey());
		    		clickTrick(card, index);
		    	}
			}
		}
	}

	/**
	 * In replay both players' moves come from the log, so the local player's turns are replayed
	 * too.
	 */
	@Override
	void myturn() {
		closeBanner();
		if (main.context.isReplayMode()) { 
			myturnLog();
		}
	}

	/**
	 * Replays one logged decision for the current engine state. Values are popped in the order the
	 * click handlers added them: a bid string (followed by an int suit after a take in round two),
	 * a sequence string for the first and additional melds, and a card key for a trick. The meld
	 * question-and-answer steps, confirm, reveal and trick check log nothing, because their
	 * outcome follows from the engine state, so they are replayed without popping. A paused replay
	 * returns before popping anything.
	 */
	void aiturnLog() {
		if (replayStopFlg) return;
		
		if (main.engine.getState() == GameEngine.STATE_BID_ELDER1 || main.engine.getState() == GameEngine.STATE_BID_YOUNGER1) {
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals(GameLogData.VALUE_BID_TAKE_1)) {
    			clickBidTake1();
    		} else if (cmd.equals(GameLogData.VALUE_BID_SCHMEISS)) {
    			clickBidSchmeiss();
    		} else if (cmd.equals(GameLogData.VALUE_BID_PASS_1)) {
    			clickBidPass1();
    		} 
    	} else if (main.engine.getState() == GameEngine.STATE_BID_ELDER2 || main.engine.getState() == GameEngine.STATE_BID_YOUNGER2) {
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals(GameLogData.VALUE_BID_TAKE_2)) {
    			int suit = (Integer) main.log.popLogValue();
    			clickBidTake2(suit);
    		} else if (cmd.equals(GameLogData.VALUE_BID_PASS_2)) {
    			clickBidPass2();
    		}
    	} else if (main.engine.getState() == GameEngine.STATE_BID_SCHMEISS) {
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals(GameLogData.VALUE_BID_SCHMEISS_NO)) {
    			clickBidSchmeissNo();
    		} else if (cmd.equals(GameLogData.VALUE_BID_SCHMEISS_YES)) {
    			clickBidSchmeissYes();
    		}
    	} else if (main.engine.getState() == GameEngine.STATE_DIX) {
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals(GameLogData.VALUE_DIX_EXCHANGE)) {
    			clickDixExchange();
    		} else if (cmd.equals(GameLogData.VALUE_DIX_EXCHANGE_PASS)) {
    			clickDixExchangePass();
    		}
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER1) {
    		String cmd = (String) main.log.popLogValue();
    		main.engine.setSequenceData(main.engine.getTurn(), cmd);
    		clickMeldElder1();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER1) {
    		String cmd = (String) main.log.popLogValue();
    		main.engine.setSequenceData(main.engine.getTurn(), cmd);
    		clickMeldYounger1();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER2) {
    		clickMeldElder2();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER2) {
    		clickMeldYounger2();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER3) {
    		clickMeldElder3();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER3) {
    		clickMeldYounger3();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER4) {
    		clickMeldElder4();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER4) {
    		clickMeldYounger4();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_CONFIRM) {
    		clickMeldConfirm();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_REVEAL) {
    		clickMeldReveal2();
    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ADDITIONAL) {
    		String cmd = (String) main.log.popLogValue();
    		main.engine.setSequenceData(main.engine.getTurn(), cmd);
    		clickMeldAdditional();
    	} else if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK || main.engine.getState() == GameEngine.STATE_TRICK) {
    		// The logged key is mapped back to a slot in the current hand, since slot order
    		// depends on sorting and earlier plays.
    		int key = (Integer) main.log.popLogValue();
			int index = main.engine.getHandIndexByKey(key);
			Card c = main.engine.getHandCardByIndex(index);
    		clickTrick(c, index);
    	} else if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {
    		clickTrickCheck();
    	}
	}

	void myturnLog() {
		aiturnLog();
	}

	/**
	 * On the first turn after a deal, marks the game as playing and hides the banner. Does nothing
	 * before the first deal (STATE_NONE) or once playing is already set.
	 */
	void closeBanner() {
		if (main.engine.getPlaying()) return;
		if (main.engine.getState() == GameEngine.STATE_NONE) return;
		main.engine.setPlaying(true);
		main.context.setShowBanner(false);
	}

	/**
	 * The computer opponent's memory is fed only in live local games against it; network and
	 * replay games skip these calls.
	 */
	void brainInitGame() {
		if (main.context.isReplayMode()) return;
		if (!netFlg && main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			main.brain.initGame();
		}
	}

	void brainMemoryTrick(Card c1, Card c2) {
		if (main.context.isReplayMode()) return;
		if (!netFlg && main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			main.brain.memoryTrick(c1, c2);
		}
	}

	void brainMemoryExchange(Card c1, Card c2) {
		if (main.context.isReplayMode()) return;
		if (!netFlg && main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			main.brain.memoryExchange(c1, c2);
		}
	}

	void brainMemoryMeld(Card[] hand) {
		if (main.context.isReplayMode()) return;
		if (!netFlg && main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			main.brain.memoryMeld(hand);
		}
	}

	/**
	 * Play-area taps are tried first. A tap none of them uses opens the score dialog if it lands
	 * on the score icon.
	 */
	@Override
	boolean clickEvent(int x, int y) {
		if (clickEventPlay(x, y)) return true;
		
		if (bmpAreaScore.containsPos(x, y)) {
			showScoreDialog();
			return true;
		}
		return false;
	}

	/**
	 * Maps a tap to a game action and returns true if it used the tap. Handshake states 9 and 10
	 * ignore taps, replay only offers the deal button, and the drag and exchange handlers get the
	 * first chance in their control modes. A pending drag is dropped without any action, run state
	 * 4 blocks input, and the remaining actions need the local player's turn and run state 6.
	 */
	boolean clickEventPlay(int x, int y) {
		if (state == 9 || state == 10) return false;
		if (main.context.isReplayMode()) {
			return clickEventLog(x, y);
		} else {
			if (clickEventDragMove(x, y, false)) return true;
			if (clickExchangeCard(x, y, false)) return true;
			
			if (dragCard != null) {
				dragCard = null;
				return false;
			}
			if (state == 4) return false;
			
			if (checkGameStateNone() && bmpAreaBtn1.containsPos(x, y)) {
				clickDeal();
				return true;
			}
			if (main.engine.getTurn() != GameEngine.PLAYER_S) return false;
			if (state != 6) return false;
			
			// In landscape with schmeiss, the three bid buttons are drawn at the posBtn33 to 35
			// anchors, but drawLayoutButton still stores them in bmpAreaBtn21 to 23. These tests
			// therefore follow whichever layout was drawn.
			if (main.engine.getState() == GameEngine.STATE_BID_ELDER1 || main.engine.getState() == GameEngine.STATE_BID_YOUNGER1) {
	    		if (bmpAreaBtn21.containsPos(x, y)) {
					clickBidTake1();
					return true;
				} else if (bmpAreaBtn22.containsPos(x, y)) {
					clickBidPass1();
					return true;
				} else if (main.settings.getNetSchmeiss() && bmpAreaBtn23.containsPos(x, y)) {
					clickBidSchmeiss();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_BID_ELDER2 || main.engine.getState() == GameEngine.STATE_BID_YOUNGER2) {
	    		// Buttons 31 to 34 are spade, heart, diamond and club, giving the suit codes 1 to
	    		// 4 also used by getBitmapMsgSuitText and drawTrumpSuit.
	    		if (bmpAreaBtn31.containsPos(x, y)) {
	    			clickBidTake2(1);
					return true;
				} else if (bmpAreaBtn32.containsPos(x, y)) {
					clickBidTake2(2);
					return true;
				} else if (bmpAreaBtn33.containsPos(x, y)) {
					clickBidTake2(3);
					return true;
				} else if (bmpAreaBtn34.containsPos(x, y)) {
					clickBidTake2(4);
					return true;
				} else if (bmpAreaBtn35.containsPos(x, y)) {
					clickBidPass2();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_BID_SCHMEISS) {
	    		if (bmpAreaBtn21.containsPos(x, y)) {
					clickBidSchmeissYes();
					return true;
				} else if (bmpAreaBtn22.containsPos(x, y)) {
					clickBidSchmeissNo();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_DIX) {
	    		if (bmpAreaBtn21.containsPos(x, y)) {
					clickDixExchange();
					return true;
				} else if (bmpAreaBtn22.containsPos(x, y)) {
					clickDixExchangePass();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER1) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder1();
					return true;
				} else {
					// Hand slots are tested from last to first because later cards are drawn over
					// earlier ones, so a tap on overlapping cards goes to the visible card.
					for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
						if (bmpAreaHandS[i].containsPos(x, y)) {
							clickMeldCard(i);
							return true;
						}
					}
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER1) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldYounger1();
					return true;
				} else {
					for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
						if (bmpAreaHandS[i].containsPos(x, y)) {
							clickMeldCard(i);
							return true;
						}
					}
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER2) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder2();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER2) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldYounger2();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER3) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder3();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER3) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldYounger3();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER4) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder4();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER4) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldYounger4();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_CONFIRM) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldConfirm();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_REVEAL) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldReveal2();
					return true;
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_MELD_ADDITIONAL) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldAdditional();
					return true;
				} else {
					for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
						if (bmpAreaHandS[i].containsPos(x, y)) {
							clickMeldCard(i);
							return true;
						}
					}
				}
	    	} else if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK || main.engine.getState() == GameEngine.STATE_TRICK) {
	    		// CONTROL_TAP1 plays the tapped card at once. Other control modes select it first
	    		// and play it when the trick slot is tapped; if clickTrick rejects the card, the
	    		// selection is kept.
	    		Card[] myhand = main.engine.getHand(1);
        		for (int i = myhand.length - 1; i >= 0; i--) {
        			if (myhand[i] == null) continue;
        			if (bmpAreaHandS[i].containsPos(x, y)) {
        				if (main.settings.getControl() == GameSettings.CONTROL_TAP1) {
		        			clickTrick(myhand[i], i);
		        			return true;
        				} else {
        					clickHand(myhand[i], i);
        					return true;
        				}
        			}
        		}
        		if (bmpAreaCardS.containsPos(x, y)) {
        			if (selectedCard != null) {
    					clickTrick(selectedCard, selectedCardIndex);
    					return true;
        			}
        		}
	    	} else if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {
	    		// In the trick-check state any tap turns the trick down, wherever it lands.
	    		clickTrickCheck();
	    		return true;
	    	}
	    	return false;
		}
	}

	/**
	 * Decides whether the deal button applies. The engine must be in STATE_NONE. In network games
	 * the link must also be up, the local player must be dealer, the first dealer must be known
	 * (not 3), the handshake must have begun, and a pending online rematch must be in state 5.
	 */
	boolean checkGameStateNone() {
		if (main.engine.getState() != GameEngine.STATE_NONE) return false;
		if (checkNet()) {
			if (checkNetOnline()) {
				if (netOnlineRematch) {
					if (netOnlineStateRematch != 5) return false;
				}
			}
	        if (!checkNetConnection()|| main.engine.getDealer() != GameEngine.PLAYER_S || netFirstDealer == 3 || netInitStage == 0) return false;
	     }
		return true;
	}

	/**
	 * During replay only the deal button in STATE_NONE reacts to taps, and run state 4 blocks even
	 * that.
	 */
	boolean clickEventLog(int x, int y) {
		if (state == 4) return false;
		
		if (main.engine.getState() == GameEngine.STATE_NONE && bmpAreaBtn1.containsPos(x, y)) {
			clickDeal();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * First step of every deal animation. Outside replay it logs the shuffled layout before any
	 * card leaves the pile, so replay can deal the same cards. In replay it adds a checkpoint when
	 * this deal has none yet, moves to the next checkpoint, then takes the layout from the log;
	 * with two checkpoints stored and getDeal() at 2, a third checkpoint is added.
	 */
	void initDeal() {
		setPlaying();
		setTitleBar();
    	
    	if (checkNet()) initNetGame();
    	
		if (!main.context.isReplayMode()) {
			main.log.data.addData(GameLogData.DATA_LAYOUT, main.engine.getCardLayout());
			main.context.loadInterstitial();
		} else {
			if (replayData.getSize() <= main.engine.getDeal()) {
	            setCheckpoint();
			}
			nextCheckpoint();
			
			CardLayout cp = (CardLayout) main.log.popLogValue();	
	        main.engine.setCardLayout(cp);	
		}
	}

	/**
	 * Starts a deal. Outside replay the layout is shuffled and then either sent to the peer in a
	 * network game, before anything is animated, or used to reset the computer's memory in a local
	 * game. The dealer gets the turn and the deal animation begins at step 0; a failed send ends
	 * in errorNet instead.
	 */
	void clickDeal() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.engine.initLayoutShuffle();
	    		if (checkNet()) {
		            netWriteDeal();
		    	} else {
		        	brainInitGame();
		    	}
	        }
			setTurnToDealer();
	    	main.engine.setState(GameEngine.STATE_DEAL);
	    	main.engine.setGameState(GameEngine.GAME_STATE_DEAL);
			// Every animation sequence starts at step 0; a motionSeq left over from the previous
			// sequence would make the deal skip steps.
			motionSeq = 0;
			setAnimationDeal();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * First-round take. It is logged and, when the local player took in a network game, sent to
	 * the peer. The taker becomes maker with the turned-up card's suit; after the message wait the
	 * second deal follows with no turn change, and the message is cleared.
	 */
	void clickBidTake1() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_BID_TAKE_1);
	    		if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
		            netWriteBidTake1();
		    	}
	    	}
			
	    	main.engine.setMaker(main.engine.getTurn());
	    	main.engine.setTrumpSuit(main.engine.getTrump().getSuit());
	    	
	    	initDrawMessage();
	    	setDrawMessage(bmpMsgITake, posMsgWidthSmall);
	    	motionMsgInit = true;
	    	motionChangeTurn = false;
	    	motionNextState = GameEngine.STATE_DEAL_NINE;
	    	main.engine.setState(GameEngine.STATE_MESSAGE);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * A pass by the elder hands the first round to the younger. A pass by the younger starts the
	 * second round with the elder.
	 */
	void clickBidPass1() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_BID_PASS_1);
	    		if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
		            netWriteBidPass1();
		    	}
	    	}
			
	    	initDrawMessage();
	    	setDrawMessage(bmpMsgIPass, posMsgWidthSmall);
	    	motionMsgInit = true;
	    	motionChangeTurn = true;
	    	if (main.engine.getState() == GameEngine.STATE_BID_ELDER1) {
	    		motionNextState = GameEngine.STATE_BID_YOUNGER1;
	    	} else {
	    		motionNextState = GameEngine.STATE_BID_ELDER2;
	    	}
	    	main.engine.setState(GameEngine.STATE_MESSAGE);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Schmeiss offer. The message stays on screen (motionMsgInit false) while the other player
	 * answers. The local player's offer, and any offer in replay, waits on the message; a remote
	 * or computer offer skips the wait, so the answer buttons appear at once.
	 */
	void clickBidSchmeiss() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_BID_SCHMEISS);
	    		if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
		            netWriteBidSchmeiss();
		    	}
	    	}
			
	    	initDrawMessage();
			setDrawMessage(bmpMsgSchmeiss, posMsgWidthSmall);
			motionMsgInit = false;
	    	motionChangeTurn = true;
	    	motionNextState = GameEngine.STATE_BID_SCHMEISS;
	    	if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
	    		main.engine.setState(GameEngine.STATE_MESSAGE);
		    	setAnimationMessageWait();
	    	} else {
	    		exitAnimationMessageWait();
	    	}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Accepting schmeiss ends the hand unplayed. The next state is STATE_DEAL, which
	 * exitAnimationMessageWait turns into a dealer change and a new deal.
	 */
	void clickBidSchmeissYes() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_BID_SCHMEISS_YES);
	    		if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
		            netWriteSchmeissYes();
		        }
	    	}
	    	
	    	initDrawMessage();
			setDrawMessage(bmpMsgYes, posMsgWidthSmall);
			motionMsgInit = true;
	    	motionChangeTurn = true;
	    	motionNextState = GameEngine.STATE_DEAL;
	    	main.engine.setState(GameEngine.STATE_MESSAGE);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Refusing schmeiss makes the refusing player maker with the turned-up suit, the same as a
	 * first-round take.
	 */
	void clickBidSchmeissNo() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_BID_SCHMEISS_NO);
	    		if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
		            netWriteSchmeissNo();
		        }
	    	}
			
			main.engine.setMaker(main.engine.getTurn());
	    	main.engine.setTrumpSuit(main.engine.getTrump().getSuit());
	    	
	    	initDrawMessage();
			setDrawMessage(bmpMsgNo, posMsgWidthSmall);
			motionMsgInit = true;
	    	motionChangeTurn = false;
	    	motionNextState = GameEngine.STATE_DEAL_NINE;
	    	main.engine.setState(GameEngine.STATE_MESSAGE);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Second-round take with a suit code 1 to 4. The suit is logged as an int after the take
	 * string, the order in which aiturnLog pops them, and it is sent as "take:" plus the code.
	 */
	void clickBidTake2(int suit) {
		try {
	    	// the suit of the turned-up trump card cannot be chosen in the second round; a refused
	    	// bid is neither logged nor sent
	    	if (main.engine.getTrump().getSuit() == suit) {
	    		showToast(R.string.str_warning4);
	    		return ;
	    	}
	    	
	    	if (!main.context.isReplayMode()) {
	    		main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_BID_TAKE_2);
	    		main.log.data.addData(GameLogData.DATA_INT, suit);
	    		if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
		            netWriteBidTake2(suit);
		    	}
	    	}
	    	
	    	main.engine.setMaker(main.engine.getTurn());
	    	main.engine.setTrumpSuit(suit);
	    	
	    	initDrawMessage();
			setDrawMessage(getBitmapMsgSuitText(suit), posMsgWidthSmall);
	    	motionMsgInit = true;
	    	motionChangeTurn = false;
	    	motionNextState = GameEngine.STATE_DEAL_NINE;
	    	main.engine.setState(GameEngine.STATE_MESSAGE);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}


	
	//カード領域

	//動作変数

	//メッセージ幅

	//描画ビットマップ


	//ドラッグ状態

	//選択カード

	void clickBidPass2() {
		// If the younger also passes in the second round, both rounds have been passed, and
		// STATE_DEAL makes exitAnimationMessageWait change the dealer and deal again.
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_BID_PASS_2);
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteBidPass2();
					}
				}
			}
			initDrawMessage();
			setDrawMessage(bmpMsgIPass, posMsgWidthSmall);
			motionMsgInit = true;
			motionChangeTurn = true;
			if (main.engine.getState() == GameEngine.STATE_BID_ELDER2) {
				motionNextState = GameEngine.STATE_BID_YOUNGER2;
			} else {
				motionNextState = GameEngine.STATE_DEAL;
			}
			main.engine.setState(GameEngine.STATE_MESSAGE);
			setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Starts the second deal once a trump is fixed. Any drag or selection left from bidding is
	 * dropped before the dealer deals, so no stale card is moved.
	 */
	void clickDealNine() {
		if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
			initDragCard();
		}
		initSelectedCard();
		setTurnToDealer();
		main.engine.setState(GameEngine.STATE_DEAL_NINE);
		main.engine.setGameState(GameEngine.GAME_STATE_DEAL_NINE);
		motionSeq = 0;
		setAnimationDealNine();
	}

	/**
	 * The player holding the dix swaps it for the trump card. The dix's slot and card are kept in
	 * motionCardIndex and motionCard for the exchange animation.
	 */
	void clickDixExchange() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_DIX_EXCHANGE);
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteDixExchange();
					}
				}
			}
			initDrawMessage();
			Card[] cards = main.engine.getHand();
			motionCardIndex = main.engine.getDixIndex(cards);
			motionCard = cards[motionCardIndex];
			main.engine.setState(GameEngine.STATE_DIX_EXCHANGE);
			motionSeq = 0;
			setAnimationExchange();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Declining the exchange goes straight to melding. The non-dealer announces first, with S's
	 * meld preselected if auto-meld is on.
	 */
	void clickDixExchangePass() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData(GameLogData.DATA_STRING, GameLogData.VALUE_DIX_EXCHANGE_PASS);
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteDixExchangePass();
					}
				}
			}
			setTurnToNonDealer();
			setAutoSequence();
			main.engine.setState(GameEngine.STATE_MELD_ELDER1);
			main.engine.setGameState(GameEngine.GAME_STATE_MELD);
			state = getThinkState();
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Toggles a hand card in the meld selection, but only if the engine accepts the result as a
	 * valid sequence selection. A refused tap changes nothing but still redraws.
	 */
	void clickMeldCard(int index) {
		boolean[] selected = main.engine.getSelected();
		if (selected[index]) {
			if (main.engine.checkValidSequenceReleaseS(index)) {
				selected[index] = false;
			}
		} else {
			if (main.engine.checkValidSequenceS(index)) {
				selected[index] = true;
			}
		}
		//メルド画面更新
		forceDrawView();
	}

	/**
	 * Elder's first meld announcement. The selection is logged and sent as the engine's sequence
	 * string. Fewer than MIN_SEQUENCE_LEN cards announces no sequence, 3 cards announces twenty
	 * and more announces fifty. The younger answers next in STATE_MELD_YOUNGER1; only the local
	 * player's announcement and replay wait on the message, while a remote or computer
	 * announcement moves on at once.
	 */
	void clickMeldElder1() {
		try {
			if (!main.context.isReplayMode()) {
				int turn = main.engine.getTurn();
				String message = main.engine.getSequenceData(turn);
				main.log.data.addData(GameLogData.DATA_STRING, message);
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldElder1(message);
					}
				}
			}
			initDrawMessage();
			int i = main.engine.getSelectedLength();
			if (i < GameEngine.MIN_SEQUENCE_LEN) {
				setDrawMessage(bmpMsgNoSequences, posMsgWidthMedium);
			} else {
				setDrawMessage(getDrawBitmapSequence1(i), posMsgWidthSmall);
			}
			motionMsgInit = false;
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_MELD_YOUNGER1;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Younger's answer, taken from checkSequence1. GOOD sends the elder to confirm and reveal.
	 * NOT_GOOD clears the elder's selection and goes to the first trick. Otherwise the younger
	 * either asks a further question, or answers equal and goes to tricks when getSelectedLength
	 * is below MIN_SEQUENCE_LEN. The early-return branches always wait on the message and then
	 * clear it.
	 */
	void clickMeldYounger1() {
		try {
			if (!main.context.isReplayMode()) {
				int turn = main.engine.getTurn();
				String message = main.engine.getSequenceData(turn);
				main.log.data.addData(GameLogData.DATA_STRING, message);
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldYounger1(message);
					}
				}
			}
			initDrawMessage();
			int i = main.engine.checkSequence1();
			if (i == GameEngine.MSG_GOOD) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionNextState = GameEngine.STATE_MELD_CONFIRM;
			} else
				if (i == GameEngine.MSG_NOT_GOOD) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = GameEngine.STATE_FIRST_TRICK;
					main.engine.setState(GameEngine.STATE_MESSAGE);
					setAnimationMessageWait();
					return;
				} else {
					int j = main.engine.getSelectedLength();
					if (j < GameEngine.MIN_SEQUENCE_LEN) {
						setDrawMessage(bmpMsgEqual, posMsgWidthSmall);//同じ
						motionMsgInit = true;
						motionChangeTurn = true;
						motionNextState = GameEngine.STATE_TRICK;
						main.engine.setState(GameEngine.STATE_MESSAGE);
						setAnimationMessageWait();
						return;
					} else if (j == 3) {
						// A three-card selection makes the younger ask how high, skipping the
						// card-count question; longer selections ask how many cards.
						setDrawMessage(new DrawBitmap[]{
								bmpMsgHowHigh,
								bmpMsgQuestion}, posMsgWidthMedium);//幾つ?
						motionNextState = GameEngine.STATE_MELD_ELDER3;
					} else {
						setDrawMessage(new DrawBitmap[]{
								bmpMsgHowManyCards,
								bmpMsgQuestion}, posMsgWidthLarge);//幾枚?
						motionNextState = GameEngine.STATE_MELD_ELDER2;
					}
				}
			motionMsgInit = false;
			motionChangeTurn = true;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Elder answers the card-count question with the selection length, shown through
	 * bmpMsgNumText[length - 1].
	 */
	void clickMeldElder2() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldElder2();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.getSelectedLength();
			setDrawMessage(getDrawBitmapSequence2(j), posMsgWidthSmall);
			motionMsgInit = false;
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_MELD_YOUNGER2;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Younger's verdict on the card count; a tie moves on to the rank question.
	 */
	void clickMeldYounger2() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldYounger2();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.checkSequence2();
			if (j == GameEngine.MSG_GOOD) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionNextState = GameEngine.STATE_MELD_CONFIRM;
			} else
				if (j == GameEngine.MSG_NOT_GOOD) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = GameEngine.STATE_FIRST_TRICK;
					main.engine.setState(GameEngine.STATE_MESSAGE);
					setAnimationMessageWait();
					return;
				} else {
					setDrawMessage(new DrawBitmap[]{
							bmpMsgHowHigh,
							bmpMsgQuestion}, posMsgWidthMedium);//幾つ?
					motionNextState = GameEngine.STATE_MELD_ELDER3;
				}
			motionMsgInit = false;
			motionChangeTurn = true;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Elder answers the rank question with its highest sequence rank, turned into a rank image by
	 * getDrawBitmapSequence3.
	 */
	void clickMeldElder3() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldElder3();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.getMaxSequenceRank();
			setDrawMessage(getDrawBitmapSequence3(j), posMsgWidthSmall);
			motionMsgInit = false;
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_MELD_YOUNGER3;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Younger's verdict on the rank; a tie moves on to the trump question.
	 */
	void clickMeldYounger3() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldYounger3();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.checkSequence3();
			if (j == GameEngine.MSG_GOOD) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionNextState = GameEngine.STATE_MELD_CONFIRM;
			} else
				if (j == GameEngine.MSG_NOT_GOOD) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = GameEngine.STATE_FIRST_TRICK;
					main.engine.setState(GameEngine.STATE_MESSAGE);
					setAnimationMessageWait();
					return;
				} else {
					setDrawMessage(new DrawBitmap[]{
							bmpMsgInTrumps,
							bmpMsgQuestion
					}, posMsgWidthMedium);//トランプ?
					motionNextState = GameEngine.STATE_MELD_ELDER4;
				}
			motionMsgInit = false;
			motionChangeTurn = true;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Elder says whether its sequence is in trumps. This message uses the medium width because the
	 * phrases are longer.
	 */
	void clickMeldElder4() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldElder4();
					}
				}
			}
			initDrawMessage();
			boolean j = main.engine.checkSequenceTrumpSuit();
			setDrawMessage(getDrawBitmapSequence4(j), posMsgWidthMedium);
			motionMsgInit = false;
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_MELD_YOUNGER4;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Final verdict. GOOD and a tie both go to meld confirm with the message kept, except that a
	 * tie under MELD_NEITHER goes straight to tricks with the message cleared. NOT_GOOD clears the
	 * elder's selection and goes to the first trick.
	 */
	void clickMeldYounger4() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldYounger4();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.checkSequence4();
			if (j == GameEngine.MSG_GOOD) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionMsgInit = false;
			} else
				if (j == GameEngine.MSG_NOT_GOOD) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = GameEngine.STATE_FIRST_TRICK;
					main.engine.setState(GameEngine.STATE_MESSAGE);
					setAnimationMessageWait();
					return;
				} else {
					setDrawMessage(bmpMsgEqual, posMsgWidthSmall);//同じ
					if (main.settings.getNetMeld() == GameSettings.MELD_NEITHER) {
						motionMsgInit = true;
						motionChangeTurn = true;
						motionNextState = GameEngine.STATE_TRICK;
						main.engine.setState(GameEngine.STATE_MESSAGE);
						setAnimationMessageWait();
						return;
					}
					motionMsgInit = false;
				}
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_MELD_CONFIRM;
			if (main.engine.getTurn() == GameEngine.PLAYER_S || main.context.isReplayMode()) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * The player whose meld stands confirms it; the confirmation is sent first and then the reveal
	 * starts.
	 */
	void clickMeldConfirm() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldConfirm();
					}
				}
			}
			clickMeldReveal1();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Reveals the current player's meld. The selected cards become the meld and its points are
	 * added to that player's trick score. The slots are sorted by sequence rank for the animation,
	 * and the selection is cleared before the cards move.
	 */
	void clickMeldReveal1() {
		main.engine.setMeld(main.engine.getSelectedCard());
		int selectedLength = main.engine.getSelectedLength();
		int point = main.engine.getSequencePoint(selectedLength);
		main.engine.addTrickScore(point);
		Card[] hand = main.engine.getHand();
		motionCardIndexList = main.engine.getSelectedIndex();
		main.engine.sortIndexListBySequenceRank(hand, motionCardIndexList);
		main.engine.initSelected();
		main.engine.setState(GameEngine.STATE_MELD_REVEAL_MOVE1);
		motionSeq = 0;
		setAnimationReveal1();
	}

	/**
	 * The other player acknowledges the reveal. In setAnimationReveal2 the meld cards return to
	 * the hand (S) or turn face down again (N).
	 */
	void clickMeldReveal2() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldReveal();
					}
				}
			}
			initDrawMessage();
			main.engine.setState(GameEngine.STATE_MELD_REVEAL_MOVE2);
			motionSeq = 0;
			setAnimationReveal2();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Another meld by the player who just revealed. A selection shorter than MIN_SEQUENCE_LEN ends
	 * melding and tricks begin: the dealer plays if a card already lies in a trick slot from the
	 * first trick, otherwise the non-dealer. A real sequence goes through the same reveal as the
	 * first one.
	 */
	void clickMeldAdditional() {
		try {
			if (!main.context.isReplayMode()) {
				int turn = main.engine.getTurn();
				String message = main.engine.getSequenceData(turn);
				main.log.data.addData(GameLogData.DATA_STRING, message);
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteMeldAdditional(message);
					}
				}
			}
			initDrawMessage();
			int i = main.engine.getSelectedLength();
			if (i < GameEngine.MIN_SEQUENCE_LEN) {
				initTrick();
				CardLayout layout = main.engine.layout;
				if (layout.cardS != null || layout.cardN != null) {
					setTurnToDealer();
				} else {
					setTurnToNonDealer();
				}
				main.engine.setState(GameEngine.STATE_TRICK);
				state = getThinkState();
				forceDrawView();
			} else
				if (i >= GameEngine.MIN_SEQUENCE_LEN) {
					clickMeldReveal1();
				}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Tapping the selected card again deselects it. Cards are compared by key, so the same card in
	 * a new slot still counts as selected.
	 */
	void clickHand(Card card, int index) {
		if (selectedCard != null && selectedCard.equalKey(card)) {
			initSelectedCard();
		} else {
			selectedCard = card;
			selectedCardIndex = index;
		}
		//手画面更新
		forceDrawView();
	}

	/**
	 * Plays a card into the trick. An illegal card (wrong suit, not higher, or not a trump) only
	 * shows a warning and returns false; nothing is logged or sent. A legal card is logged by key,
	 * sent when it is the local player's, and animated. The move state records whether this was
	 * the first trick, which exitAnimationTrick uses to return to meld confirm.
	 */
	boolean clickTrick(Card card, int index) {
		try {
			int i = main.engine.checkValidTrickCard(card);
			switch (i) {
			case GameEngine.TRICK_SUIT: {
				showToast(R.string.str_warning1);
				return false;
			}
			case GameEngine.TRICK_SUIT_HIGHER: {
				showToast(R.string.str_warning2);
				return false;
			}
			case GameEngine.TRICK_TRUMP: {
				showToast(R.string.str_warning3);
				return false;
			}
			}
			if (!main.context.isReplayMode()) {
				main.log.data.addData(GameLogData.DATA_INT, card.getKey());
				if (main.engine.getTurn() == GameEngine.PLAYER_S) {
					if (checkNet()) {
						netWriteTrick(card);
					}
				}
			}
			initSelectedCard();
			motionCard = card;
			motionCardIndex = index;
			if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK) {
				main.engine.setState(GameEngine.STATE_FIRST_TRICK_MOVE);
			} else {
				main.engine.setState(GameEngine.STATE_TRICK_MOVE);
			}
			motionSeq = 0;
			setAnimationTrick();
			return true;
		} catch (IOException e) {
			errorNet();
			return false;
		}
	}

	/**
	 * Turns the finished trick down and moves it to the winner's waste through
	 * setAnimationTrickCheck.
	 */
	void clickTrickCheck() {
		main.engine.setState(GameEngine.STATE_TRICK_CHECK_MOVE);
		motionSeq = 0;
		setAnimationTrickCheck();
	}

	/**
	 * Preselects the local player's best meld only when auto-meld is on; the opponent's selection
	 * is never touched here.
	 */
	void setAutoSequence() {
		if (main.engine.getTurn() == GameEngine.PLAYER_S) {//自動でメルドをセットする
			if (!main.settings.getAutoMeld()) {
				return;
			}
			main.engine.setAutoSequence();
		}
	}

	/**
	 * Prepares player 'turn' for an additional meld and returns whether the game should enter
	 * STATE_MELD_ADDITIONAL. Cards already used are disabled first. For S with auto-meld the
	 * engine picks the next sequence; when it finds none, an empty sequence is still logged and
	 * sent, because replay and the peer both enter the additional state for this player and must
	 * read a value to continue to tricks. Replay, manual meld and N always return true, and a
	 * failed send returns true after errorNet.
	 */
	boolean nextAutoSequence(int turn) {
		try {
			if (main.context.isReplayMode()) {
				return true;
			}
			if (turn == 1) {
				main.engine.setSelectDisabledS();
				if (!main.settings.getAutoMeld()) {
					return true;
				}
				boolean flg = main.engine.setAutoSequenceS();
				if (!flg) {//自動メルドが無ければ空データを送る
					main.log.data.addData(GameLogData.DATA_STRING, "");
					if (checkNet()) {
						netWriteMeldAdditional("");
					}
				}
				return flg;
			} else {
				main.engine.setSelectDisabledN();
			}
		} catch (IOException e) {
			errorNet();
		}
		return true;
	}

	/**
	 * During melding a long press may move hand cards, except while the local player's meld cards
	 * are rising to the meld row or dropping back. Outside melding it never allows moving.
	 */
	boolean checkMoveableCardLongPress() {
		int state = main.engine.getState();
		if (main.engine.getGameState() == GameEngine.GAME_STATE_MELD) {
			if (main.engine.getTurn() == GameEngine.PLAYER_S &&
				(state == GameEngine.STATE_MELD_REVEAL_MOVE1)) {
				return false;
			}
			if (main.engine.getTurn() == GameEngine.PLAYER_N &&
				(state == GameEngine.STATE_MELD_REVEAL_MOVE2)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Decides whether hand cards may be rearranged now. During a message the pending next state is
	 * judged instead. Rearranging is allowed in bidding, the dix choice, tricks and trick check,
	 * and while N's exchange or trick card is moving; with flag set (a long press), melding is
	 * added as far as checkMoveableCardLongPress permits.
	 */
	boolean checkMoveableCard(boolean flag) {
		int state = main.engine.getState();
		if (state == GameEngine.STATE_MESSAGE) {
			state = motionNextState;
		}
		if (main.engine.getGameState() == GameEngine.GAME_STATE_BID ||
				state == GameEngine.STATE_DIX ||
				state == GameEngine.STATE_FIRST_TRICK ||
				state == GameEngine.STATE_TRICK ||
				state == GameEngine.STATE_TRICK_CHECK ||
				state == GameEngine.STATE_TRICK_CHECK_MOVE) {
			return true;
		}
		if (main.engine.getTurn() == GameEngine.PLAYER_N &&
			(state == GameEngine.STATE_DIX_EXCHANGE ||
			state == GameEngine.STATE_FIRST_TRICK_MOVE ||
			state == GameEngine.STATE_TRICK_MOVE)) {
			return true;
		}
		if (flag && checkMoveableCardLongPress()) {
			return true;
		}
		return false;
	}

	/**
	 * TAP2 rearranging: a first tap selects a card, and a tap on another card moves the selected
	 * card into that slot. It works only with auto-sort off and outside replay. The move runs
	 * under the surface holder's lock, so drawing never sees a half-shifted hand.
	 */
	boolean clickExchangeCard(int posX, int posY, boolean flag) {
		if (main.context.isReplayMode()) {
			return false;
		}
		if (main.settings.getControl() != GameSettings.CONTROL_TAP2) {
			return false;
		}
		if (main.settings.getAutoSort() != GameSettings.SORT_DISABLE) {
			return false;
		}
		if (selectedCard != null ||
			checkMoveableCard(flag)) {
			DrawBitmap bmp;
			Card[] cards = main.engine.getHand(1);
			boolean[] selectedFlgs = main.engine.getSelected(1);
			boolean[] skipFlgs = main.engine.getSelectDisabled(1);
			for (int i = cards.length - 1; i >= 0; i--) {
				if (cards[i] == null) {
					continue;
				}
				bmp = bmpAreaHandS[i];
				if (bmp.containsPos(posX, posY)) {
					if (selectedCard == null || selectedCardIndex == i) {
						clickHand(cards[i], i);
						return true;
					}
					synchronized (main.getHolder()) {
						exchangeHandCard(cards, selectedCardIndex, i, selectedFlgs, skipFlgs);
						initSelectedCard();
					}
					forceDrawView();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Drag handling for CONTROL_TAP_AND_DRAG, also run when a drag ends. A tap in trick check
	 * turns the trick down. Touching a hand card starts a drag, or drops the dragged card into
	 * that slot. Dropping on the trick slot plays the card if it is the local player's trick turn
	 * and the card is legal; a rejected card stays in the drag.
	 */
	boolean clickEventDragMove(int posX, int posY, boolean flag) {
		if (main.context.isReplayMode()) {
			return false;
		}
		if (main.settings.getControl() != GameSettings.CONTROL_TAP_AND_DRAG) {
			return false;
		}
		if (dragCard != null ||
			checkMoveableCard(flag)) {
			if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {
				clickTrickCheck();
				return true;
			}
			Card[] cards = main.engine.getHand(1);
			boolean[] selectedFlgs = main.engine.getSelected(1);
			boolean[] skipFlgs = main.engine.getSelectDisabled(1);
			for (int i = cards.length - 1; i >= 0; i--) {
				if (cards[i] == null) {
					continue;
				}
				DrawBitmap bmp = bmpAreaHandS[i];
				if (bmp.containsPos(posX, posY)) {
					if (dragCard != null) {
						synchronized (main.getHolder()) {
							exchangeHandCard(cards, dragCardIndex, i, selectedFlgs, skipFlgs);
							initDragCard();
						}
					} else {
						setDragCard(bmp, cards[i], posX, posY);
						dragCardIndex = i;
					}
					return true;
				}
			}
			if (state == 4) {
				return false;
			}
			if (main.engine.getTurn() != GameEngine.PLAYER_S) {
				return false;
			}
			if (dragCard == null) {
				return false;
			}
			if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK ||
				main.engine.getState() == GameEngine.STATE_TRICK) {
				if (bmpAreaCardS.containsPos(posX, posY)) {
					if (clickTrick(dragCard, dragCardIndex)) {
						initDragCard();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Moves the card at idx0 to idx1 and shifts the cards between by one slot, carrying the
	 * selected and disabled flags along. If an empty slot lies between, the shift starts there, so
	 * that gap is filled and idx0 stays empty. With [A,B,C,D], moving 0 to 2 gives [B,C,A,D]; with
	 * [A,B,null,D], moving 0 to 3 gives [null,B,D,A]. The drag is cleared afterwards.
	 */
	void exchangeHandCard(Card[] cardS, int idx0, int idx1, boolean[] selectedFlgs, boolean[] skipFlgs) {
		Card tmpCard = cardS[idx0];
		boolean tmpFlg = selectedFlgs[idx0];
		boolean tmpFlg2 = skipFlgs[idx0];
		cardS[idx0] = null;
		selectedFlgs[idx0] = false;
		skipFlgs[idx0] = false;
		if (idx0 < idx1) {
			for (int i = idx1; i > idx0; i--) {
				if (cardS[i] == null) {
					//空カード検出
					idx0 = i;
					break;
				}
			}
			while (idx0 < idx1) {
				cardS[idx0] = cardS[idx0 + 1];
				selectedFlgs[idx0] = selectedFlgs[idx0 + 1];
				skipFlgs[idx0] = skipFlgs[idx0 + 1];
				idx0++;
			}
		} else {
			for (int i = idx1; i < idx0; i++) {
				if (cardS[i] == null) {
					//空カード検出
					idx0 = i;
					break;
				}
			}
			while (idx0 > idx1) {
				cardS[idx0] = cardS[idx0 - 1];
				selectedFlgs[idx0] = selectedFlgs[idx0 - 1];
				skipFlgs[idx0] = skipFlgs[idx0 - 1];
				idx0--;
			}
		}
		cardS[idx1] = tmpCard;
		selectedFlgs[idx1] = tmpFlg;
		skipFlgs[idx1] = tmpFlg2;
		initDragCard();
	}

	void initDragCard() {
		dragCard = null;
	}

	/**
	 * Starts a drag and stores the offset between finger and card corner. A card at (100,500)
	 * touched at (130,540) gives offset (30,40), so a later move to (200,600) draws it at
	 * (170,560).
	 */
	void setDragCard(DrawBitmap bmp, Card card, int x, int y) {
		dragCard = card;
		dragDiffX = x - bmp.getPosX();
		dragDiffY = y - bmp.getPosY();
		dragMoveDiffX = x - dragDiffX;
		dragMoveDiffY = y - dragDiffY;
	}

	//指を動かした時
	public void touchEventMove(int x, int y) {
		// A move only updates the drawn position and flags a redraw; without an active drag it
		// does nothing.
		if (dragCard == null) {
			return;
		}
		dragMoveDiffX = x - dragDiffX;
		dragMoveDiffY = y - dragDiffY;
		initDrawViewFlg = true;
	}

	//指を離した時
	public void touchEventUp(int x, int y) {
		// On release the drop point is handled like a tap, then the drag is cleared under the
		// holder's lock whatever the tap did.
		if (dragCard == null) {
			return;
		}
		clickEventDragMove(x, y, false);
		synchronized (main.getHolder()) {
			initDragCard();
		}
		//手画面更新
		forceDrawView();
	}

	//指を一定時間以上長押ししている時
	public void touchLongPress(int x, int y) {
		// A long press acts like a tap with rearranging allowed during melding (flag true);
		// CONTROL_TAP1 ignores it apart from the redraw.
		if (main.settings.getControl() == GameSettings.CONTROL_TAP2) {
			clickExchangeCard(x, y, true);
		} else if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
			clickEventDragMove(x, y, true);
		}
		//手画面更新
		forceDrawView();
	}

	void initSelectedCard() {
		selectedCard = null;
	}

	/**
	 * Leaves melding: clears both players' meld selections and disabled marks, and switches the
	 * game state to tricks.
	 */
	void initTrick() {
		main.engine.initSelectedS();
		main.engine.initSelectedN();
		main.engine.initSelectDisabledS();
		main.engine.initSelectDisabledN();
		main.engine.setGameState(GameEngine.GAME_STATE_TRICK);
	}






    /**
     * The turn setters also refresh the title bar, so the name of the player to move stays
     * current.
     */
    void setTurnToDealer() {
        int dealer = main.engine.getDealer();
        main.engine.setTurn(dealer);
        setTitleBar();
    }

    void setTurnToNonDealer() {
        int dealer = main.engine.getDealer();
        int nonDealer = main.engine.getOpponent(dealer);
        main.engine.setTurn(nonDealer);
        setTitleBar();
    }

    void setTurn(int turn) {
        main.engine.setTurn(turn);
        setTitleBar();
    }

    void changeTurn() {
        main.engine.changeTurn();
        setTitleBar();
    }

    /**
     * Marks the game as playing once and hides the banner; later calls return at once.
     */
    void setPlaying() {
        if (main.engine.getPlaying()) {
            return;
        }
        main.context.setShowBanner(false);
        main.engine.setPlaying(true);
    }

    /**
     * Refreshes the title bar on the handler's thread by posting through main.context.handler from
     * a short-lived thread. It is skipped during a replay fast-forward (skipReplayFlg).
     */
    @Override
    void setTitleBar() {
        if (main.context.isReplayMode() && skipReplayFlg) {
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                main.context.handler.post(new Runnable() {
                    public void run() {
                        showTitleBarText();
                    }
                });
            }
        }).start();
    }

    /**
     * The centre text shows replay progress and the right text names the player to move. With
     * animation off and no live network connection, the local player's name is shown whatever the
     * turn. A turn of 3 leaves the right text as it was.
     */
    void showTitleBarText() {
        int turn = main.engine.getTurn();

        /* Center Text */
        main.context.showTitleBarCenterText(getTitleBarCenterText());

        /* Right Text */
        if (turn == 1) {
            main.context.showTitleBarRightText(getTitleBarRightText(1));
        } else {
            if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {
                if (!checkNet() || !checkNetConnection()) {
                    main.context.showTitleBarRightText(getTitleBarRightText(1));
                    return;
                }
            }
            if (turn != 3) {
                main.context.showTitleBarRightText(getTitleBarRightText(turn));
            }
        }
    }

    /**
     * Empty before a deal and outside replay. In replay it fills #moves# and #max_moves# with the
     * current deal number and the log's deal count.
     */
    String getTitleBarCenterText() {

        String text = "";

        int state = main.engine.getState();

        if (state == GameEngine.STATE_NONE) {
            return text;
        }

        if (main.context.isReplayMode()) {
            int moves = main.engine.getDeal();
            int maxMoves = main.log.data.getMaxDeal();

            text = main.context.getString(R.string.title_bar_center_replay)
                    .replace("#moves#", String.valueOf(moves))
                    .replace("#max_moves#", String.valueOf(maxMoves));
        }

        return text;
    }

    /**
     * Fills #name# and #arrow# in the title-bar template; empty before a deal or when no name is
     * known.
     */
    String getTitleBarRightText(int index) {

        String text = "";

        int state = main.engine.getState();

        if (state == GameEngine.STATE_NONE) {
            return text;
        }

        String playerName = getPlayerName(index);
        String playerArrow = getPlayerArrow(index);

        if (playerName == null) {
            return text;
        }

        text = main.context.getString(R.string.title_bar_name)
                .replace("#name#", playerName)
                .replace("#arrow#", playerArrow);

        return text;
    }

    /**
     * Names come from the play log in replay, from the handshake in network games (empty while
     * neither netFlg nor a connection is present), and from the settings otherwise. Index 1 is S,
     * 2 is N.
     */
    String getPlayerName(int index) {
        String playerName = "";

        int state = main.engine.getState();

        if (state == GameEngine.STATE_NONE) {
            return playerName;
        }

        if (main.context.isReplayMode()) {
            playerName = main.log.data.getName(index);
        } else if (checkNet()) {
            if (netFlg || checkNetConnection()) {
                if (index == 1) {
                    return netPlayerNameS;
                } else if (index == 2) {
                    return netPlayerNameN;
                }
            }
        } else {
            playerName = getPlayerNameFromSettings(index);
        }
        return playerName;
    }

    /**
     * Index 1 gives the local player's name, 2 the computer's, and anything else an empty string.
     */
    String getPlayerNameFromSettings(int index) {
        String playerName = "";
        if (index == 1) {
            playerName = main.settings.getPlayerName();
        } else if (index == 2) {
            playerName = main.settings.getAIName();
        }
        return playerName;
    }

    /**
     * Arrow strings for S and N from the resources; any other index gives an empty string.
     */
    String getPlayerArrow(int index) {
        String arrow = "";
        if (index == 1) {
            arrow = main.context.getResources().getString(R.string.arrow_s);
        } else if (index == 2) {
            arrow = main.context.getResources().getString(R.string.arrow_n);
        }
        return arrow;
    }

    /**
     * Opponent chooser. The current settings are mapped to a list index, and an unknown AI level
     * preselects level 3. On OK, a network entry is applied even if it was already chosen,
     * including when nothing was tapped while it was current; an AI level is applied only when it
     * differs from the current one. The view is paused while the dialog is open and resumed by
     * either button.
     */
    @Override
    void clickOpponents() {

        pausePanelView();

        Context context = main.context;

        // setting
        int opponent = main.settings.getOpponent();
        int aiLevel = main.settings.getAILevel();

        int initIndex;
        if (opponent == GameSettings.OPPONENT_AI) {
            // Computer
            if (aiLevel == GameSettings.AI_LEVEL_1) {
                initIndex = OPPONENT_INDEX_AI_LEVEL_1;
            } else if (aiLevel == GameSettings.AI_LEVEL_2) {
                initIndex = OPPONENT_INDEX_AI_LEVEL_2;
            } else if (aiLevel == GameSettings.AI_LEVEL_3) {
                initIndex = OPPONENT_INDEX_AI_LEVEL_3;
            } else if (aiLevel == GameSettings.AI_LEVEL_4) {
                initIndex = OPPONENT_INDEX_AI_LEVEL_4;
            } else if (aiLevel == GameSettings.AI_LEVEL_5) {
                initIndex = OPPONENT_INDEX_AI_LEVEL_5;
            } else if (aiLevel == GameSettings.AI_LEVEL_X) {
                initIndex = OPPONENT_INDEX_AI_LEVEL_X;
            } else {
                initIndex = OPPONENT_INDEX_AI_LEVEL_3;
            }
        } else if (opponent == GameSettings.OPPONENT_BLUETOOTH) {
            // Bluetooth
            initIndex = OPPONENT_INDEX_BLUETOOTH;
        } else if (opponent == GameSettings.OPPONENT_TCPIP) {
            // TCP
            initIndex = OPPONENT_INDEX_TCPIP;
        } else if (opponent == GameSettings.OPPONENT_ONLINE_PRIVATE) {
            // Online (private match)
            initIndex = OPPONENT_INDEX_ONLINE_PRIVATE;
        } else if (opponent == GameSettings.OPPONENT_ONLINE_PUBLIC) {
            // Online (public match)
            initIndex = OPPONENT_INDEX_ONLINE_PUBLIC;
        } else {
            initIndex = OPPONENT_INDEX_NONE;
        }

        opponentsIndex = OPPONENT_INDEX_NONE;
        opponentsIndexCurrent = initIndex;

        final CharSequence[] items = {
                context.getString(R.string.str_game_difficulty_1) + " " +
                        context.getString(R.string.str_game_difficulty_weak),
                context.getString(R.string.str_game_difficulty_2),
                context.getString(R.string.str_game_difficulty_3),
                context.getString(R.string.str_game_difficulty_4),
                context.getString(R.string.str_game_difficulty_5) + " " +
                        context.getString(R.string.str_game_difficulty_strong),
                context.getString(R.string.str_game_difficulty_random),
                context.getString(R.string.bt_title),
                context.getString(R.string.tcp_title),
                context.getString(R.string.online_title_private),
                context.getString(R.string.online_title_public)};

        new AlertDialog.Builder(context)
                .setTitle(R.string.menu_opponents)
                .setCancelable(false)
                .setSingleChoiceItems(items, initIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        opponentsIndex = which;
                    }
                })
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (opponentsIndex == OPPONENT_INDEX_BLUETOOTH ||
                                (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_BLUETOOTH)) {
                            setOpponents(GameSettings.OPPONENT_BLUETOOTH, 0);
                        } else if (opponentsIndex == OPPONENT_INDEX_TCPIP ||
                                (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_TCPIP)) {
                            setOpponents(GameSettings.OPPONENT_TCPIP, 0);
                        } else if (opponentsIndex == OPPONENT_INDEX_ONLINE_PRIVATE ||
                                (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PRIVATE)) {
                            setOpponents(GameSettings.OPPONENT_ONLINE_PRIVATE, 0);
                        } else if (opponentsIndex == OPPONENT_INDEX_ONLINE_PUBLIC ||
                                (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PUBLIC)) {
                            setOpponents(GameSettings.OPPONENT_ONLINE_PUBLIC, 0);
                        } else if (opponentsIndex != OPPONENT_INDEX_NONE && opponentsIndex != opponentsIndexCurrent) {
                            // Computer levels are re-applied only when changed, because
                            // setOpponents also stops any connection and sets newLevelFlg.
                            if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_1) {
                                setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_1);
                            } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_2) {
                                setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_2);
                            } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_3) {
                                setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_3);
                            } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_4) {
                                setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_4);
                            } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_5) {
                                setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_5);
                            } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_X) {
                                setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_X);
                            }
                        }
                        resumePanelView();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resumePanelView();
                    }
                })
                .show();
    }

    /**
     * Stops any network attempt, then stores the opponent (and the AI level for the computer) as
     * strings in the default preferences and reloads the settings. Finally it sets newLevelFlg, a
     * field declared outside this class and read there.
     */
    void setOpponents(int opponent, int level) {

        if (main.net != null) {
            /* connection cancel */
            main.net.stop();
        }

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(main.context).edit();
        edit.putString("opponent", String.valueOf(opponent));
        if (opponent == GameSettings.OPPONENT_AI) {
            // Computer
            edit.putString("ai_level", String.valueOf(level));
        }
        edit.commit();

        // Reload settings
        main.settings.load();

        newLevelFlg = true;
    }

    /**
     * Shows the rules text built from the current settings; the close button only dismisses it.
     */
    @Override
    void clickRules() {

        GameRules rules = new GameRules(main.context);
        new AlertDialog.Builder(main.context)
                .setTitle(R.string.menu_rules)
                .setMessage(rules.getSettingInfo(main.settings))
                .setCancelable(false)
                .setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Toggles pause during a replayed game. Before the first deal there is nothing to pause, so
     * the flag is cleared instead.
     */
    @Override
    void clickReplayPlay() {

        if (checkReplayPlay()) {
            if (replayStopFlg) {
                setReplayStopFlg(false);
            } else {
                setReplayStopFlg(true);
            }
        } else {
            // Nothing to pause before the deal
            setReplayStopFlg(false);
        }
        forceDrawView();
    }

    /**
     * Play/pause applies only once a deal is under way. In STATE_NONE a leftover pause is cleared
     * so the deal button keeps working.
     */
    @Override
    boolean checkReplayPlay() {
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            if (replayStopFlg) {
                setReplayStopFlg(false);
            }
            return false;
        }
        return true;
    }

    /**
     * Jumps back one checkpoint and restarts play from it. Sounds are stopped first so nothing
     * from the abandoned deal keeps playing.
     */
    @Override
    void clickReplayBack() {
        main.soundManager.stop();
        replayData.back();
        setReplayData();
    }

    /**
     * Back is offered while playing (not paused), and only after the first checkpoint.
     */
    @Override
    boolean checkReplayBack() {
        if (replayStopFlg) {
            return false;
        } else if (replayData.getIndex() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * At the last checkpoint there is nowhere to jump, so skipReplayFlg makes setDealEnd skip the
     * score dialog and go straight into the next deal. Otherwise it jumps to the next checkpoint.
     */
    @Override
    void clickReplayNext() {
        main.soundManager.stop();
        if (replayData.getIndex() == replayData.getSize()) {
            skipReplayFlg = true;
        } else {
            replayData.next();
            setReplayData();
        }
    }

    /**
     * Next is offered while playing, after the first checkpoint, and only before the last deal of
     * the log.
     */
    @Override
    boolean checkReplayNext() {
        if (replayStopFlg) {
            return false;
        } else if (replayData.getIndex() == 0) {
            return false;
        } else if (main.engine.getDeal() >= main.log.data.getMaxDeal()) {
            return false;
        }
        return true;
    }

    /**
     * Restores a checkpoint under the lock on main. The run loop is stopped, animations, dialogs
     * and flags are reset, a clone of the stored engine is installed so the stored one stays
     * untouched for later jumps, and the log is rewound to the checkpoint's index. The deal then
     * restarts; replayNextCancelFlg stops initDeal from moving the checkpoint index again.
     */
    void setReplayData() {
        synchronized (main) {
            stopRunState();
            replayNextCancelFlg = true;
            skipReplayFlg = false;
            replayWaitFlg = false;
            initAnimation();
            dismissDialog();
            initFlg();
            main.engine = replayData.getGameEngine().clone();
            main.log.setDataIndex(replayData.getLogIndex());
            setTitleBar();
            state = getThinkState();
            resumeRunState();
        }
        clickDeal();
    }

    /**
     * Stores a clone of the engine for the current log position, once per position, so revisiting
     * a deal adds no duplicate.
     */
    void setCheckpoint() {
        int logIndex = main.log.getDataIndex();

        if (replayData.containLogIndex(logIndex)) {
            return;
        }

        GameEngine engine = main.engine.clone();
        replayData.addData(engine, logIndex);
    }

    /**
     * Advances to the next checkpoint, except right after a jump, and clears the skip flag so the
     * following deal ends normally.
     */
    void nextCheckpoint() {
        if (!replayNextCancelFlg) {
            replayData.next();
        }
        replayNextCancelFlg = false;
        skipReplayFlg = false;
        setTitleBar();
    }

    /**
     * Draws the table back to front: score icon, pile, wastes, trump, trick frame and cards,
     * hands, arrow, messages, buttons. Drawing the trick card and the score icon also moves their
     * hit areas.
     */
    @Override
    void drawLayout(Canvas canvas) {
        CardLayout layout = main.engine.getCardLayout();

        drawScore(canvas);
        drawStockPile(canvas, layout.pile);
        drawWasteS(canvas, layout.wasteS);
        drawWasteN(canvas, layout.wasteN);
        drawTrump(canvas, layout.trump);
        drawTrickCardFrame(canvas);
        drawTrickCardS(canvas, layout.cardS);
        drawTrickCardN(canvas, layout.cardN);
        drawHandS(canvas, layout.handS, layout.meld);
        drawHandN(canvas, layout.handN);
        drawArrow(canvas);
        drawLayoutMessage(canvas);
        drawLayoutButton(canvas);
    }

    /**
     * Drawn over the table: the score board, the dragged card, network notices, N's name when
     * enabled, and the online status icons.
     */
    @Override
    void drawLayoutForeground(Canvas canvas) {
        drawInformation(canvas);
        drawDragCard(canvas);
        drawNetNotification(canvas);
        if (main.settings.getShowingNames()) {
            drawPlayerName(canvas);
        }
        if (checkNet()) {
            drawNetOnlineState(canvas);
        }
    }

    /* Messages */

    /* Message */

    void drawLayoutMessage(Canvas canvas) {
        // Each array is read into a local once, so a concurrent initDrawMessage nulling the field
        // cannot slip in between the null check and the draw.
        DrawBitmap[] bmpDrawMsgS = this.bmpDrawMsgS;
        if (bmpDrawMsgS != null) {
            drawMessage(canvas, bmpDrawMsgS, drawMsgWidthS, DRAW_MSG_PLAYER_S);
        }
        DrawBitmap[] bmpDrawMsgN = this.bmpDrawMsgN;
        if (bmpDrawMsgN != null) {
            drawMessage(canvas, bmpDrawMsgN, drawMsgWidthN, DRAW_MSG_PLAYER_N);
        }
    }

    /* Button */

    /* Message */








    void drawLayoutButton(Canvas canvas) {

        // Draws the buttons for the current state and stores each drawn button image as the hit
        // area the click handlers test, so the buttons offered and the clickable ones always
        // match. In replay or on the opponent's turn only the deal button can be drawn.
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            drawButtonDeal(canvas);
        }

        if (main.context.isReplayMode()) {
            return;
        }

        if (main.engine.getTurn() != GameEngine.PLAYER_S) {
            return;
        }

        if (main.engine.getState() == GameEngine.STATE_BID_ELDER1 ||
                main.engine.getState() == GameEngine.STATE_BID_YOUNGER1) {

            if (main.getOrientation() == BasicCanvas.ORIENTATION_LANDSCAPE &&
                    main.settings.getNetSchmeiss()) {
                bmpAreaBtn21 = drawButton(canvas, bmpBtn1, bmpBtnTake, posBtn33X, posBtn33Y);
                bmpAreaBtn22 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn34X, posBtn34Y);
                bmpAreaBtn23 = drawButton(canvas, bmpBtn1, bmpBtnSchmeiss, posBtn35X, posBtn35Y);
            } else {
                bmpAreaBtn21 = drawButton(canvas, bmpBtn1, bmpBtnTake, posBtn21X, posBtn21Y);
                bmpAreaBtn22 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn22X, posBtn22Y);
                if (main.settings.getNetSchmeiss()) {
                    bmpAreaBtn23 = drawButton(canvas, bmpBtn1, bmpBtnSchmeiss, posBtn23X, posBtn23Y);
                }
            }

        } else if (main.engine.getState() == GameEngine.STATE_BID_ELDER2 ||
                main.engine.getState() == GameEngine.STATE_BID_YOUNGER2) {

            bmpAreaBtn31 = drawButton(canvas, bmpBtn1, bmpBtnSpade, posBtn31X, posBtn31Y);
            bmpAreaBtn32 = drawButton(canvas, bmpBtn1, bmpBtnHeart, posBtn32X, posBtn32Y);
            bmpAreaBtn33 = drawButton(canvas, bmpBtn1, bmpBtnDiamond, posBtn33X, posBtn33Y);
            bmpAreaBtn34 = drawButton(canvas, bmpBtn1, bmpBtnClub, posBtn34X, posBtn34Y);
            bmpAreaBtn35 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn35X, posBtn35Y);

        } else if (main.engine.getState() == GameEngine.STATE_BID_SCHMEISS) {

            bmpAreaBtn21 = drawButton(canvas, bmpBtn1, bmpBtnYes, posBtn21X, posBtn21Y);
            bmpAreaBtn22 = drawButton(canvas, bmpBtn1, bmpBtnNo, posBtn22X, posBtn22Y);

        } else if (main.engine.getState() == GameEngine.STATE_DIX) {

            drawMessage(canvas, bmpMsgDix, posMsgWidthSmall, DRAW_MSG_TITLE);
            bmpAreaBtn21 = drawButton(canvas, bmpBtn1, bmpBtnExchange, posBtn21X, posBtn21Y);
            bmpAreaBtn22 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn22X, posBtn22Y);

        } else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER1) {

            drawMessage(canvas, bmpMsgMelds, posMsgWidthSmall, DRAW_MSG_TITLE);
            // The single meld button shows the value the current selection would announce: pass
            // for 0 points, twenty for POINT_SEQUENCE_TWENTY, fifty for anything else.
            int meldLength = main.engine.getSelectedLength();
            int meldPoint = main.engine.getSequencePoint(meldLength);

            if (meldPoint == 0) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn1X, posBtn1Y);
            } else {
                if (meldPoint == GameEngine.POINT_SEQUENCE_TWENTY) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnTwenty, posBtn1X, posBtn1Y);
                } else {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnFifty, posBtn1X, posBtn1Y);
                }
            }

        } else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER1) {

            // The younger's button already shows the answer checkSequence1 will give, so the
            // player sees the verdict before pressing it.
            int responsePoint = main.engine.checkSequence1();

            if (responsePoint == GameEngine.MSG_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == GameEngine.MSG_NOT_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }

        } else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER2) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER2) {

            int responsePoint = main.engine.checkSequence2();

            if (responsePoint == GameEngine.MSG_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == GameEngine.MSG_NOT_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }

        } else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER3) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER3) {

            int responsePoint = main.engine.checkSequence3();

            if (responsePoint == GameEngine.MSG_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == GameEngine.MSG_NOT_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }
        } else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER4) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER4) {

            int responsePoint = main.engine.checkSequence4();

            if (responsePoint == GameEngine.MSG_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == GameEngine.MSG_NOT_GOOD) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }

        } else if (main.engine.getState() == GameEngine.STATE_MELD_CONFIRM) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == GameEngine.STATE_MELD_REVEAL) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnOK, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == GameEngine.STATE_MELD_ADDITIONAL) {

            int meldLength = main.engine.getSelectedLength();
            int meldPoint = main.engine.getSequencePoint(meldLength);

            if (meldPoint == 0) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn1X, posBtn1Y);
            } else {
                if (meldPoint == GameEngine.POINT_SEQUENCE_TWENTY) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnTwenty, posBtn1X, posBtn1Y);
                } else {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnFifty, posBtn1X, posBtn1Y);
                }
            }

        } else if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {

            drawArrow(canvas);

        }
    }






    /**
     * The deal button (the replay button in replay) appears only when checkGameStateNone allows a
     * deal.
     */
    void drawButtonDeal(Canvas canvas) {
        if (checkGameStateNone() == false) {
            return;
        }
        if (main.context.isReplayMode() == false) {
            // DEAL
            bmpAreaBtn1 =
                drawButton(
                       canvas,
                       bmpBtn1,
                       bmpBtnDeal,
                       posBtn1X,
                       posBtn1Y);
        } else {
            // REPLAY
            bmpAreaBtn1 =
                drawButton(
                       canvas,
                       bmpBtn1,
                       bmpBtnReplay,
                       posBtn1X,
                       posBtn1Y);
        }
    }

    /**
     * Draws the score icon and places bmpAreaScore at the same spot. getBitmapWidthEnd uses that
     * area's x as the right limit for hands.
     */
    void drawScore(Canvas canvas) {
        main.drawBitmap(
            canvas,
            bmpScore,
            posScoreX,
            posScoreY,
            1,
            1);

        main.setPosition(
            bmpAreaScore,
            posScoreX,
            posScoreY,
            1,
            1);
    }

    void drawStockPile(Canvas canvas, CardPile cardPile) {
        DrawBitmap areaBitmap = getBitmapAreaStockPile();
        drawPileByDrawBitmap(canvas, cardPile, areaBitmap);
    }

    /**
     * Card-shaped areas for the pile, trump and move-top spots. Each call builds a new DrawBitmap,
     * so the caller may change the returned area freely.
     */
    DrawBitmap getBitmapAreaStockPile() {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaCard(
             posPileX,
             posPileY,
             -1,
             0);

        return bitmap;
    }

    void drawTrump(Canvas canvas, Card trump) {
        DrawBitmap areaBitmap = getBitmapAreaTrump();
        drawCardByDrawBitmap(canvas, trump, areaBitmap);
    }

    DrawBitmap getBitmapAreaTrump() {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaCard(
             posTrumpX,
             posTrumpY,
             -1,
             0);

        return bitmap;
    }

    DrawBitmap getBitmapAreaMoveTop() {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaCard(
             posMoveTopX,
             posMoveTopY,
             -1,
             0);

        return bitmap;
    }

    /**
     * Besides drawing, keeps the S trick-slot area for drop and tap tests.
     */
    void drawTrickCardS(Canvas canvas, Card cardS) {
        DrawBitmap areaBitmap = getBitmapAreaTrickCardS();
        drawCardByDrawBitmap(canvas, cardS, areaBitmap);
        bmpAreaCardS = areaBitmap;
    }

    void drawTrickCardN(Canvas canvas, Card cardN) {
        DrawBitmap areaBitmap = getBitmapAreaTrickCardN();
        drawCardByDrawBitmap(canvas, cardN, areaBitmap);
    }

    DrawBitmap getBitmapAreaTrickCardS() {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaCard(
             posCardSX,
             posCardSY,
             0,
             0);

        return bitmap;
    }

    DrawBitmap getBitmapAreaTrickCardN() {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaCard(
             posCardNX,
             posCardNY,
             0,
             0);

        return bitmap;
    }

    /**
     * Draws S's hand. maxCardNo is the card count during melding and tricks and HAND_SIZE
     * otherwise; an empty slot keeps its gap only when the array length equals maxCardNo, and
     * otherwise the cards close up. Meld cards are drawn on the raised meld row, the dragged card
     * is left out, and selection or disabled marks are overlaid. Each slot's hit area is moved to
     * where its card was drawn.
     */
    void drawHandS(Canvas canvas, Card[] handS, Card[] meldS) {
        boolean[] selectedHand = main.engine.getSelected(1);
        boolean[] selectDisabledHand = main.engine.getSelectDisabled(1);

        // bitmap
        int maxCardNo =
            getMaxHandSize(
                main.engine.getCardCount(handS));
        DrawBitmap[] areaBitmapHandS = getBitmapAreaHandS(maxCardNo);
        DrawBitmap[] areaBitmapMeldS = null;

        if (meldS != null) {
            areaBitmapMeldS = getBitmapAreaMeldS();
        }

        // index
        int indexBitmap = 0;
        for (int i = 0; i < handS.length; i++) {
            if (handS[i] == null) {
                // For example, during tricks a HAND_SIZE array holding 5 cards gets 5 areas and
                // its nulls are skipped, while in bidding each empty slot keeps its place.
                if (handS.length == maxCardNo) {
                    indexBitmap += 1;
                }
                continue;
            }

            // area
            int posX;
            int posY;
            if ((meldS != null)
                && (main.engine.containCardInMeld(handS[i]))) {

                posX = areaBitmapMeldS[indexBitmap].getPosX();
                posY = areaBitmapMeldS[indexBitmap].getPosY();

            } else {
                posX = areaBitmapHandS[indexBitmap].getPosX();
                posY = areaBitmapHandS[indexBitmap].getPosY();
            }

            // set
            if ((dragCard == null)
                || (dragCard.equalKey(handS[i]) == false)) {

                // draw
                boolean selected;
                // A card counts as selected if it is in the engine's meld selection or is the
                // tapped card.
                if (selectedHand[i] == true) {
                    selected = true;
                } else {
                    if ((selectedCard != null)
                        && (selectedCard.equalKey(handS[i]) == true)) {
                        selected = true;
                    } else {
                        selected = false;
                    }
                }

                drawCardWithoutRatio(
                    canvas,
                    handS[i],
                    posX,
                    posY,
                    selected);

                // disabled
                if (selectDisabledHand[i] == true) {
                    main.drawBitmapWithoutRatio(
                        canvas,
                        bmpCard6,
                        posX,
                        posY);
                }
            }

            // set
            main.setPositionWithoutRatio(
                bmpAreaHandS[i],
                posX,
                posY);

            indexBitmap += 1;
        }
    }

    /**
     * N's hand is always packed from the left; empty slots never leave gaps.
     */
    void drawHandN(Canvas canvas, Card[] handN) {
         // bitmap
         int maxCardNo =
         getMaxHandSize(
         main.engine.getCardCount(handN));
         DrawBitmap[] areaBitmapHandN = getBitmapAreaHandN(maxCardNo);

         // draw
         int indexBitmap = 0;
         for (int i = 0; i < handN.length; i++) {
             if (handN[i] == null) {
                 continue;
             }

             drawCardByDrawBitmap(
                 canvas,
                 handN[i],
                 areaBitmapHandN[indexBitmap]);

             indexBitmap += 1;
        }
    }

    DrawBitmap[] getBitmapAreaHandS() {
        DrawBitmap[] bitmap;

        bitmap = getBitmapAreaHand(
             1,
             GameEngine.HAND_SIZE);

        return bitmap;
    }

    DrawBitmap[] getBitmapAreaHandS(int num) {
        DrawBitmap[] bitmap;

        bitmap = getBitmapAreaHand(
             1,
             num);

        return bitmap;
    }

    DrawBitmap[] getBitmapAreaHandN() {
        DrawBitmap[] bitmap;

        bitmap = getBitmapAreaHand(
             2,
             GameEngine.HAND_SIZE);

        return bitmap;
    }

    DrawBitmap[] getBitmapAreaHandN(int num) {
        DrawBitmap[] bitmap;

        bitmap = getBitmapAreaHand(
             2,
             num);

        return bitmap;
    }

    /**
     * Builds num card areas in a row. x starts at getHandPosX and steps by getHandMargin; y is S's
     * or N's scaled hand row. directionY is 1 for S and -1 for N, and any other playerType gets y
     * 0.
     */
    DrawBitmap[] getBitmapAreaHand(int playerType, int num) {
        DrawBitmap[] bitmap;

        // variable
        int maxCardNo = getMaxHandSize(num);

        int indent = getHandMargin();

        int startPosX =
             getHandPosX(
                 num,
                 maxCardNo,
                 indent);

        int startPosY = 0;
        float directionY = 0;
        if (playerType == 1) {
            startPosY = getMulRatioY(posHandSY);
            directionY = 1;
        } else if (playerType == 2) {
            startPosY = getMulRatioY(posHandNY);
            directionY = -1;
        }

        // array
        bitmap = new DrawBitmap[num];

        // set
        for (int i = 0; i < bitmap.length; i++) {
            bitmap[i] =
                getBitmapAreaCardWithoutRatio(
                       startPosX + indent * i,
                       startPosY,
                       0,
                       directionY);
        }

        return bitmap;
    }

    /**
     * The meld row: the full-size hand areas raised by half a card height.
     */
    DrawBitmap[] getBitmapAreaMeldS() {
        DrawBitmap[] bitmap;

        bitmap = getBitmapAreaHandS();

        for (int i = 0; i < bitmap.length; i++) {
            // Moving these areas in place is possible because getBitmapAreaHandS builds new
            // DrawBitmaps on every call.
            bitmap[i].posY -= (cardHeight / 2);
        }

        return bitmap;
    }

    DrawBitmap getBitmapAreaHandByIndexS(int indexBitmapHandS) {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaHandByIndex(
               1,
               GameEngine.HAND_SIZE,
               indexBitmapHandS);

        return bitmap;
    }

    DrawBitmap getBitmapAreaHandByIndexS(int num, int indexBitmapHandS) {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaHandByIndex(
               1,
               num,
               indexBitmapHandS);

        return bitmap;
    }

    DrawBitmap getBitmapAreaHandByIndexN(int indexBitmapHandN) {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaHandByIndex(
               2,
               GameEngine.HAND_SIZE,
               indexBitmapHandN);

        return bitmap;
    }

    DrawBitmap getBitmapAreaHandByIndexN(int num, int indexBitmapHandN) {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaHandByIndex(
               2,
               num,
               indexBitmapHandN);

        return bitmap;
    }

    /**
     * Single-slot form of getBitmapAreaHand with the same x and y rules, returning one card's
     * area.
     */
    DrawBitmap getBitmapAreaHandByIndex(
        int playerType,
        int num,
        int index) {

        DrawBitmap bitmap;

        // variable
        int maxCardNo = getMaxHandSize(num);

        int indent = getHandMargin();

        int startPosX =
             getHandPosX(
                  num,
                  maxCardNo,
                  indent);

        int startPosY = 0;
        float directionY = 0;
        if (playerType == 1) {
            startPosY = getMulRatioY(posHandSY);
            directionY = 1;

        } else if (playerType == 2) {
            startPosY = getMulRatioY(posHandNY);
            directionY = -1;
        }

        // set
        bitmap =
             getBitmapAreaCardWithoutRatio(
                  startPosX + indent * index,
                  startPosY,
                  0,
                  directionY);

        return bitmap;
    }

    /**
     * Spacing between hand cards. In landscape it is a full card width. In portrait it is the
     * scaled margin, widened by a quarter of the stretch difference when the screen is stretched
     * but never beyond cardWidth; a margin of 112 with a difference of 80 becomes 132.
     */
    int getHandMargin() {
        // for wide
        if (main.getOrientation() == BasicCanvas.ORIENTATION_LANDSCAPE) {
            return cardWidth;
        }

        int margin = getMulRatioX(posHandMargin);

        // for stretch
        boolean filterFlg = main.checkStretchPosition();
        if (filterFlg == true) {
            // plus diff ratio
            margin += main.getStartPosXPlusDiffX() * 2 / 8;

            // check upper limit
            if (margin > cardWidth) {
                margin = cardWidth;
            }
        }

        return margin;
    }

    /**
     * Left x of a hand row. A row for maxCardNo cards is centred on the canvas. If that row would
     * run past the score icon, the actual card count is instead centred in the space left of it,
     * shifted by the screen offset; otherwise getHandStartPos places it from posHandSX. With
     * cardWidth 200 and indent 112, nine cards need 200 + 112 * 8 = 1096 pixels.
     */
    int getHandPosX(int num, int maxCardNo, int indent) {
        // standard X
        int totalWidth = cardWidth + indent * (maxCardNo - 1);
        int standardPosX = (canvasWidth - totalWidth) / 2;

        // end X
        int bitmapWidthEnd = getBitmapWidthEnd();

        // check right edge
        boolean reachRightEdgeFlg =
             (standardPosX + totalWidth > bitmapWidthEnd);

        // reach right edge
        if (reachRightEdgeFlg == true) {
            // width of the actual card count
            totalWidth = (num - 1) * indent + cardWidth;

            float direction = -1;
            int adjustX = main.getDiffPosXWithoutRatio(direction);
            int standardPosXWithRightEdge =
                (bitmapWidthEnd - totalWidth) / 2 + adjustX;

            return standardPosXWithRightEdge;
        }

        // not reach right edge
        else {
            return getHandStartPos(
                getMulRatioX(posHandSX),
                indent,
                num);
        }
    }

    /**
     * Right limit for hands: the score icon's x plus the horizontal screen offset.
     */
    int getBitmapWidthEnd() {
        int bitmapWidthEnd =
            bmpAreaScore.getPosX()
            + main.getDiffPosXWithoutRatio(1);

        return bitmapWidthEnd;
    }

    /**
     * During melding and tricks the row is sized to the cards present; in every other phase the
     * full HAND_SIZE layout is used.
     */
    int getMaxHandSize(int cardNo) {
        if ((main.engine.getGameState() == GameEngine.GAME_STATE_MELD)
            || (main.engine.getGameState() == GameEngine.GAME_STATE_TRICK)) {
            return cardNo;
        }

        return GameEngine.HAND_SIZE;
    }

    void drawWasteS(Canvas canvas, CardPile wasteS) {
        DrawBitmap areaBitmap = getBitmapAreaWasteS();
        drawPileByDrawBitmap(canvas, wasteS, areaBitmap);
    }

    void drawWasteN(Canvas canvas, CardPile wasteN) {
        DrawBitmap areaBitmap = getBitmapAreaWasteN();
        drawPileByDrawBitmap(canvas, wasteN, areaBitmap);
    }

    DrawBitmap getBitmapAreaWasteS() {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaWaste(
               1);

        return bitmap;
    }

    DrawBitmap getBitmapAreaWasteN() {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaWaste(
               2);

        return bitmap;
    }

    /**
     * Waste area for S (1) or N (2). Portrait uses directionX 1; landscape uses directionX -1 with
     * directionY 1 for S and -1 for N. Any other playerType gives null.
     */
    DrawBitmap getBitmapAreaWaste(int playerType) {
        DrawBitmap bitmap;

        // direction
        int orientation = main.getOrientation();

        float directionX = 0;
        float directionY = 0;

        if (orientation == BasicCanvas.ORIENTATION_PORTRAIT) {
            directionX = 1;

        } else {
            directionX = -1;

            if (playerType == 1) {
                directionY = 1;

            } else if (playerType == 2) {
                directionY = -1;

            } else {
                directionX = 0;
            }
        }

        // set
        if (playerType == 1) {
            bitmap = getBitmapAreaCard(
                 posWasteSX,
                 posWasteSY,
                 directionX,
                 directionY);

        } else if (playerType == 2) {
            bitmap = getBitmapAreaCard(
                 posWasteNX,
                 posWasteNY,
                 directionX,
                 directionY);

        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * On the local player's trick turn, and while that player's card moves, draws the frame
     * marking the S trick slot.
     */
    void drawTrickCardFrame(Canvas canvas) {
        // check turn
        if (main.engine.getTurn() != GameEngine.PLAYER_S) {
            return;
        }

        if ((main.engine.getState() == GameEngine.STATE_FIRST_TRICK)
            || (main.engine.getState() == GameEngine.STATE_FIRST_TRICK_MOVE)
            || (main.engine.getState() == GameEngine.STATE_TRICK)
            || (main.engine.getState() == GameEngine.STATE_TRICK_MOVE)) {
            // S
            main.drawBitmap(
                   canvas,
                   bmpCard2,
                   posCardSX,
                   posCardSY);
        }
    }

    /**
     * Shows the arrow toward the trick winner (1 for S, 2 for N) while motionTrickArrowFlg is set,
     * drawing the base before the direction.
     */
    void drawArrow(Canvas canvas) {
        if (motionTrickArrowFlg == false) {
            return;
        }

        if (motionTrickWinner == 1) {
            main.drawBitmap(
                   canvas,
                   bmpBtnArrow,
                   posBtnArrowSX,
                   posBtnArrowSY);

            main.drawBitmap(
                   canvas,
                   bmpBtnArrowS,
                   posBtnArrowSX,
                   posBtnArrowSY);

        } else if (motionTrickWinner == 2) {
            main.drawBitmap(
                   canvas,
                   bmpBtnArrow,
                   posBtnArrowNX,
                   posBtnArrowNY);

            main.drawBitmap(
                   canvas,
                   bmpBtnArrowN,
                   posBtnArrowNX,
                   posBtnArrowNY);
        }
    }

    /**
     * Score board, drawn if enabled and once a deal is under way: trick points of S and N, the
     * maker mark and the trump suit.
     */
    void drawInformation(Canvas canvas) {
        // check showScore
        boolean showScore = main.settings.getShowScore();
        if (showScore == false) {
            return;
        }

        // check resume
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            return;
        }

        // standard
        float direction = -1;

        // background
        main.drawBitmap(
            canvas,
            bmpScoreBoard,
            posScoreBoardX,
            posScoreBoardY,
            direction,
            direction);

        // S
        drawInformationScore(
            canvas,
            1,
            main.engine.getTrickScoreS(),
            posScoreBoardX,
            posScoreBoardY + posScoreNumYS,
            direction,
            direction);

        // N
        drawInformationScore(
            canvas,
            2,
            main.engine.getTrickScoreN(),
            posScoreBoardX,
            posScoreBoardY + posScoreNumYN,
            direction,
            direction);

        // trump suit
        drawTrumpSuit(
            canvas,
            posTrumpSuitX,
            posTrumpSuitY,
            direction,
            direction);
    }

    /**
     * Draws one score line. Scores of 100000 or more are shown as 99999, keeping five digits.
     * Digits go right to left: the last array element is drawn at the scaled x, and each earlier
     * one to its left by the width of the digit just drawn.
     */
    void drawInformationScore(
        Canvas canvas,
        int playerType,
        int score,
        int posX,
        int posY,
        float directionX,
        float directionY) {

        // int -> digits
        int[] scoreList = Common.getNumberArray(score >= 100000 ? 99999 : score);

        // score direction
        if (playerType == 1) {
            main.drawBitmap(
                canvas,
                bmpScoreDirectionS,
                posX + posScoreDirectionX,
                posY,
                directionX,
                directionY);

        } else if (playerType == 2) {
            main.drawBitmap(
                canvas,
                bmpScoreDirectionN,
                posX + posScoreDirectionX,
                posY,
                directionX,
                directionY);
        }

        // score maker
        if (playerType == main.engine.getMaker()) {
            main.drawBitmap(
                canvas,
                bmpScoreMaker,
                posX + posScoreMakerX,
                posY,
                directionX,
                directionY);
        }

        // set
        posX += posScoreNumX;
        int posXWithResize = getMulRatioX(posX);
        int posYWithResize = getMulRatioY(posY);

        // last index
        int scoreListIndex = scoreList.length - 1;

        for (int i = scoreListIndex; i >= 0; i--) {
            main.drawBitmapWithoutRatio(
                canvas,
                bmpScoreNum[scoreList[i]],
                posXWithResize,
                posYWithResize,
                directionX,
                directionY);

            // update
            posXWithResize -= bmpScoreNum[scoreList[i]].getWidth();
        }
    }

    /**
     * Trump suit 0 (none yet) draws nothing; 1 to 4 draw the spade, heart, diamond or club mark
     * over its square.
     */
    void drawTrumpSuit(
        Canvas canvas,
        int posX,
        int posY,
        float directionX,
        float directionY) {

        int trumpSuit = main.engine.getTrumpSuit();
        if (trumpSuit == 0) {
            return;
        }

        // bitmap
        DrawBitmap trumpBitmap = null;
        if (trumpSuit == 1) {
            trumpBitmap = bmpBtnSquareSpade;

        } else if (trumpSuit == 2) {
            trumpBitmap = bmpBtnSquareHeart;

        } else if (trumpSuit == 3) {
            trumpBitmap = bmpBtnSquareDiamond;

        } else if (trumpSuit == 4) {
            trumpBitmap = bmpBtnSquareClub;
        }

        // square
        main.drawBitmap(
            canvas,
            bmpBtnSquare,
            posX,
            posY,
            directionX,
            directionY);

        // trump
        main.drawBitmap(
            canvas,
            trumpBitmap,
            posX,
            posY,
            directionX,
            directionY);
    }

    // card

    void drawPile(
         Canvas canvas,
         CardPile cardPile,
         int orgPosX,
         int orgPosY) {

         // Draws a pile at a reference position after scaling it by the screen ratio.
         int posXWithResize = getMulRatioX(orgPosX);
         int posYWithResize = getMulRatioY(orgPosY);

         drawPileWithoutRatio(
              canvas,
              cardPile,
              posXWithResize,
              posYWithResize,
              0,
              0);
    }

    /**
     * Draws a pile at the position an area already holds, with no further scaling.
     */
    void drawPileByDrawBitmap(
         Canvas canvas,
         CardPile cardPile,
         DrawBitmap bitmap) {

         int posX = bitmap.getPosX();
         int posY = bitmap.getPosY();

         drawPileWithoutRatio(
              canvas,
              cardPile,
              posX,
              posY,
              0,
              0);
    }

    // posX, posY = areaPosX, areaPosY
    void drawPileWithoutRatio(
        Canvas canvas,
        CardPile cardPile,
        int posX,
        int posY,
        float directionX,
        float directionY) {

        // Every card of the pile is painted at the same spot, so only the top MAX_DRAW_PILE cards
        // are drawn; a pile of 14 starts at index 8.
        Card[] cardList = cardPile.getCardList();

        // index: only the top 6 cards are drawn
        int start = 0;
        int end = cardList.length;

        if (end > MAX_DRAW_PILE) {
            start = end - MAX_DRAW_PILE;
        }

        // draw
        for (int i = start; i < cardList.length; i++) {
            drawCardWithoutRatio(
                canvas,
                cardList[i],
                posX,
                posY,
                directionX,
                directionY);
        }
    }

    // int posX, posY
    void drawCard(Canvas canvas, Card card, int posX, int posY) {
        // The overloads default to direction 0 and no selection overlay. The plain forms scale the
        // position first; the WithoutRatio forms take pixels.
        drawCard(canvas, card, posX, posY, 0, 0, false);
    }

    void drawCard(
         Canvas canvas,
         Card card,
         int orgPosX,
         int orgPosY,
         float directionX,
         float directionY) {

        drawCard(canvas, card, orgPosX, orgPosY, directionX, directionY, false);
    }

    void drawCard(
         Canvas canvas,
         Card card,
         int orgPosX,
         int orgPosY,
         float directionX,
         float directionY,
         boolean eachMode) {

         int posXWithResize = getMulRatioX(orgPosX);
         int posYWithResize = getMulRatioY(orgPosY);

         drawCardWithoutRatio(
              canvas,
              card,
              posXWithResize,
              posYWithResize,
              directionX,
              directionY,
              eachMode);
    }

    // DrawBitmap bitmap
    void drawCardByDrawBitmap(
        Canvas canvas,
        Card card,
        DrawBitmap bitmap) {

        drawCardByDrawBitmap(canvas, card, bitmap, false);
    }

    void drawCardByDrawBitmap(
        Canvas canvas,
        Card card,
        DrawBitmap bitmap,
        boolean eachMode) {

        int posX = bitmap.getPosX();
        int posY = bitmap.getPosY();

        drawCardWithoutRatio(
             canvas,
             card,
             posX,
             posY,
             0,
             0,
             eachMode);
    }

    // no ratio
    void drawCardWithoutRatio(
        Canvas canvas,
        Card card,
        int posX,
        int posY) {

         drawCardWithoutRatio(
             canvas,
             card,
             posX,
             posY,
             0,
             0,
             false);
    }

    void drawCardWithoutRatio(
        Canvas canvas,
        Card card,
        int posX,
        int posY,
        boolean eachMode) {

         drawCardWithoutRatio(
             canvas,
             card,
             posX,
             posY,
             0,
             0,
             eachMode);
    }

    void drawCardWithoutRatio(
         Canvas canvas,
         Card card,
         int orgPosX,
         int orgPosY,
         float directionX,
         float directionY) {

        drawCardWithoutRatio(
             canvas,
             card,
             orgPosX,
             orgPosY,
             directionX,
             directionY,
             false);
    }

    /**
     * Draws one card, or nothing for null. While an animation runs (run state 4, animation
     * enabled), a card owned by the running motion is drawn at the motion's current position; a
     * flipping card is drawn squeezed by the flip rate, showing back or face as the motion says.
     * Outside replay, eachMode adds a selection overlay: green when the card is movable only by
     * long press, gray otherwise.
     */
    void drawCardWithoutRatio(
         Canvas canvas,
         Card card,
         int orgPosX,
         int orgPosY,
         float directionX,
         float directionY,
         boolean eachMode) {

        if (card == null) {
            return;
        }

        // diff
        int diffPosX = main.getDiffPosXWithoutRatio(directionX);
        int diffPosY = main.getDiffPosYWithoutRatio(directionY);
        int posX = orgPosX + diffPosX;
        int posY = orgPosY + diffPosY;

        // animation
        // variable
        float rate = 0;
        boolean reverse = false;

        // flg
        boolean animationCardFlg = false;

        // anmManager's type says which motion object is running. A card is taken over only when
        // that motion's own type is 2 and the card keys match.
        if ((state == 4)
            && (main.settings.getAnimation() != GameSettings.ANIMATION_DISABLE)) {

            // mMoveLayout
            if ((mMoveLayout != null)
                && (mMoveLayout.card != null)) {

                // type
                if ((((anmManager.getType() == 5)
                      && (mMove.type == 2))
                     || ((anmManager.getType() == 13)
                         && (mMove.type == 2)))

                    && (card.getKey() == mMoveLayout.card.getKey())) {

                    // no ratio
                    posX = mMoveLayout.posX;
                    posY = mMoveLayout.posY;
                }
            }

            // mMoveAllLayout
            if ((mMoveAllLayout != null)
                && (mMoveAllLayout.card != null)) {

                // type
                if ((((anmManager.getType() == 6)
                      && (mMoveAll.type == 2))
                     || ((anmManager.getType() == 7)
                         && (mMoveAllTypeB.type == 2))
                     || ((anmManager.getType() == 8)
                         && (mMoveAllTypeC.type == 2))
                     || ((anmManager.getType() == 13)
                         && (mMoveAll.type == 2))
                     || ((anmManager.getType() == 14)
                         && (mMoveAll.type == 2))

                    )) {

                    // search key
                    for (int i = 0; i < mMoveAllLayout.card.length; i++) {
                        // Motion card lists end at the first null, so the search stops there.
                        if (mMoveAllLayout.card[i] == null) {
                            break;
                        }

                        if (card.getKey() == mMoveAllLayout.card[i].getKey()) {
                            // no ratio
                            posX = mMoveAllLayout.posX[i];
                            posY = mMoveAllLayout.posY[i];

                            break;
                        }
                    }
                }
            }

            // mFlipLayout
            if ((mFlipLayout != null)
                && (mFlipLayout.card != null)) {

                // type
                if ((((anmManager.getType() == 2)
                      && (mFlip.type == 2))
                     || ((anmManager.getType() == 10)
                         && (mFlipAndMove.type == 2))
                     || ((anmManager.getType() == 14)
                         && (mFlipAndMove.type == 2))
                     )

                    && (card.getKey() == mFlipLayout.card.getKey())) {

                    // no ratio
                    posX = mFlipLayout.posX;
                    posY = mFlipLayout.posY;

                    animationCardFlg = true;
                    rate = mFlipLayout.rate;
                    reverse = mFlipLayout.reverse;
                }
            }

            // mFlipAllLayout
            if ((mFlipAllLayout != null)
                && (mFlipAllLayout.card != null)) {

                // type
                if ((anmManager.getType() == 3)
                    && (mFlipAll.type == 2)) {

                    // search key
                    for (int i = 0; i < mFlipAllLayout.card.length; i++) {
                        if (mFlipAllLayout.card[i] == null) {
                            break;
                        }

                        if (card.getKey() == mFlipAllLayout.card[i].getKey()) {
                            // no ratio
                            posX = mFlipAllLayout.posX[i];
                            posY = mFlipAllLayout.posY[i];

                            animationCardFlg = true;
                            rate = mFlipAllLayout.rate;
                            reverse = mFlipAllLayout.reverse;

                            break;
                        }
                    }
                }
            }
        }

        // set
        final int SELECT_NONE_MODE = 0;
        final int SELECT_GREEN_MODE = 1;

        // in replay mode no selection frame is drawn
        boolean eachFlg = false;
        int selectMode = SELECT_NONE_MODE;
        if (main.context.isReplayMode() == false) {
            eachFlg = eachMode;

            // Green when this is the selected card and it cannot be moved normally but can be by
            // long press; any other selected card gets the gray overlay.
            if ((selectedCard != null)
                 && (selectedCard.equalKey(card) == true)

                 // disabled moveable
                 && (checkMoveableCard(false) == false)
                 && (checkMoveableCardLongPress() == true)) {

                selectMode = SELECT_GREEN_MODE;
            }
        }

        // draw
        if (animationCardFlg == true) {
            if (reverse == true) {
                main.drawBitmapResizeWithoutRatio(
                    canvas,
                    bmpCardBack,
                    posX,
                    posY,
                    rate,
                    1);

            } else {
                main.drawBitmapResizeWithoutRatio(
                    canvas,
                    getDrawBitmapCard(card),
                    posX,
                    posY,
                    rate,
                    1);
            }

        } else {
            // reverse
            if (card.getReverse() == true) {
                main.drawBitmapWithoutRatio(
                    canvas,
                    bmpCardBack,
                    posX,
                    posY);

            } else {
                main.drawBitmapWithoutRatio(
                    canvas,
                    getDrawBitmapCard(card),
                    posX,
                    posY);
            }

            // each
            if (eachFlg == true) {
                // green
                if (selectMode == SELECT_GREEN_MODE) {
                    main.drawBitmapWithoutRatio(
                        canvas,
                        bmpCard7,
                        posX,
                        posY);

                // gray
                } else {
                    main.drawBitmapWithoutRatio(
                        canvas,
                        bmpCard3,
                        posX,
                        posY);
                }
            }
        }
    }





    // ドラック中のカード情報

    // 画面表示のメッセージ（スート・ランク）

    // オンライン対戦の状態表示


    void drawDragCard(Canvas canvas) {

        // In drag mode on the local player's trick turn, the S trick-slot frame is drawn over
        // everything as the drop target. The dragged card follows the finger, with the green
        // overlay when only a long press could move it.
        if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG &&
            (main.engine.getState() == GameEngine.STATE_FIRST_TRICK || main.engine.getState() == GameEngine.STATE_TRICK) &&
            main.engine.getTurn() == GameEngine.PLAYER_S) {
            main.drawBitmap(canvas, bmpCard2, posCardSX, posCardSY);
        }

        if (dragCard == null)
            return;

        int x = dragMoveDiffX;
        int y = dragMoveDiffY;

        if (dragCard.getReverse())
            main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
        else
            main.drawBitmapWithoutRatio(canvas, getDrawBitmapCard(dragCard), x, y);

        if (checkMoveableCard(false) == false) {

            if (checkMoveableCardLongPress() == true) {
                main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
            }
        }
    }

    /**
     * Used for the elder's first announcement, from the selection length.
     */
    DrawBitmap[] getDrawBitmapSequence1(int length) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        // Only length 3 selects "twenty"; every other value selects "fifty".
        if (length == 3)
            msgs[0] = bmpMsgTwenty;
        else
            msgs[0] = bmpMsgFifty;
        return msgs;
    }
    DrawBitmap[] getDrawBitmapSequence2(int cardCount) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        // cardCount is 1-based; 0 or a value above 8 throws ArrayIndexOutOfBoundsException.
        msgs[0] = bmpMsgNumText[cardCount - 1];
        return msgs;
    }
    /**
     * Turns a sequence rank into a card rank through the engine and picks bmpMsgRank[rank - 1], so
     * the rank must be 1 to 13.
     */
    DrawBitmap[] getDrawBitmapSequence3(int i) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        int rank = main.engine.getRankBySequenceRank(i);
        msgs[0] = bmpMsgRank[rank - 1];
        return msgs;
    }
    /**
     * The in-trumps or not-in-trumps answer of the elder's fourth step.
     */
    DrawBitmap[] getDrawBitmapSequence4(boolean trumps) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        if (trumps == true)
            msgs[0] = bmpMsgInTrumps;
        else
            msgs[0] = bmpMsgNotInTrumps;
        return msgs;
    }
    /**
     * Same choice as getDrawBitmapSequence1, used with the count of revealed cards.
     */
    DrawBitmap[] getDrawBitmapSequence5(int length) {

        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        if (length == 3)
            msgs[0] = bmpMsgTwenty;
        else
            msgs[0] = bmpMsgFifty;

        return msgs;
    }
    /**
     * Suit codes 1 to 4 give the suit's name image; any other code gives null, which drawMessage
     * skips.
     */
    DrawBitmap getBitmapMsgSuitText(int suit) {
        switch (suit) {
            case 1:
                return bmpMsgTextSpade;
            case 2:
                return bmpMsgTextHeart;
            case 3:
                return bmpMsgTextDiamond;
            case 4:
                return bmpMsgTextClub;
            default:
                return null;
        }
    }

    /**
     * Clears both players' messages.
     */
    void initDrawMessage() {
        bmpDrawMsgS = null;
        bmpDrawMsgN = null;
    }
    /**
     * Without a position, the message goes to the player whose turn it is; positions other than 1
     * and 2 store nothing.
     */
    void setDrawMessage(DrawBitmap msg, int width) {
        int p = main.engine.getTurn();
        setDrawMessage(msg, width, p);
    }
    void setDrawMessage(DrawBitmap msg, int width, int position) {

        DrawBitmap[] msgs = { msg };
        setDrawMessage(msgs, width, position);
    }
    void setDrawMessage(DrawBitmap[] msgs, int width) {
        int p = main.engine.getTurn();
        setDrawMessage(msgs, width, p);
    }
    void setDrawMessage(DrawBitmap[] msgs, int width, int position) {

        if (position == 1) {
            drawMsgWidthS = width;
            bmpDrawMsgS = msgs;
        }
        else if (position == 2) {
            drawMsgWidthN = width;
            bmpDrawMsgN = msgs;
        }
    }
    void drawMessage(Canvas canvas, DrawBitmap msg, int width, int position) {

        DrawBitmap[] msgs = { msg };
        drawMessage(canvas, msgs, width, position);
    }
    /**
     * Draws a message in the S row, N row or title row. The background and x come from the width
     * class (small, medium, anything else large), and landscape always uses the title backgrounds.
     * The images are centred: with a scaled width of 410 and images 150 and 60 wide, they start
     * (410 - 210) / 2 = 100 pixels in.
     */
    void drawMessage(Canvas canvas, DrawBitmap[] msgs, int width, int position) {
        
        int orgPosY = 0;
        int orgPosX = 0;
        float directionY = 0.0F;
        DrawBitmap background = null;
        if (position == DRAW_MSG_PLAYER_S) {
            orgPosY = posMsgYS;
            directionY = 1.0F;
            if (width == posMsgWidthSmall) {
                orgPosX = posMsgXSmall;
                background = bmpMsg11;
            }
            else if (width == posMsgWidthMedium) {
                orgPosX = posMsgXMedium;
                background = bmpMsg12;
            }
            else {
                orgPosX = posMsgXLarge;
                background = bmpMsg13;
            }
        }
        else if (position == DRAW_MSG_PLAYER_N) {
            orgPosY = posMsgYN;
            directionY = -1.0F;
            if (width == posMsgWidthSmall) {
                orgPosX = posMsgXSmall;
                background = bmpMsg21;
            }
            else if (width == posMsgWidthMedium) {
                orgPosX = posMsgXMedium;
                background = bmpMsg22;
            }
            else {
                orgPosX = posMsgXLarge;
                background = bmpMsg23;
            }
        }
        else if (position == DRAW_MSG_TITLE) {
            orgPosY = posMsgYTitle;
            if (width == posMsgWidthSmall) {
                orgPosX = posMsgXSmall;
                background = bmpMsg31;
            }
            else if (width == posMsgWidthMedium) {
                orgPosX = posMsgXMedium;
                background = bmpMsg32;
            }
            else {
                orgPosX = posMsgXLarge;
                background = bmpMsg33;
            }
        }
        // In landscape the background is always one of the title-row images, but the direction
        // chosen above for S or N is kept.
        if (main.getOrientation() == BasicCanvas.ORIENTATION_LANDSCAPE) {
            if (width == posMsgWidthSmall)
                background = bmpMsg31;
            else if (width  == posMsgWidthMedium)
                background = bmpMsg32;
            else
                background = bmpMsg33;
        }

        // x、yのピクセル位置をRatioを掛けて調整
        int x = getMulRatioX(orgPosX);
        int y = getMulRatioY(orgPosY);

        // ターゲット（中央寄せ）のX座標
        int w = 0;
        for (int i = 0; i < msgs.length; i++) {
            if (msgs[i] != null)
                w += msgs[i].getWidth();
        }
        int targetX = x + (int)((getMulRatioX(width) - w) / 2.0F);

        // 背景
        main.drawBitmapWithoutRatio(canvas, background, x, y, 0, directionY);

        // ターゲット部分
        int mx = 0;
        for (int i = 0; i < msgs.length; i++) {

            if (msgs[i] != null) {
                main.drawBitmapWithoutRatio(canvas, msgs[i], targetX + mx, y, 0, directionY);
                mx += msgs[i].getWidth();
            }
        }
    }

    /**
     * Draws the shared base and the button face at the same spot and returns the face, which
     * callers keep as the hit area.
     */
    DrawBitmap drawButton(Canvas canvas, DrawBitmap baseImage, DrawBitmap buttonImage, int x, int y) {
        return drawButton(canvas, baseImage, buttonImage, x, y, 0, 0);
    }
    DrawBitmap drawButton(Canvas canvas, DrawBitmap baseImage, DrawBitmap buttonImage, int x, int y, float directionX, float directionY) {

        // ベース画像を描画
        main.drawBitmap(canvas, baseImage, x, y, directionX, directionY);

        // ボタン部分を描画
        main.drawBitmap(canvas, buttonImage, x, y, directionX, directionY);

        return buttonImage;
    }

    /**
     * Area helpers: each builds a new DrawBitmap on a card or other image and positions it, either
     * scaled or in raw pixels.
     */
    DrawBitmap getBitmapAreaCard(int x, int y) {
        return getBitmapAreaCard(x, y, 0, 0);
    }
    DrawBitmap getBitmapAreaCard(int x, int y, float directionX, float directionY) {
        return getBitmapArea(main.bmpManager.bmpCard1, x, y, directionX, directionY);
    }

    DrawBitmap getBitmapAreaCardWithoutRatio(int x, int y) {
        return getBitmapAreaCardWithoutRatio(x, y, 0, 0);
    }
    DrawBitmap getBitmapAreaCardWithoutRatio(int x, int y, float directionX, float directionY) {
        return getBitmapAreaWithoutRatio(main.bmpManager.bmpCard1, x, y, directionX, directionY);
    }

    DrawBitmap getBitmapArea(BasicBitmap basicBitmap, int x, int y) {
        return getBitmapArea(basicBitmap, x, y, 0, 0);
    }
    DrawBitmap getBitmapArea(BasicBitmap basicBitmap, int x, int y, float directionX, float directionY) {

        DrawBitmap drawBitmap = new DrawBitmap(main, basicBitmap);
        main.setPosition(drawBitmap, x, y, directionX, directionY);
        return drawBitmap;
    }

    DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap basicBitmap, int x, int y) {
        return getBitmapAreaWithoutRatio(basicBitmap, x, y, 0, 0);
    }
    DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap basicBitmap, int x, int y, float directionX, float directionY) {

        DrawBitmap drawBitmap = new DrawBitmap(main, basicBitmap);
        main.setPositionWithoutRatio(drawBitmap, x, y, directionX, directionY);

        return drawBitmap;
    }

    /**
     * Scales by the screen ratio and truncates: 837 at ratio 0.5 gives 418.
     */
    int getMulRatioX(int x) {
        return (int)(x * main.getRatioX());
    }

    int getMulRatioY(int y) {
        return (int)(y * main.getRatioY());
    }

    /**
     * Score dialog opened from the score icon, showing names, game totals and the dealer. It does
     * nothing while the deal-end dialog is pending or another score dialog is open.
     */
    void showScoreDialog() {

        if (isShowingDialog == true || dialogScore != null)
            return;

        LayoutInflater inflater = LayoutInflater.from(main.context);
        final View scoreView = inflater.inflate(R.layout.score_info, (ViewGroup)main.context.findViewById(R.id.layout_root));

        String nameS = getPlayerName(1);
        String nameN = getPlayerName(2);
        ((TextView)scoreView.findViewById(R.id.name_s)).setText(nameS);
        ((TextView)scoreView.findViewById(R.id.name_n)).setText(nameN);

        String totalS = String.valueOf(main.engine.getTotalScoreS());
        String totalN = String.valueOf(main.engine.getTotalScoreN());
        ((TextView)scoreView.findViewById(R.id.total_s)).setText(totalS);
        ((TextView)scoreView.findViewById(R.id.total_n)).setText(totalN);

        int dealer = main.engine.getDealer();
        String dealerS = getDealerString(1, dealer);
        String dealerN = getDealerString(2, dealer);
        ((TextView)scoreView.findViewById(R.id.dealer_s)).setText(dealerS);
        ((TextView)scoreView.findViewById(R.id.dealer_n)).setText(dealerN);

        dialogScore = new AlertDialog.Builder(main.context)
                .setView(scoreView)
                .setTitle(R.string.str_score)
                .setCancelable(false)
                .setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A dialog already closed through dismissDialog has dialogScore null and
                        // returns here without being dismissed a second time.
                        if (dialogScore == null)
                            return;
                        dialogScore = null;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Ends a deal: nobody is to move, the state becomes STATE_SCORE, and scores are calculated and
     * drawn. A replay fast-forward that has not reached the game's end goes straight into the next
     * deal. Otherwise the deal-end dialog is posted to the handler's thread, with isShowingDialog
     * set until it closes.
     */
    void setDealEnd() {

        setTurn(GameEngine.NO_PLAYER);
        main.engine.setState(GameEngine.STATE_SCORE);
        main.engine.setGameState(GameEngine.GAME_STATE_END);

        // 配り終えた時点のスコアを算出
        main.engine.calcScore();

        drawView();

        // ゲーム終了以外にリプレイモードで操作回避の条件が指定されている場合は、そのままダイアログの表示にいかず、そのまま次のゲームに移行する
        if (main.engine.checkGameEnd() == false && main.context.isReplayMode() == true && skipReplayFlg == true) {

            main.engine.changeDealer();
            main.engine.countDeal();
            main.engine.initGame();

            // 親のカード配置から再開
            clickDeal();

            return;
        }

        // ダイアログで配り終え時点のスコアを表示
        isShowingDialog = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.context.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDealEndDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the deal-end dialog with trick, maker and total scores. A finished game without a tie
     * also shows the winner and, outside replay, writes names, totals, ranks and winners into the
     * play log and the rank and winner into the stats. Its close button either ends the game or
     * starts the next deal with the dealer changed.
     */
    void showDealEndDialog() {

        LayoutInflater inflater = LayoutInflater.from(main.context);
        final View scoreView = inflater.inflate(R.layout.score, (ViewGroup) main.context.findViewById(R.id.layout_root));

        String nameS = getPlayerName(1);
        String nameN = getPlayerName(2);
        ((TextView)scoreView.findViewById(R.id.name_s)).setText(nameS);
        ((TextView)scoreView.findViewById(R.id.name_n)).setText(nameN);

        String trickS = String.valueOf(main.engine.getTrickScoreS());
        String trickN = String.valueOf(main.engine.getTrickScoreN());
        ((TextView)scoreView.findViewById(R.id.trick_score_s)).setText(trickS);
        ((TextView)scoreView.findViewById(R.id.trick_score_n)).setText(trickN);

        String makerS = getPointStringWithPlusSign(main.engine.getMakerScoreS());
        String makerN = getPointStringWithPlusSign(main.engine.getMakerScoreN());
        ((TextView)scoreView.findViewById(R.id.maker_score_s)).setText(makerS);
        ((TextView)scoreView.findViewById(R.id.maker_score_n)).setText(makerN);

        String totalS = String.valueOf(main.engine.getTotalScoreS());
        String totalN = String.valueOf(main.engine.getTotalScoreN());
        ((TextView)scoreView.findViewById(R.id.total_s)).setText(totalS);
        ((TextView)scoreView.findViewById(R.id.total_n)).setText(totalN);

        // ゲーム終了かつ引き分けでない場合は勝者を表示
        if (main.engine.checkGameEnd() == true && main.engine.checkTie() == false) {

            int winner = main.engine.checkWinner();
            String winnerS = getWinnerString(1, winner);
            String winnerN = getWinnerString(2, winner);
            ((TextView)scoreView.findViewById(R.id.winner_s)).setText(winnerS);
            ((TextView)scoreView.findViewById(R.id.winner_n)).setText(winnerN);

            // リプレイモードでない場合はプレイログ・統計データのデータを更新
            if (main.context.isReplayMode() == false) {

                // プレイログのデータを更新
                main.log.data.setMaxDeal(main.engine.getDeal());
                main.log.data.setDate(Common.getDateTimeString());
                main.log.data.setPlayerNumber(2);
                main.log.data.setName(1, nameS);
                main.log.data.setName(2, nameN);
                main.log.data.setTotal(1, totalS);
                main.log.data.setTotal(2, totalN);

                int rankS = getGameRank(1, winner);
                int rankN = getGameRank(2, winner);
                boolean gameWinnerS = getGameWinner(1, winner);
                boolean gameWinnerN = getGameWinner(2, winner);
                main.log.data.setRank(1, rankS);
                main.log.data.setRank(2, rankN);
                main.log.data.setWinner(1, gameWinnerS);
                main.log.data.setWinner(2, gameWinnerN);

                // 統計データの更新
                statsData.setRank(rankS);
                statsData.setWinner(gameWinnerS);
            }
        }

        dialogScore = new AlertDialog.Builder(main.context)
                .setView(scoreView)
                .setTitle(R.string.str_score)
                .setCancelable(false)
                .setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (dialogScore == null)
                            return;

                        isShowingDialog = false;

                        // A finished game that is tied is not ended; play goes on with another
                        // deal.
                        if (main.engine.checkGameEnd() == true && main.engine.checkTie() == false) {
                            // ゲームの終了時
                            savePlayLogAndStats();
                            main.engine.setState(GameEngine.STATE_NONE);
                            state = 0;
                            setGameEnd();
                        }
                        else {
                            // ゲーム継続の場合
                            main.engine.changeDealer();
                            main.engine.countDeal();
                            main.engine.initGame();
                            // In a network game only the new dealer deals; the other side waits in
                            // STATE_DEAL until doNetRead receives the peer's layout.
                            if (checkNet() == true) {
                                if (main.engine.getDealer() == GameEngine.PLAYER_S) {
                                    clickDeal();
                                } else {
                                    main.engine.setState(GameEngine.STATE_DEAL);
                                    main.engine.setGameState(GameEngine.GAME_STATE_DEAL);
                                    state = getThinkState();
                                    // PLAYER_Nから、配るカードの送信を待つ
                                }
                            }
                            else {
                                // 次のゲームの開始（親のカード配置から再開）
                                clickDeal();
                            }
                        }
                        dialog.dismiss();
                        dialogScore = null;
                    }
                })
                .show();
    }

    /**
     * The winner and dealer labels are filled only for the matching position, so the other column
     * stays empty.
     */
    String getWinnerString(int position, int winner) {
        if (position == winner) {
            return main.context.getResources().getString(R.string.str_winner);
        }
        return "";
    }

    String getDealerString(int position, int dealer) {
        if (position == dealer) {
            return main.context.getResources().getString(R.string.str_dealer);
        }
        return "";
    }

    /**
     * Positive maker points get a plus sign; zero and negative points show nothing.
     */
    String getPointStringWithPlusSign(int point) {
        if (point > 0)
            return "+" + String.valueOf(point);
        else
            return "";
    }

    /**
     * After a finished game, replay starts a new game at once; otherwise the interstitial is shown
     * first. An online game then waits for a rematch, a direct network game restarts with its
     * first dealer, and a local game starts anew.
     */
    void setGameEnd() {

        // リプレイモードの場合は、直接「newgame」メソッドへ
        if (main.context.isReplayMode() == true) {
            newgame();
            return;
        }

        // ゲームの終了後、インタースティシャル広告を表示
        main.context.showInterstitial();

        // NET接続中の場合は次のゲームの待受
        if (checkNet() == true) {

            if (checkNetOnline() == true) {
                netOnlineRematch = true;
                main.net.next();
            }
            else {

                // 最初のディーラーで新しいゲームを初期化
                initNewgame(true);

                main.engine.setDealer(netFirstDealer);

                // The first dealer's side resumes in run state 6 and the other side in 5, the same
                // values netWriteSettings and netReadSettings use.
                if (netFirstDealer == 1)
                    state = 6;
                else
                    state = 5;

                drawView();
            }
        }
        else {
            // NET接続していない場合は、そのまま配り直し
            newgame();
        }
    }

    /**
     * Accepted online rematch: the same restart as a direct network game, with the first dealer
     * dealing again.
     */
    void setOnlineRematch() {

        // 最初のディーラーで新しいゲームを初期化
        initNewgame(true);

        main.engine.setDealer(netFirstDealer);

        if (netFirstDealer == 1)
            state = 6;
        else
            state = 5;

        drawView();
    }

    /**
     * Cancelled rematch: ends the connection, resets fully and returns to run state 0.
     */
    void setOnlineRematchCancel() {

        // ネット接続を終了
        main.net.end();

        initNewgame(false);

        state = 0;
        drawView();
    }

    /**
     * Saves a finished game. The stats are stored under a game type id built from the opponent and
     * AI level (opponent 1 is recorded as 5 while a network game is active). Then the saved game
     * is deleted, the play log is appended within the configured size, and the in-progress log
     * file is deleted. Skipped in replay.
     */
    void savePlayLogAndStats() {

        // リプレイモードの場合は、プレイログ・統計データを保存しない
        if (main.context.isReplayMode() == true)
            return;

        // タイプの取得
        int mode = main.settings.getOpponent();
        if (mode == 1 && netFlg == true)
            mode = 5;
        int level = main.settings.getAILevel();
        int typeID = main.stats.getGameTypeID(mode, level);
        statsData.setGameTypeID(typeID);

        // 統計データの保存
        main.stats.setGameStatsData(statsData);
        main.stats.save();

        // ゲームのセーブデータを削除
        main.save.deleteData();

        // プレイログの保存
        int size = main.settings.getLogSize();
        main.log.addGameLogData(size);

        // プレイ途中のログ保存ファイルを削除
        main.log.deleteSaveFile();
    }

    /**
     * Draws N's name centred at the top, once a deal is under way and a name exists.
     */
    void drawPlayerName(Canvas canvas) {

        if (main.engine.getState() == GameEngine.STATE_NONE)
            return;

        // 「N」のプレイヤー名を表示
        String name = getPlayerName(2);
        if (name == null || name.equals(""))
            return;

        TextPaint textPaint = getInfoLineTextPaint(getFontSizeName());
        int width = getInfoLineTextWidth(textPaint, name);
        int height = getInfoLineTextHeight(textPaint);
        int x = canvasWidth / 2 - width / 2 + main.getDiffX();
        int y = main.getDiffY();
        drawInfoLineText(canvas, textPaint, name, width, height, x, y, x + width, y);
    }

    /**
     * During the handshake (run states 9 and 10) shows an initialising notice. Otherwise, while
     * not connected, shows how many online rooms are waiting, if any.
     */
    void drawNetNotification(Canvas canvas) {

        // リプレイ映像の再生中は表示しない
        if (main.context.isReplayMode() == true)
            return;

        // 初期化中の場合は「初期化中の表示」をする
        if (state == 9 || state == 10) {
            drawNotification(canvas, main.context.getString(R.string.net_msg_init));
        }
        // 未接続の場合は、オンライン対戦の待受数を表示
        else {
            if (checkNetConnection() == false && onlineNotify != null) {
                int count = NetOnlineNotify.getRoomCount();
                if (count > 0) {
                    String msg = main.context.getString(R.string.online_notify);
                    msg = msg.replace("#count#", String.valueOf(count));
                    drawNotification(canvas, msg);
                }
            }
        }
    }

    /**
     * Online games only: rematch icons for states 5 and 6, and the warning (2) or disconnect (3)
     * icon, centred at the top.
     */
    void drawNetOnlineState(Canvas canvas) {

        // NetOnline以外の場合は終了
        if (checkNetOnline() == false)
            return;

        // NET接続がない場合は終了
        if (main.net == null || checkNet() == false)
            return;

        // 再対戦の選択状態（リクエスト・リクエストキャンセル）
        if (netOnlineStateRematch != 4) {

            int w = bmpIconRematch.getWidth();
            int x = (canvasWidth - w) / 2;
            int y = main.getDiffY();

            if (netOnlineStateRematch == 5) {
                main.drawBitmapWithoutStart(canvas, bmpIconRematch, x, y);
            }
            else if (netOnlineStateRematch == 6) {
                main.drawBitmapWithoutStart(canvas, bmpIconRematchCancel, x, y);
            }
        }

        // 切断の状態（切断・切断間近）
        if (netOnlineState != 0 && netOnlineState != 1) {

            int w = bmpIconDisconnect.getWidth();
            int x = (canvasWidth - w) / 2;
            int y = main.getDiffY();

            if (netOnlineState == 2) {
                main.drawBitmapWithoutStart(canvas, bmpIconWarning, x, y);
            }
            else if (netOnlineState == 3) {
                main.drawBitmapWithoutStart(canvas, bmpIconDisconnect, x, y);
            }
        }
    }



	//NET

	void initNet()
	{
		// Resets the handshake to stage 0 and the first dealer to unknown (3), and calls
		// setNetValue on the settings.
		netFirstDealer = 3;
		netInitStage = 0;

		main.settings.setNetValue();
	}

	/**
	 * Sets the online status back to 0 and the rematch choice back to 4, with no rematch pending.
	 */
	void initNetOnlineState()
	{
		netOnlineState = 0;		//INITIALIZING
		initNetOnlineStateRematch();
	}

	void initNetOnlineStateRematch()
	{
		netOnlineStateRematch = 4;				//CHOOSE
		netOnlineRematch = false;
	}

	/**
	 * On the deal after a rematch, tells main.net to change to state 4 (choosing) and clears the
	 * pending rematch.
	 */
	void initNetGame()
	{
		if(checkNetOnline())
			if(netOnlineRematch)
			{
				main.net.changeState(4);	//CHOOSE
				netOnlineRematch = false;
			}
	}

	/**
	 * Begins a network game: run state 10 (the handshake), error flag cleared, network on,
	 * handshake and online status reset.
	 */
	@Override
	void doNet()
	{
		state = 10;		//NETINIT
		errorNetFlg = false;
		setNetFlg(true);
		initNet();
		initNetOnlineState();

		drawView();
	}

	/**
	 * Performs one handshake step per call; connection type 0 runs the server side and anything
	 * else the client side.
	 */
	@Override
	void doNetInit()
	{
		try
		{
			if (main.net.getConnectionType() == 0)
				netServer();
			else
				netClient();
		}
		catch(IOException e)
		{
			errorNet();
		}
	}

	/**
	 * After a network error the handshake is reset, so a new connection starts at stage 0.
	 */
	@Override
	void doNetError()
	{
		initNet();

		forceDrawView();
	}

	/**
	 * Rematch states 4 to 6 go to netOnlineStateRematch; any other value goes to the connection
	 * status.
	 */
	void doNetOnlineChangeState(int state)
	{
		if (state == 4 || state == 5 || state == 6)
			netOnlineStateRematch = state;
		else
			netOnlineState = state;

		forceDrawView();
	}

	/**
	 * A disconnect reports a network error. When side is 0 or reason is 1,
	 * main.vPanel.initNewgame(false) also resets the game without the network.
	 */
	void doNetOnlineDisconnect(int side, int reason)
	{
		errorNet();
		if (side == 0 || reason == 1)
			main.vPanel.initNewgame(false);

		forceDrawView();
	}

	/**
	 * Reads the peer's next message for the current engine state and feeds it to the matching
	 * click handler. Returns true when a message was consumed, and false when none was available
	 * or the read failed. A message that does not fit the state throws IOException and ends in
	 * errorNet. STATE_NONE is included because the non-dealer's first deal starts from the
	 * received layout.
	 */
	boolean doNetRead()
	{
		boolean readFlg = false;
		try
		{
			if (main.engine.getState() == GameEngine.STATE_NONE || main.engine.getState() == GameEngine.STATE_DEAL)
				readFlg = netReadDeal();
			else if (main.engine.getState() == GameEngine.STATE_BID_ELDER1  || main.engine.getState() == GameEngine.STATE_BID_YOUNGER1)
				readFlg = netReadBid1();
			else if (main.engine.getState() == GameEngine.STATE_BID_ELDER2  || main.engine.getState() == GameEngine.STATE_BID_YOUNGER2)
				readFlg = netReadBid2();
			else if (main.engine.getState() == GameEngine.STATE_BID_SCHMEISS)
				readFlg = netReadSchmeiss();
			else if (main.engine.getState() == GameEngine.STATE_DIX)
				readFlg = netReadDixExchange();
			else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER1)
				readFlg = netReadMeldElder1();
			else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER1)
				readFlg = netReadMeldYounger1();
			else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER2)
				readFlg = netReadMeldElder2();
			else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER2)
				readFlg = netReadMeldYounger2();
			else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER3)
				readFlg = netReadMeldElder3();
			else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER3)
				readFlg = netReadMeldYounger3();
			else if (main.engine.getState() == GameEngine.STATE_MELD_ELDER4)
				readFlg = netReadMeldElder4();
			else if (main.engine.getState() == GameEngine.STATE_MELD_YOUNGER4)
				readFlg = netReadMeldYounger4();
			else if (main.engine.getState() == GameEngine.STATE_MELD_CONFIRM)
				readFlg = netReadMeldConfirm();
			else if (main.engine.getState() == GameEngine.STATE_MELD_REVEAL)
				readFlg = netReadMeldReveal();
			else if (main.engine.getState() == GameEngine.STATE_MELD_ADDITIONAL)
				readFlg = netReadMeldAdditional();
			else if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK || main.engine.getState() == GameEngine.STATE_TRICK)
				readFlg = netReadTrick();
		}
		catch(IOException e)
		{
			errorNet();
		}

		return readFlg;
	}

	/**
	 * Server side of the handshake, one step per call. It reads the client's hello and sends its
	 * own, reads the client's name and sends its own, answers "position" with "non-dealer", then
	 * answers option queries in a loop. Each answer uses the server's own setting and also stores
	 * it as the network setting, so both sides play the server's rules. Read steps return
	 * unchanged when no line is there; a wrong line throws IOException.
	 */
	void netServer() throws IOException
	{
		String str, strWrite;

		if(netInitStage == 0)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!checkNetProtocolServer(str))
				return;
			++netInitStage;
		}
		else if(netInitStage == 1)
		{
			main.net.write(getNetInitText());
			++netInitStage;
		}
		else if (netInitStage == 2)
		{
			str = main.net.read();
			if (str == null)
				return;

			netSetName(netGetName(), str, true);
			++netInitStage;
		}
		else if (netInitStage == 3)
		{
			strWrite = netGetName();
			main.net.write(strWrite);
			++netInitStage;
		}
		else if(netInitStage == 4)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!str.equals("position"))
				throw new IOException();
			++netInitStage;
		}
		else if(netInitStage == 5)
		{
			main.net.write("non-dealer");
			++netInitStage;
		}
		else if(netInitStage == 6)
		{
			str = main.net.read();
			if(str == null)
				return;
			// Option loop: schmeiss is answered as 1 or 0, meld and maker point as numbers, and
			// resuming as encrypted resume data or "none" (the server then deals). "end options"
			// is answered with "ok", and any unknown query gets "disable".
			if(str.equals("schmeiss"))
			{
				int i = 0;
				if(main.settings.getSchmeiss())
					i = 1;
				main.settings.setNetSchmeiss(main.settings.getSchmeiss());
				main.net.write(String.valueOf(i));
			}
			else if(str.equals("meld"))
			{
				int i = main.settings.getMeld();
				main.settings.setNetMeld(i);
				main.net.write(String.valueOf(i));
			}
			else if(str.equals("maker point"))
			{
				int i = main.settings.getMakerPoint();
				main.settings.setNetMakerPoint(i);
				main.net.write(String.valueOf(i));
			}
			else if(str.equals("resuming"))
			{
				if(main.net.checkResume())
				{
					NetResumeData resumeData = new NetResumeData(main);
					resumeData.setData();
					String strEncrypted = Common.encrypt(resumeData.getDataString(), ENCRYPT_KEY);
					main.net.write(strEncrypted);
				}
				else
				{
					main.engine.setDealer(GameEngine.PLAYER_S);	//SERVER
					main.net.write("none");
				}
			}
			else if(str.equals("end options"))
			{
				strWrite = "ok";
				main.net.write(strWrite);
				++netInitStage;
			}
			else
				main.net.write("disable");
		}
		else if(netInitStage == 7)
		{
			// Final step: the client's "ok" completes the handshake, and netWriteSettings starts
			// the game.
			str = main.net.read();
			if (str == null)
				return;
			if(str.equals("ok"))
			{
				netWriteSettings();
			}
			else
				throw new IOException();
		}
	}

	/**
	 * Client side of the same handshake, one step per call. It sends hello, checks the server's,
	 * swaps names, sends "position" and expects "non-dealer", then asks schmeiss, meld, maker
	 * point and resuming in turn, storing each answer. It ends with "end options", expects "ok",
	 * replies "ok" and starts the game through netReadSettings.
	 */
	void netClient() throws IOException
	{
		String str, strWrite;

		if(netInitStage == 0)
		{
			main.net.write(getNetInitText());
			++netInitStage;
		}
		else if(netInitStage == 1)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!checkNetProtocolClient(str))
				return;
			++netInitStage;
		}
		else if (netInitStage == 2)
		{
			strWrite = netGetName();
			main.net.write(strWrite);
			++netInitStage;
		}
		else if(netInitStage == 3)
		{
			str = main.net.read();
			if (str == null)
				return;

			netSetName(netGetName(), str, false);
			++netInitStage;
		}
		else if(netInitStage == 4)
		{
			main.net.write("position");
			++netInitStage;
		}
		else if(netInitStage == 5)
		{
			str = main.net.read();
			if (str == null)
				return;
			if (!str.equals("non-dealer"))
				throw new IOException();
			++netInitStage;
		}
		else if(netInitStage == 6)
		{
			main.net.write("schmeiss");
			++netInitStage;
		}
		else if(netInitStage == 7)
		{
			str = main.net.read();
			if (str == null)
				return;
			boolean bool = false;
			// A reply of 1 enables schmeiss; any other number disables it.
			if(Integer.parseInt(str) == 1)
				bool = true;
			main.settings.setNetSchmeiss(bool);
			++netInitStage;
		}
		else if(netInitStage == 8)
		{
			main.net.write("meld");
			++netInitStage;
		}
		else if(netInitStage == 9)
		{
			str = main.net.read();
			if (str == null)
				return;
			int i = Integer.parseInt(str);
			main.settings.setNetMeld(i);
			++netInitStage;
		}
		else if(netInitStage == 10)
		{
			main.net.write("maker point");
			++netInitStage;
		}
		else if(netInitStage == 11)
		{
			str = main.net.read();
			if (str == null)
				return;
			int i = Integer.parseInt(str);
			main.settings.setNetMakerPoint(i);
			++netInitStage;
		}
		else if(netInitStage == 12)
		{
			main.net.write("resuming");
			++netInitStage;
		}
		else if(netInitStage == 13)
		{
			str = main.net.read();
			if(str == null)
				return;
			// The client is never the first dealer. "disable" leaves netResumingData as it was,
			// "none" clears it, and anything else is decrypted resume data.
			main.engine.setDealer(GameEngine.PLAYER_N);	//CLIENT
			if(str.equals("disable"))	//resuming setting
			{
			}
			else if(str.equals("none"))
			{
				netResumingData = null;
			}
			else
			{
				String strDecrypted = Common.decrypt(str, ENCRYPT_KEY);
				netResumingData = strDecrypted;
			}
			++netInitStage;
		}
		else if(netInitStage == 14)
		{
			strWrite = "end options";
			main.net.write(strWrite);
			++netInitStage;
		}
		else if(netInitStage == 15)
		{
			str = main.net.read();
			if(str == null)
				return;
			if(str.equals("ok"))
			{
				++netInitStage;
			}
			else
				throw new IOException();
		}
		else if(netInitStage == 16)
		{
			main.net.write("ok");
			netReadSettings();
		}
	}

	/**
	 * Server starts the game: saving on, first dealer 1. Without resume data a fresh game starts
	 * with S dealing and a log recording the settings; with resume data the restored game
	 * continues through netResumeHand.
	 */
	void netWriteSettings() throws IOException
	{
		netSaveFlg = true;
		netFirstDealer = 1;		//SERVER
		if(!main.net.checkResume())
		{
			dismissDialog();
			initFlg();
			main.log.initData(main.settings);
			main.log.data.setDealer(GameEngine.PLAYER_S);	//SERVER
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setDealer(GameEngine.PLAYER_S);	//SERVER
			main.engine.setState(GameEngine.STATE_NONE);	//DEALING
			state = 6;
			main.net.showConnected();
		}
		else
		{
			state = getThinkState();
			setTitleBar();
			netResumeHand();
		}

		drawView();
	}

	/**
	 * A game resumed between hands goes on as the hand's end does: the score shows again (with the
	 * names, known now) and its close leads to the next deal; a hand not dealt yet is dealt.
	 */
	void netResumeHand()
	{
		if (main.engine.getState() == GameEngine.STATE_SCORE)	//DEALEND
		{
			isShowingDialog = true;
			// The dialog work is posted to the handler's thread, and any open score dialog is
			// closed first so only the deal-end dialog shows.
			main.context.handler.post(new Runnable() {
				public void run() {
					dismissDialog();
					showDealEndDialog();
				}
			});
		}
		else if (main.engine.getState() == GameEngine.STATE_DEAL && main.engine.getDealer() == GameEngine.PLAYER_S)
			clickDeal();
	}

	/**
	 * Client starts the game: no saving, first dealer 2, log dealer N. Without resume data a fresh
	 * game starts with N dealing; otherwise the received data is loaded for the client's side (2)
	 * and play goes on through netResumeHand.
	 */
	void netReadSettings() throws IOException
	{
		netSaveFlg = false;
		netFirstDealer = 2;		//CLIENT
		main.log.initData(main.settings);
		main.log.data.setDealer(GameEngine.PLAYER_N);	//CLIENT
		main.log.data.setGameSettings(main.settings);
		dismissDialog();
		initFlg();
		if(netResumingData == null)
		{
			main.engine.newgame();
			main.engine.setDealer(GameEngine.PLAYER_N);	//CLIENT
			main.engine.setState(GameEngine.STATE_NONE);	//DEALING
			state = 5;
			main.net.showConnected();
		}
		else
		{
			NetResumeData resumeData = new NetResumeData(main);
			resumeData.setDataString(netResumingData);
			resumeData.loadData(2);
			state = getThinkState();
			setTitleBar();
			netResumeHand();

			main.context.setShowBanner(false);
		}

		drawView();
	}

	/**
	 * Sends the shuffled layout as an encrypted string before the dealer's animation starts.
	 */
	void netWriteDeal() throws IOException
	{
		String strWrite = main.engine.getCardLayout().getDataString();
		String strEncrypted = Common.encrypt(strWrite, ENCRYPT_KEY);
		main.net.write(strEncrypted);
	}

	/**
	 * Non-dealer side of a deal: applies the received layout and runs the same deal animation the
	 * dealer runs, so both hands match.
	 */
	boolean netReadDeal() throws IOException
	{
		String str = main.net.read();
		if (str == null)
			return false;
		String strDecrypted = Common.decrypt(str, ENCRYPT_KEY);
		main.engine.getCardLayout().setDataString(strDecrypted);

		setTurnToDealer();
		main.engine.setState(GameEngine.STATE_DEAL);	//BEFOREBID
		main.engine.setGameState(GameEngine.GAME_STATE_DEAL);	//BEGINNINGOFHAND
		motionSeq = 0;
		setAnimationDeal();

		return true;
	}

	/**
	 * Bid messages are short words. "pass" is also used in the second round and at the dix, and
	 * the receiver tells them apart by its engine state.
	 */
	void netWriteBidTake1() throws IOException
	{
		main.net.write("take");
	}

	void netWriteBidPass1() throws IOException
	{
		main.net.write("pass");
	}

	void netWriteBidSchmeiss() throws IOException
	{
		main.net.write("schmeiss");
	}


	/**
	 * Matches the prefix of the received line. An unknown line throws IOException, and a
	 * NumberFormatException is turned into one too.
	 */
	boolean netReadBid1() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("take"))
				clickBidTake1();
			else if (str.startsWith("pass"))
				clickBidPass1();
			else if (str.startsWith("schmeiss"))
				clickBidSchmeiss();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteSchmeissYes() throws IOException
	{
		main.net.write("schmeiss yes");
	}

	void netWriteSchmeissNo() throws IOException
	{
		main.net.write("schmeiss no");
	}


	boolean netReadSchmeiss() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("schmeiss yes"))
				clickBidSchmeissYes();
			else if (str.startsWith("schmeiss no"))
				clickBidSchmeissNo();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	/**
	 * The second-round take carries the suit: suit 3 is sent as "take:3".
	 */
	void netWriteBidTake2(int take) throws IOException
	{
		main.net.write("take:" + take);
	}

	void netWriteBidPass2() throws IOException
	{
		main.net.write("pass");
	}

	/**
	 * Splits "take:3" on ":" into "take" and "3" and uses suit 3, which then goes through the same
	 * check as a local bid.
	 */
	boolean netReadBid2() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("take"))
			{
				String[] strs = str.split(":", -1);
				int take = Integer.parseInt(strs[1]);
				clickBidTake2(take);
			}
			else if (str.startsWith("pass"))
				clickBidPass2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteDixExchange() throws IOException
	{
		main.net.write("exchange");
	}

	void netWriteDixExchangePass() throws IOException
	{
		main.net.write("pass");
	}


	boolean netReadDixExchange() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("exchange"))
				clickDixExchange();
			else if (str.startsWith("pass"))
				clickDixExchangePass();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	/**
	 * Sends the first meld as "meld1#" plus the engine's sequence string; an empty sequence gives
	 * "meld1#".
	 */
	void netWriteMeldElder1(String init) throws IOException
	{
		main.net.write("meld1" + "#" + init);
	}

	/**
	 * Clears N's selection and loads the received sequence as player 2's data, so the engine
	 * judges the remote meld as the local N's. A line without "#" leaves the selection cleared.
	 */
	boolean netReadMeldElder1() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld1"))
			{
				main.engine.initSelectedN();

				String[] strs = str.split("#", -1);
				if(strs.length >= 2)
					main.engine.setSequenceData(2, strs[1]);

				clickMeldElder1();
			}
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger1(String init) throws IOException
	{
		main.net.write("meld2" + "#" + init);
	}

	boolean netReadMeldYounger1() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld2"))
			{
				main.engine.initSelectedN();

				String[] strs = str.split("#", -1);
				if(strs.length >= 2)
					main.engine.setSequenceData(2, strs[1]);

				clickMeldYounger1();
			}
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	/**
	 * The meld question-and-answer steps send bare tags: meld3 and meld4 for the card count, meld5
	 * and meld6 for the rank, meld7 and meld8 for trumps. Each side computes the content from its
	 * own engine.
	 */
	void netWriteMeldElder2() throws IOException
	{
		main.net.write("meld3");
	}

	boolean netReadMeldElder2() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld3"))
				clickMeldElder2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger2() throws IOException
	{
		main.net.write("meld4");
	}

	boolean netReadMeldYounger2() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld4"))
				clickMeldYounger2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldElder3() throws IOException
	{
		main.net.write("meld5");
	}

	boolean netReadMeldElder3() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld5"))
				clickMeldElder3();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger3() throws IOException
	{
		main.net.write("meld6");
	}

	boolean netReadMeldYounger3() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld6"))
				clickMeldYounger3();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldElder4() throws IOException
	{
		main.net.write("meld7");
	}

	boolean netReadMeldElder4() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld7"))
				clickMeldElder4();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldYounger4() throws IOException
	{
		main.net.write("meld8");
	}

	boolean netReadMeldYounger4() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("meld8"))
				clickMeldYounger4();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	/**
	 * Confirm and reveal carry no data; the receiver derives the cards from its engine.
	 */
	void netWriteMeldConfirm() throws IOException
	{
		main.net.write("confirm");
	}

	boolean netReadMeldConfirm() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("confirm"))
				clickMeldConfirm();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	void netWriteMeldReveal() throws IOException
	{
		main.net.write("reveal");
	}

	boolean netReadMeldReveal() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("reveal"))
				clickMeldReveal2();
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	/**
	 * Sends an additional meld as "additional#" plus the sequence string, or "additional#" alone
	 * when none remains.
	 */
	void netWriteMeldAdditional(String init) throws IOException
	{
		main.net.write("additional" + "#" + init);
	}

	boolean netReadMeldAdditional() throws IOException
	{
		try
		{
			String str = main.net.read();
			if (str == null)
				return false;
			if (str.startsWith("additional"))
			{
				main.engine.initSelectedN();

				String[] strs = str.split("#", -1);
				if(strs.length >= 2)
					main.engine.setSequenceData(2, strs[1]);

				clickMeldAdditional();
			}
			else
				throw new IOException();
		}
		catch(NumberFormatException e)
		{
			throw new IOException();
		}

		return true;
	}

	/**
	 * A played card is sent as "trick#" plus its key.
	 */
	void netWriteTrick(Card card) throws IOException
	{
		main.net.write("trick" + "#" + String.valueOf(card.getKey()));
	}

	/**
	 * Finds the played card in N's hand by its key and plays it. A line without "#" is consumed
	 * with no play, and an "additional" line arriving in trick state is consumed and ignored.
	 */
	boolean netReadTrick() throws IOException
	{
		String str = main.net.read();
		if (str == null)
			return false;
		if (str.startsWith("trick"))
		{
			String[] strs = str.split("#", -1);
			if(strs.length >= 2)
			{
				int key = Integer.parseInt(strs[1]);
				int index = main.engine.getHandIndexByKey(key);
				Card card = main.engine.getHandCardByIndex(index);
				clickTrick(card, index);
			}
		}
		else if (str.startsWith("additional"))
		{
		}
		else
			throw new IOException();

		return true;
	}

	/**
	 * Online games use the online name; other network games use the player name.
	 */
	String netGetName()
	{
		if(checkNetOnline())
			return main.settings.getOnlineName();
		else
			return main.settings.getPlayerName();
	}

	/**
	 * Cuts both names to the resource maximum. When they are equal, both sides add suffixes so the
	 * server is "1" and the client "2" on both screens: with equal names "Player", the server
	 * shows itself as "Player1" and its peer as "Player2", and the client shows itself as
	 * "Player2" and its peer as "Player1".
	 */
	void netSetName(String s, String n, boolean server)
	{
		//max name length
		int lengthinit = main.getResources().getInteger(R.integer.max_length_net_name);
		if(s.length() >= lengthinit)
			s = s.substring(0, lengthinit);
		if(n.length() >= lengthinit)
			n = n.substring(0, lengthinit);

		if(s.equals(n))
		{
			if(server)
			{
				netPlayerNameS = s + "1";
				netPlayerNameN = n + "2";
			}
			else
			{
				netPlayerNameS = s + "2";
				netPlayerNameN = n + "1";
			}
		}
		else
		{
			netPlayerNameS = s;
			netPlayerNameN = n;
		}
	}

	/**
	 * Draws the new message first so it is visible during the wait, then runs a wait of the
	 * message speed under AC_MSG_WAIT; exitAnimationMessageWait follows when the wait ends.
	 */
	void setAnimationMessageWait()
	{
		drawView();

		setMotionWait(getAnimationSpeedMessage());
		anmManager.init(AC_MSG_WAIT, 4);	//MOTIONWAIT

		startAnimation();
	}

	/**
	 * Applies what a click handler prepared. It clears the message if asked, enters
	 * motionNextState and passes the turn if asked, deferring the run state to nextState during
	 * run state 4. It then preselects the younger's auto meld or enters trick play, stops the
	 * animation, and starts a deal, second deal or reveal when the next state calls for one.
	 */
	void exitAnimationMessageWait()
	{
		if(motionMsgInit)
			initDrawMessage();

		main.engine.setState(motionNextState);
		if(motionChangeTurn)
		{
			changeTurn();
			if(state == 4)		//SYNCWAIT
				nextState = getThinkState();
			else
				state = getThinkState();
		}
		if(motionNextState == GameEngine.STATE_MELD_YOUNGER1)	//MELDYOUNGER1
			setAutoSequence();
		else if(motionNextState == GameEngine.STATE_TRICK)	//ALLENDTRICK
			initTrick();

		forceDrawView();
		anmManager.stop();

		// STATE_DEAL here means the hand was thrown in: the dealer changes and a new deal starts.
		// In network games only the new dealer's side deals, while the other waits for the layout.
		if(motionNextState == GameEngine.STATE_DEAL)			//BEFOREBID
		{
			main.engine.changeDealer();
			if(checkNet())
			{
				if(main.engine.getDealer() == GameEngine.PLAYER_S)		//SERVER
					clickDeal();
				else
				{
					main.engine.setState(GameEngine.STATE_DEAL);			//BEFOREBID
					main.engine.setGameState(GameEngine.GAME_STATE_DEAL);		//BEGINNINGOFHAND
					if(state == 4)		//SYNCWAIT
						nextState = getThinkState();
					else
						state = getThinkState();
				}
			}
			else
				clickDeal();
		}
		else if(motionNextState == GameEngine.STATE_DEAL_NINE)		//NEWHAND
			clickDealNine();
		else if(motionNextState == GameEngine.STATE_MELD_REVEAL_MOVE1)		//MELDHEADER
			clickMeldReveal1();
	}




    /**
     * Deal animation, one step per motionSeq. Step 0 deals twelve cards from the pile into both
     * hands in chunks of DEAL_FIRST_SEQ, 1 moves the next pile card to the trump spot, 2 turns the
     * trump up, 3 turns S's cards up, and 4 moves S's cards into sorted order. exitAnimationDeal
     * commits each step and calls back here for the next.
     */
    void setAnimationDeal() {
        if(motionSeq == 0) {    // deal
            initDeal();
            CardLayout cardLayout = main.engine.getCardLayout();

            Card[] card = new Card[12];
            DrawBitmap[] fromArea = new DrawBitmap[12];
            DrawBitmap[] toArea = new DrawBitmap[12];
            // turn 1 sends cards to S, so when N deals S gets the first chunk. After each chunk of
            // DEAL_FIRST_SEQ[count] cards the receiver toggles: with chunks of 3, cards 0 to 2 go
            // to one hand and 3 to 5 to the other. exitAnimationDeal repeats this loop to place
            // the cards, so both loops must stay identical.
            int turn = main.engine.getDealer() != GameEngine.PLAYER_S ? 1 : 0;
            DrawBitmap areaStockPile = getBitmapAreaStockPile();
            DrawBitmap[] areaS = getBitmapAreaHandS();
            DrawBitmap[] areaN = getBitmapAreaHandN();
            int indexS = 0;
            int indexN = 0;
            int count = 0;
            int seqCount = 0;
            int startIndex = 0;
            int endIndex = card.length;
            for(int i=startIndex; i<endIndex; i++) {
                if(seqCount == GameEngine.DEAL_FIRST_SEQ[count]) {
                    seqCount = 0;
                    turn ^= 0x01;   // toggle turn
                    count++;
                }
                card[i] = cardLayout.pile.popCard();
                if(turn == 1) {
                    fromArea[i] = areaStockPile;
                    toArea[i] = areaS[indexS];
                    indexS++;
                } else {
                    fromArea[i] = areaStockPile;
                    toArea[i] = areaN[indexN];
                    indexN++;
                }
                seqCount++;
            }

            // Initialize PanelView.setMotionMoveAllTypeC
            setMotionMoveAllTypeC(card, fromArea, toArea);
            main.soundManager.play(2, getSoundDealLoopCount());
            anmManager.init(AC_DEAL, 8);
        } else if(motionSeq == 1) {
            setMotionMove(main.engine.getPile().popCard(), getBitmapAreaStockPile(),
                    getBitmapAreaTrump());
            anmManager.init(AC_DEAL, 5);
        } else if(motionSeq == 2) {
            setMotionFlip(main.engine.getTrump(), getBitmapAreaTrump(), 2);
            anmManager.init(AC_DEAL, 2);
        } else if(motionSeq == 3) {
            CardLayout cardLayout = main.engine.getCardLayout();
            main.engine.getCardCount(cardLayout.handS);
            Card[] card = main.engine.getCardListWithoutNull(cardLayout.handS);
            setMotionFlipAll(card, getBitmapAreaHandS(), 2);
            anmManager.init(AC_DEAL, 3);
        } else if(motionSeq == 4) {
            // player's hand
            CardLayout cardLayout = main.engine.getCardLayout();
            // S's hand is cleared before the sorted cards move, and exitAnimationDeal writes them
            // back in sorted order; each card's start area is its old slot.
            Card[] card = main.engine.getSortedHandS(main.settings.getAutoSort());
            DrawBitmap[] fromArea = new DrawBitmap[card.length];
            DrawBitmap[] toArea = new DrawBitmap[card.length];
            DrawBitmap[] areaS = getBitmapAreaHandS();
            int index = 0;
            int startIndex = 0;
            int endIndex = card.length;
            for(int i=startIndex; i<endIndex; i++) {
                fromArea[i] = areaS[main.engine.getListIndex(cardLayout.handS, card[i])];
                toArea[i] = areaS[index];
                index++;
            }
            for(int i=0; i<cardLayout.handS.length; i++)
                cardLayout.handS[i] = null;
            setMotionMoveAll(card, fromArea, toArea);
            anmManager.init(AC_DEAL, 6);
        }
        startAnimation();
    }

    /**
     * Commits each deal step into the layout and starts the next. Once the sorted hand is in
     * place, the turn passes from the dealer to the non-dealer and first-round bidding begins.
     */
    void exitAnimationDeal() {
        if(motionSeq == 0) {    // deal
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] card = mMoveAllTypeC.card;
            int turn = main.engine.getDealer() != GameEngine.PLAYER_S ? 1 : 0;
            int indexS = 0;
            int indexN = 0;
            int count = 0;
            int seqCount = 0;
            int startIndex = 0;
            int endIndex = card.length;
            for(int i=startIndex; i<endIndex; i++) {
                if(seqCount == GameEngine.DEAL_FIRST_SEQ[count]) {
                    seqCount = 0;
                    turn ^= 0x01;   // toggle turn
                    count++;
                }
                if(turn == 1) {
                    cardLayout.handS[indexS++] = card[i];
                } else {
                    cardLayout.handN[indexN++] = card[i];
                }
                seqCount++;
            }
            motionSeq++;
        } else if(motionSeq == 1) { // stock pile -> trump
            CardLayout cardLayout = main.engine.getCardLayout();
            cardLayout.trump = mMove.card;
            motionSeq++;
        } else if(motionSeq == 2) { // reverse
            main.soundManager.play(1);
            mFlip.card.setReverse(false);
            motionSeq++;
        } else if(motionSeq == 3) { // reverse
            for(int i=0; i<mFlipAll.card.length; i++)
                mFlipAll.card[i].setReverse(false);
            motionSeq++;
        } else if(motionSeq == 4) { // player's hand
            CardLayout cardLayout = main.engine.getCardLayout();
            for(int i=0; i<mMoveAll.card.length; i++)
                cardLayout.handS[i] = mMoveAll.card[i];
            changeTurn();
            main.engine.setState(GameEngine.STATE_BID_ELDER1);
            main.engine.setGameState(GameEngine.GAME_STATE_BID);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationDeal();
    }

    /**
     * Second deal. Step 0 deals six more cards into slots from DEAL_FIRST on, in chunks of
     * DEAL_SECOND_SEQ. Step 1 takes the pile's bottom card to the move-top spot, 2 turns it up,
     * and 3 moves it back onto the top of the pile. Step 4 turns S's new cards up and 5 sorts S's
     * hand.
     */
    void setAnimationDealNine() {
        if(motionSeq == 0) {    // deal
            CardLayout cardLayout = main.engine.getCardLayout();

            Card[] card = new Card[6];
            DrawBitmap[] fromArea = new DrawBitmap[card.length];
            DrawBitmap[] toArea = new DrawBitmap[card.length];
            int turn = main.engine.getDealer() != GameEngine.PLAYER_S ? 1 : 0;
            DrawBitmap areaStockPile = getBitmapAreaStockPile();
            DrawBitmap[] areaS = getBitmapAreaHandS();
            DrawBitmap[] areaN = getBitmapAreaHandN();
            int indexS = GameEngine.DEAL_FIRST;
            int indexN = GameEngine.DEAL_FIRST;
            int count = 0;
            int seqCount = 0;
            int startIndex = 0;
            int endIndex = card.length;
            for(int i=startIndex; i<endIndex; i++) {
                if(seqCount == GameEngine.DEAL_SECOND_SEQ[count]) {
                    seqCount = 0;
                    turn ^= 0x01;   // toggle turn
                    count++;
                }
                card[i] = cardLayout.pile.popCard();
                if(turn == 1) {
                    fromArea[i] = areaStockPile;
                    toArea[i] = areaS[indexS];
                    indexS++;
                } else {
                    fromArea[i] = areaStockPile;
                    toArea[i] = areaN[indexN];
                    indexN++;
                }
                seqCount++;
            }

            // Initialize PanelView.setMotionMoveAllTypeC
            setMotionMoveAllTypeC(card, fromArea, toArea);
            main.soundManager.play(2, getSoundDealNineLoopCount());
            anmManager.init(AC_DEAL_NINE, 8);
        } else if(motionSeq == 1) {
            setMotionMove(main.engine.getPile().popBottomCard(), getBitmapAreaStockPile(),
                    getBitmapAreaMoveTop(), 1);
            anmManager.init(AC_DEAL_NINE, 5);
        } else if(motionSeq == 2) { // reverse
            setMotionFlip(mMove.card, getBitmapAreaMoveTop());
            anmManager.init(AC_DEAL_NINE, 2);
        } else if(motionSeq == 3) {
            setMotionMove(mFlip.card, getBitmapAreaMoveTop(), getBitmapAreaStockPile());
            anmManager.init(AC_DEAL_NINE, 5);
        } else if(motionSeq == 4) { // reverse
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] card = cardLayout.handS;
            // Sized for the three face-down cards S receives in this deal; unused entries stay
            // null, which ends the flip list.
            Card[] cardFlipAll = new Card[3];
            DrawBitmap[] toArea = new DrawBitmap[cardFlipAll.length];
            DrawBitmap[] handAreaS = getBitmapAreaHandS();
            int index = 0;
            for(int i=0; i<card.length; i++) {
                if(card[i] != null && card[i].getReverse()) {
                    cardFlipAll[index] = card[i];
                    toArea[index] = handAreaS[i];
                    index++;
                }
            }
            setMotionFlipAll(cardFlipAll, toArea, 2);
            anmManager.init(AC_DEAL_NINE, 3);
        } else if(motionSeq == 5) {
            // player's hand
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] card = main.engine.getSortedHandS(main.settings.getAutoSort());
            DrawBitmap[] fromArea = new DrawBitmap[card.length];
            DrawBitmap[] toArea = new DrawBitmap[card.length];
            DrawBitmap[] areaS = getBitmapAreaHandS();
            int index = 0;
            int startIndex = 0;
            int endIndex = card.length;
            for(int i=startIndex; i<endIndex; i++) {
                fromArea[i] = areaS[main.engine.getListIndex(cardLayout.handS, card[i])];
                toArea[i] = areaS[index];
                index++;
            }
            for(int i=0; i<cardLayout.handS.length; i++)
                cardLayout.handS[i] = null;
            setMotionMoveAll(card, fromArea, toArea);
            anmManager.init(AC_DEAL_NINE, 6);
        }
        startAnimation();
    }

    /**
     * Commits each step of the second deal. At the end, the holder of the dix (S is checked first)
     * gets the turn to exchange it. If neither player holds it, melding starts with the non-dealer
     * as the turn passes from the dealer.
     */
    void exitAnimationDealNine() {
        if(motionSeq == 0) {    // deal
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] card = mMoveAllTypeC.card;
            int turn = main.engine.getDealer() != GameEngine.PLAYER_S ? 1 : 0;
            int indexS = GameEngine.DEAL_FIRST;
            int indexN = GameEngine.DEAL_FIRST;
            int count = 0;
            int seqCount = 0;
            int startIndex = 0;
            int endIndex = card.length;
            for(int i=startIndex; i<endIndex; i++) {
                if(seqCount == GameEngine.DEAL_SECOND_SEQ[count]) {
                    seqCount = 0;
                    turn ^= 0x01;   // toggle turn
                    count++;
                }
                if(turn == 1) {
                    cardLayout.handS[indexS++] = card[i];
                } else {
                    cardLayout.handN[indexN++] = card[i];
                }
                seqCount++;
            }
            motionSeq++;
        } else if(motionSeq == 1) {
            motionSeq++;
        } else if(motionSeq == 2) { // reverse
            main.soundManager.play(1);
            mFlip.card.setReverse(false);
            motionSeq++;
        } else if(motionSeq == 3) { // move top -> stock pile
            CardLayout cardLayout = main.engine.getCardLayout();
            cardLayout.pile.pushCard(mMove.card);
            motionSeq++;
        } else if(motionSeq == 4) { // reverse
            for(int i=0; i<mFlipAll.card.length; i++)
                mFlipAll.card[i].setReverse(false);
            motionSeq++;
        } else if(motionSeq == 5) { // player's hand
            CardLayout cardLayout = main.engine.getCardLayout();
            for(int i=0; i<mMoveAll.card.length; i++)
                cardLayout.handS[i] = mMoveAll.card[i];
            boolean isDixAtHandS = main.engine.containDixInHand(1);
            int state;
            int gameState;
            if(isDixAtHandS) {
                state = GameEngine.STATE_DIX;
                gameState = GameEngine.GAME_STATE_DIX;
                setTurn(GameEngine.PLAYER_S);
            } else {
                boolean isDixAtHandN = main.engine.containDixInHand(2);
                if(isDixAtHandN) {
                    state = GameEngine.STATE_DIX;
                    gameState = GameEngine.GAME_STATE_DIX;
                    setTurn(GameEngine.PLAYER_N);
                } else {
                    state = GameEngine.STATE_MELD_ELDER1;
                    gameState = GameEngine.GAME_STATE_MELD;
                    changeTurn();
                    setAutoSequence();
                }
            }
            main.engine.setState(state);
            main.engine.setGameState(gameState);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationDealNine();
    }

    void setAnimationExchange() {
        if(main.engine.getTurn() == GameEngine.PLAYER_S)
            setAnimationExchangeS();
        else if(main.engine.getTurn() == GameEngine.PLAYER_N)
            setAnimationExchangeN();
    }

    void exitAnimationExchange() {
        if(main.engine.getTurn() == GameEngine.PLAYER_S)
            exitAnimationExchangeS();
        else if(main.engine.getTurn() == GameEngine.PLAYER_N)
            exitAnimationExchangeN();
    }

    /**
     * Local exchange in one motion. The new hand is the old one without the dix, with the trump
     * added, then sorted. All hand cards move to their new slots, the trump moves in and the dix
     * moves to the trump spot; motionCount is the hand's card count plus one for the trump. The
     * layout is updated before the animation, so the motion draws the cards.
     */
    void setAnimationExchangeS() {
        if(motionSeq == 0) { // trump -> hand(s)
            CardLayout cardLayout = main.engine.getCardLayout();

            // Brain
            brainMemoryExchange(cardLayout.trump, motionCard);

            Card[] oldHandS = cardLayout.handS;
            Card[] card = main.engine.copyCardList(oldHandS);
            main.engine.removeCardFromHand(card, motionCard);
            main.engine.addCardToHand(card, cardLayout.trump);
            Card[] newHandS = main.engine.getSortedHand(card, true, main.settings.getAutoSort());

            int motionCount = main.engine.getCardCount(oldHandS) + 1; // hand cards & trump
            Card[] motionAll = new Card[motionCount];
            DrawBitmap[] fromArea = new DrawBitmap[motionAll.length];
            DrawBitmap[] toArea = new DrawBitmap[motionAll.length];

            DrawBitmap handAreaS[] = getBitmapAreaHandS();
            DrawBitmap trumpArea = getBitmapAreaTrump();

            setAnimationDataHandMoveSingle(motionAll, fromArea, toArea, oldHandS, newHandS,
                    handAreaS, handAreaS, cardLayout.trump, motionCard,
                    trumpArea, trumpArea, 0);

            cardLayout.trump = motionCard;
            for(int i=0; i<newHandS.length; i++)
                cardLayout.handS[i] = newHandS[i];
            setMotionMoveAll(motionAll, fromArea, toArea, 2);
            anmManager.init(AC_EXCHANGE, 6);
        }
        startAnimation();
    }

    /**
     * After the exchange the non-dealer announces the first meld.
     */
    void exitAnimationExchangeS() {
        if(motionSeq == 0) {
            setTurnToNonDealer();
            setAutoSequence();
            main.engine.setState(GameEngine.STATE_MELD_ELDER1);
            main.engine.setGameState(GameEngine.GAME_STATE_MELD);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationExchangeS();
    }

    /**
     * Remote exchange in three steps. Step 0 turns the dix face up from N's last slot and empties
     * its slot, 1 swaps it with the trump, and 2 turns the old trump face down in N's hand;
     * exitAnimationExchangeN stores that card in the dix's former slot.
     */
    void setAnimationExchangeN() {
        if(motionSeq == 0) {    // Show card & flip
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] handN = cardLayout.handN;
            Card card = motionCard;
            DrawBitmap fromArea = getBitmapAreaHandByIndexN(handN.length - 1);
            handN[motionCardIndex] = null;
            setMotionFlip(card, fromArea);
            anmManager.init(AC_EXCHANGE, 2);
        } else if(motionSeq == 1) { // Exchange
            CardLayout cardLayout = main.engine.getCardLayout();
            DrawBitmap toArea = getBitmapAreaHandByIndexN(cardLayout.handN.length - 1);
            DrawBitmap fromArea = getBitmapAreaTrump();
            Card[] card = new Card[2];
            DrawBitmap[] fromAreaList = new DrawBitmap[card.length];
            DrawBitmap[] toAreaList = new DrawBitmap[card.length];
            card[0] = motionCard;
            card[1] = cardLayout.trump;
            fromAreaList[0] = toArea;
            fromAreaList[1] = fromArea;
            toAreaList[0] = fromArea;
            toAreaList[1] = toArea;
            cardLayout.trump = null;
            setMotionMoveAll(card, fromAreaList, toAreaList);
            anmManager.init(AC_EXCHANGE, 6);
        } else if(motionSeq == 2) { // Flip old trump in hand
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] handN = cardLayout.handN;
            DrawBitmap toArea = getBitmapAreaHandByIndexN(handN.length - 1);
            Card card = mMoveAll.card[1];
            setMotionFlip(card, toArea);
            anmManager.init(AC_EXCHANGE, 2);
        }
        startAnimation();
    }

    void exitAnimationExchangeN() {
        if(motionSeq == 0) {
            motionCard.setReverse(false);
            motionSeq++;
        }
        else if(motionSeq == 1) {
            CardLayout cardLayout = main.engine.getCardLayout();
            cardLayout.trump = mMoveAll.card[0];
            motionSeq++;
        }
        else if(motionSeq == 2) {
            CardLayout cardLayout = main.engine.getCardLayout();
            cardLayout.handN[motionCardIndex] = mFlip.card;
            mFlip.card.setReverse(true);

            setTurnToNonDealer();
            setAutoSequence();
            main.engine.setState(GameEngine.STATE_MELD_ELDER1);
            main.engine.setGameState(GameEngine.GAME_STATE_MELD);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationExchangeN();
    }

    /**
     * Reveal routing by the player revealing: S's meld rises to the meld row, while N's meld turns
     * face up.
     */
    void setAnimationReveal1() {
        if(main.engine.getTurn() == GameEngine.PLAYER_S)
            setAnimationReveal1S();
        else if(main.engine.getTurn() == GameEngine.PLAYER_N)
            setAnimationReveal1N();
    }

    void exitAnimationReveal1() {
        if(main.engine.getTurn() == GameEngine.PLAYER_S)
            exitAnimationReveal1S();
        else if(main.engine.getTurn() == GameEngine.PLAYER_N)
            exitAnimationReveal1N();
    }

    /**
     * Step 0 raises the meld cards. Step 1 tells the computer's memory about the meld and
     * announces twenty or fifty by card count, waiting on the message.
     */
    void setAnimationReveal1S() {
        if(motionSeq == 0) {    // Move to meld area
            CardLayout cardLayout = main.engine.getCardLayout();
            main.soundManager.play(2);

            int size = motionCardIndexList.length;
            Card[] card = new Card[size];
            DrawBitmap[] fromArea = new DrawBitmap[size];
            DrawBitmap[] toArea = new DrawBitmap[size];

            DrawBitmap[] handAreaS = getBitmapAreaHandS();
            DrawBitmap[] meldAreaS = getBitmapAreaMeldS();
            for(int i=0; i<size; i++) {
                int index = motionCardIndexList[i];
                card[i] = cardLayout.handS[index];
                fromArea[i] = handAreaS[index];
                toArea[i] = meldAreaS[index];
            }
            setMotionMoveAll(card, fromArea, toArea, 2);
            anmManager.init(AC_REVEAL1, 6);
        } else if(motionSeq == 1) {
            brainMemoryMeld(main.engine.getCardLayout().meld);
            initDrawMessage();
            setDrawMessage(getDrawBitmapSequence5(motionCardIndexList.length), posMsgWidthSmall);
            drawView();
            setMotionWait(getAnimationSpeedMessage());
            anmManager.init(AC_REVEAL1, 4);
        } 
        startAnimation();
    }

    /**
     * After the announcement, the other player must acknowledge it in STATE_MELD_REVEAL.
     */
    void exitAnimationReveal1S() {
        if(motionSeq == 0) {
            motionSeq++;
        }
        else if(motionSeq == 1) {
            changeTurn();
            main.engine.setState(GameEngine.STATE_MELD_REVEAL);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationReveal1S();
    }

    /**
     * N's meld cards are first moved to the end of N's hand, then turned face up. The announcement
     * waits only in replay; in live play the local player's OK button ends it.
     */
    void setAnimationReveal1N() {
        if(motionSeq == 0) {    // Show card & flip
            CardLayout cardLayout = main.engine.getCardLayout();
            initDrawMessage();
            main.engine.moveHandCardToLastForPlayerN(motionCardIndexList);

            int size = motionCardIndexList.length;
            Card[] card = new Card[size];
            DrawBitmap[] fromArea = new DrawBitmap[size];
            DrawBitmap[] handAreaN = getBitmapAreaHandN();
            for(int i=0; i<size; i++) {
                int index = motionCardIndexList[i];
                card[i] = cardLayout.handN[index];
                fromArea[i] = handAreaN[index];
            }
            setMotionFlipAll(card, fromArea, 2);
            anmManager.init(AC_REVEAL1, 3);
        } else if(motionSeq == 1) {
            setDrawMessage(getDrawBitmapSequence5(motionCardIndexList.length), posMsgWidthSmall);
            drawView();
            if(main.context.isReplayMode()) {
                setMotionWait(getAnimationSpeedMessage());
                anmManager.init(AC_REVEAL1, 4);
            } else {
                anmManager.init(AC_REVEAL1, 0);
            }
        }
        startAnimation();
    }

    void exitAnimationReveal1N() {
        if(motionSeq == 0) {
            main.soundManager.play(1);
            for(int i=0; i<mFlipAll.card.length; i++)
                mFlipAll.card[i].setReverse(false);
            motionSeq++;
        }
        else if(motionSeq == 1) {
            changeTurn();
            main.engine.setState(GameEngine.STATE_MELD_REVEAL);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationReveal1N();
    }

    /**
     * The player to move here is the one acknowledging, so a turn of N means S's meld goes back
     * and a turn of S means N's meld is turned down.
     */
    void setAnimationReveal2() {
        if(main.engine.getTurn() == GameEngine.PLAYER_N)
            setAnimationReveal2S();
        else if(main.engine.getTurn() == GameEngine.PLAYER_S)
            setAnimationReveal2N();
    }

    void exitAnimationReveal2() {
        if(main.engine.getTurn() == GameEngine.PLAYER_N)
            exitAnimationReveal2S();
        else if(main.engine.getTurn() == GameEngine.PLAYER_S)
            exitAnimationReveal2N();
    }

    /**
     * S's meld cards drop from the meld row back into their slots; the meld is cleared before the
     * motion starts.
     */
    void setAnimationReveal2S() {
        if(motionSeq == 0) {    // Move from meld area to hand
            CardLayout cardLayout = main.engine.getCardLayout();
            
            int[] index = main.engine.getCardIndexFromMeld(1);
            motionCardIndexList = index;
            int size = motionCardIndexList.length;
            DrawBitmap[] handAreaS = getBitmapAreaHandS();
            DrawBitmap[] meldAreaS = getBitmapAreaMeldS();

            Card[] card = new Card[size];
            DrawBitmap[] fromArea = new DrawBitmap[size];
            DrawBitmap[] toArea = new DrawBitmap[size];
            for(int i=0; i<size; i++) {
                int idx = motionCardIndexList[i];
                card[i] = cardLayout.handS[idx];
                fromArea[i] = meldAreaS[idx];
                toArea[i] = handAreaS[idx];
            }
            main.engine.initMeld();
            setMotionMoveAll(card, fromArea, toArea, 2);
            anmManager.init(AC_REVEAL2, 6);
        }
        startAnimation();
    }

    /**
     * Marks S's used cards, then asks nextAutoSequence about the engine's getOpponent() player. If
     * it returns true, the turn passes and that player may meld again in STATE_MELD_ADDITIONAL.
     * Otherwise tricks start, with the dealer to play if a first-trick card lies on the table and
     * the non-dealer otherwise.
     */
    void exitAnimationReveal2S() {
        if(motionSeq == 0) {
            CardLayout cardLayout = main.engine.getCardLayout();

            // Selected card index
            main.engine.setSelectedIndexS(motionCardIndexList);
            if(nextAutoSequence(main.engine.getOpponent())) {   // Opponent has another sequence
                changeTurn();
                main.engine.setState(GameEngine.STATE_MELD_ADDITIONAL);
                stopAnimation(getThinkState());
                return;
            }

            initTrick();
            // select next player according to previous first action
            if(cardLayout.cardS != null || cardLayout.cardN != null)    // previous first action
                setTurnToDealer();
            else
                setTurnToNonDealer();
            main.engine.setState(GameEngine.STATE_TRICK);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationReveal2S();
    }

    /**
     * N's meld cards turn face down again in place; the meld is cleared first.
     */
    void setAnimationReveal2N() {
        if(motionSeq == 0) {    // Show card & flip
            CardLayout cardLayout = main.engine.getCardLayout();
            int[] index = main.engine.getCardIndexFromMeld(2);
            motionCardIndexList = index;
            int size = motionCardIndexList.length;

            Card[] card = new Card[size];
            DrawBitmap[] fromArea = new DrawBitmap[size];
            DrawBitmap[] handAreaN = getBitmapAreaHandN();
            for(int i=0; i<size; i++) {
                int idx = motionCardIndexList[i];
                card[i] = cardLayout.handN[idx];
                fromArea[i] = handAreaN[idx];
            }
            main.engine.initMeld();
            setMotionFlipAll(card, fromArea, 2);
            anmManager.init(AC_REVEAL2, 3);
        }
        startAnimation();
    }




    /**
     * Same flow as exitAnimationReveal2S for N's meld: the cards are face down again and N's used
     * cards are marked, followed by another meld or the start of tricks.
     */
    void exitAnimationReveal2N() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }

            main.engine.setSelectedIndexN(motionCardIndexList);

            if (nextAutoSequence(main.engine.getOpponent())) {
                changeTurn();
                main.engine.setState(GameEngine.STATE_MELD_ADDITIONAL);
            } else {
                initTrick();
                // no card on the table yet: non dealer leads
                if (cards.cardS == null && cards.cardN == null) {
                    setTurnToNonDealer();
                } else {
                    setTurnToDealer();
                }
                main.engine.setState(GameEngine.STATE_TRICK);
            }
            stopAnimation(getThinkState());
        } else {
            setAnimationReveal2N();
        }
    }

    void setAnimationTrick() {
        if (main.engine.getTurn() == GameEngine.PLAYER_S) {
            // south pick out card
            setAnimationTrickS();
        } else if (main.engine.getTurn() == GameEngine.PLAYER_N) {
            setAnimationTrickN();
        }
    }

    void exitAnimationTrick() {
        if (main.engine.getTurn() == GameEngine.PLAYER_S) {
            exitAnimationTrickS();
        } else if (main.engine.getTurn() == GameEngine.PLAYER_N) {
            exitAnimationTrickN();
        }
    }


    /**
     * Step 0 plays S's card. In drag mode the card was already dropped in the slot, so no motion
     * runs; otherwise the other hand cards close up while the card moves to the S trick slot. Step
     * 1 handles bella: if the card is a bella card and that player's bella flag is already set,
     * POINT_BELLA is added and announced; a bella card without the flag only sets it.
     */
    void setAnimationTrickS() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
                anmManager.init(AC_TRICK, 0);
                startAnimation();
            } else {
                // move down south card
                Card[] prevHandS = cards.handS;
                Card[] handS;
                Card cardS = cards.handS[motionCardIndex];
                int size = main.engine.getHandCountS();
                handS = new Card[size];
                DrawBitmap[] prevHandD = new DrawBitmap[size];
                DrawBitmap[] handD = new DrawBitmap[size];
                int start = 0;
                setAnimationDataHandMoveSingleOut(handS, prevHandD, handD,
                        prevHandS, cardS, getBitmapAreaHandS(size),
                        getBitmapAreaHandS(size - 1),
                        getBitmapAreaTrickCardS(), start);

                setMotionMoveAll(handS, prevHandD, handD
                        , 2);
                anmManager.init(AC_TRICK, 6);
                startAnimation();
            }
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            boolean bella = main.engine.isBella(cards.cardS);
            // check bella and 20 point
            if (bella && main.engine.getBellaFlg(1)) {
                main.engine.addTrickScoreS(GameEngine.POINT_BELLA);
                setDrawMessage(bmpMsgBella, posMsgWidthSmall);
                drawView();
                setMotionWait(getAnimationSpeedMessage());
                anmManager.init(AC_TRICK, 4);
                startAnimation();
            } else {
                // not check bella
                if (bella) {
                    main.engine.setBellaFlg(1, true);
                }
                anmManager.init(AC_TRICK, 0);
                startAnimation();
            }
        }
    }

    /**
     * Step 0 commits the card to the S trick slot. In step 1, the first-trick card returns play to
     * meld confirm; with one card on the table the other player follows; with both,
     * checkTrickWinner(2) picks the winner, and the trick is turned down at once or waits for a
     * tap.
     */
    void exitAnimationTrickS() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            main.soundManager.play(1);
            cards.handS[motionCardIndex] = null;
            cards.cardS = motionCard;
            motionSeq++;
            setAnimationTrickS();

        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            initDrawMessage();
            if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK_MOVE) {
                changeTurn();
                main.engine.setState(GameEngine.STATE_MELD_CONFIRM);
                stopAnimation(getThinkState());
            } else {
                if (cards.cardS == null || cards.cardN == null) {
                    changeTurn();
                    main.engine.setState(GameEngine.STATE_TRICK);
                    stopAnimation(getThinkState());
                } else {
                    // both played card
                    motionTrickWinner = main.engine.checkTrickWinner(2);
                    motionTrickArrowFlg = true;
                    if (main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
                        // auto face down
                        clickTrickCheck();
                    } else {
                        main.engine.setTurn(GameEngine.PLAYER_S);
                        main.engine.setState(GameEngine.STATE_TRICK_CHECK);
                        stopAnimation(getThinkState());
                    }
                }
            }
        } else {
            setAnimationTrickS();
        }
    }

    /**
     * N's card turns face up while it moves to the N trick slot and the rest of N's hand closes
     * up, all in one motion. Step 1 handles bella as for S.
     */
    void setAnimationTrickN() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            Card[] handN = cards.handN;
            Card cardS = handN[motionCardIndex];
            Card[] handRemoved = main.engine.copyHandWithRemovedCard(handN, cardS);
            int sizeS = main.engine.getHandCountN();
            int sizeD = sizeS - 1;
            Card[] prevHandData = new Card[sizeD];
            DrawBitmap[] prevHandD = new DrawBitmap[sizeD];
            DrawBitmap[] handD = new DrawBitmap[sizeD];
            int start = 0;
            DrawBitmap[] bmpHandS = getBitmapAreaHandN(sizeS);
            DrawBitmap[] bmpHandD = getBitmapAreaHandN(sizeD);
            DrawBitmap bmpCardS = bmpHandS[motionCardIndex];
            DrawBitmap bmpCardD = getBitmapAreaTrickCardN();

            setAnimationDataHandMove(prevHandData, prevHandD, handD,
                    handN, handRemoved, bmpHandS, bmpHandD, start);

            setMotionPlayCardFlip(cardS, bmpCardS, bmpCardD, 2, false, 0.0F, 0.0F,
                    prevHandData, prevHandD, handD, false, 0.0F);
            anmManager.init(AC_TRICK, 14);
            startAnimation();
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            boolean bella = main.engine.isBella(cards.cardN);
            // check bella and 20 point
            if (bella && main.engine.getBellaFlg(2)) {
                main.engine.addTrickScoreN(GameEngine.POINT_BELLA);
                setDrawMessage(bmpMsgBella, posMsgWidthSmall);
                drawView();
                setMotionWait(getAnimationSpeedMessage());
                anmManager.init(AC_TRICK, 4);
                startAnimation();
            } else {
                // not check bella
                if (bella) {
                    main.engine.setBellaFlg(2, true);
                }
                anmManager.init(AC_TRICK, 0);
                startAnimation();
            }
        }
    }

    /**
     * Commits N's card: its slot is emptied, the hand is left-aligned, and the card is placed face
     * up in the N trick slot.
     */
    void exitAnimationTrickN() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            main.soundManager.play(1);
            cards.handN[motionCardIndex] = null;
            cards.handN = main.engine.getLeftAlignedCardList(cards.handN);
            cards.cardN = motionCard;
            cards.cardN.setReverse(false);
            motionSeq++;
            setAnimationTrickN();
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            initDrawMessage();
            if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK_MOVE) {
                changeTurn();
                main.engine.setState(GameEngine.STATE_MELD_CONFIRM);
                stopAnimation(getThinkState());
            } else {
                if (cards.cardS == null || cards.cardN == null) {
                    changeTurn();
                    main.engine.setState(GameEngine.STATE_TRICK);
                    stopAnimation(getThinkState());
                } else {
                    // both played card
                    motionTrickWinner = main.engine.checkTrickWinner(1);
                    motionTrickArrowFlg = true;
                    if (main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
                        // auto face down
                        clickTrickCheck();
                    } else {
                        main.engine.setTurn(GameEngine.PLAYER_S);
                        main.engine.setState(GameEngine.STATE_TRICK_CHECK);
                        stopAnimation(getThinkState());
                    }
                }
            }
        } else {
            setAnimationTrickN();
        }
    }

    /**
     * Trick check. Step 0 feeds both cards to the computer's memory and waits (only with auto
     * face-down or in replay), step 1 turns both cards down, and step 2 moves both to the winner's
     * waste. The trick slots are emptied before the final move, and the winner's card is always
     * last in the motion.
     */
    void setAnimationTrickCheck() {
        if (motionSeq == 0) {
            // if auto face down, show waste trick after short wait
            CardLayout cards = main.engine.getCardLayout();
            brainMemoryTrick(cards.cardN, cards.cardS);

            drawView();
            if (main.context.isReplayMode() || main.settings.getAutoFaceDown()) {
                setMotionWait(getAnimationSpeedTrick());
                anmManager.init(AC_TRICK_CHECK, 4);
                startAnimation();
            } else {
                anmManager.init(AC_TRICK_CHECK, 0);
                startAnimation();
            }
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            Card[] card = new Card[2];
            DrawBitmap[] bmp = new DrawBitmap[2];
            card[0] = cards.cardS;
            card[1] = cards.cardN;
            bmp[0] = getBitmapAreaTrickCardS();
            bmp[1] = getBitmapAreaTrickCardN();
            setMotionFlipAll(card, bmp, 2);
            anmManager.init(AC_TRICK_CHECK, 3);
            startAnimation();
        } else if (motionSeq == 2) {
            CardLayout cards = main.engine.getCardLayout();

            main.soundManager.play(2);

            // set all card move to the winner's waste
            Card[] card = new Card[2];
            DrawBitmap[] prevBmp = new DrawBitmap[2];
            DrawBitmap[] destBmp = new DrawBitmap[2];
            if (motionTrickWinner == 1) {
                card[0] = cards.cardN;
                card[1] = cards.cardS;
                prevBmp[0] = getBitmapAreaTrickCardN();
                prevBmp[1] = getBitmapAreaTrickCardS();
                destBmp[0] = getBitmapAreaWasteS();
                destBmp[1] = destBmp[0];
            } else {
                card[0] = cards.cardS;
                card[1] = cards.cardN;
                prevBmp[0] = getBitmapAreaTrickCardS();
                prevBmp[1] = getBitmapAreaTrickCardN();
                destBmp[0] = getBitmapAreaWasteN();
                destBmp[1] = destBmp[0];
            }
            cards.cardS = null;
            cards.cardN = null;

            setMotionMoveAll(card, prevBmp, destBmp);
            anmManager.init(AC_TRICK_CHECK, 6);
            startAnimation();
        }
    }

    /**
     * Step 2 adds both cards' points to the winner's trick score, pushes them onto that waste in
     * the animation's order, and gives the winner the next lead. After countTrick, another trick
     * follows if checkNextTrick allows it; otherwise the last-trick point goes to the winner and
     * the deal ends.
     */
    void exitAnimationTrickCheck() {
        if (motionSeq == 0) {
            motionTrickArrowFlg = false;
            motionSeq++;
            setAnimationTrickCheck();
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            cards.cardS.setReverse(true);
            cards.cardN.setReverse(true);
            motionSeq++;
            setAnimationTrickCheck();
        } else if (motionSeq == 2) {
            CardLayout cards = main.engine.getCardLayout();
            int point1 = main.engine.getCardPoint(mMoveAll.card[0]);
            int point2 = main.engine.getCardPoint(mMoveAll.card[1]);
            int turn;

            if (motionTrickWinner == 1) {
                main.engine.addTrickScoreS(point1);
                main.engine.addTrickScoreS(point2);
                cards.wasteS.pushCard(mMoveAll.card[0]);
                cards.wasteS.pushCard(mMoveAll.card[1]);
                turn = 1;
            } else {
                main.engine.addTrickScoreN(point1);
                main.engine.addTrickScoreN(point2);
                cards.wasteN.pushCard(mMoveAll.card[0]);
                cards.wasteN.pushCard(mMoveAll.card[1]);
                turn = 2;
            }
            setTurn(turn);

            // count completed trick
            main.engine.countTrick();
            // trick check
            if (main.engine.checkNextTrick()) {
                main.engine.setState(GameEngine.STATE_TRICK);
                stopAnimation(getThinkState());
            } else {
                main.engine.setLastTrickPoint(motionTrickWinner);
                // set deal end
                cancelAnimation(0);
                setDealEnd();
            }
        } else {
            setAnimationTrickCheck();
        }
        return;
    }

    // return (offset + actual move data)
    int setAnimationDataHandMoveSingleIn(Card[] prevCard, DrawBitmap[] prevBmp,
                                          DrawBitmap[] destBmp,
                                          Card[] handData, Card[] handD,
                                          Card cardDown,
                                          DrawBitmap[] bmpHandData,
                                          DrawBitmap[] bmpHandD,
                                          DrawBitmap bmpCardDown,
                                          int start) {
        // Hand rearrangement with one card coming into the hand from bmpCardDown.
        return setAnimationDataHandMoveSingle(prevCard, prevBmp, destBmp, handData, handD,
                bmpHandData, bmpHandD, cardDown, null, bmpCardDown, null, start);
    }

    /**
     * Works out the hand after cardUp leaves by copying handData and emptying that card's slot,
     * then builds the motion with the card going to bmpCardUp.
     */
    int setAnimationDataHandMoveSingleOut(Card[] prevCard, DrawBitmap[] prevBmp,
                                           DrawBitmap[] destBmp,
                                           Card[] handData, Card cardUp,
                                           DrawBitmap[] bmpHandData,
                                           DrawBitmap[] bmpHandD,
                                           DrawBitmap bmpCardUp,
                                           int start) {
        Card[] handD = main.engine.copyCardList(handData);
        int index = main.engine.getListIndex(handD, cardUp);
        if (index >= 0) {
            handD[index] = null;
        }
        return setAnimationDataHandMoveSingleOut(prevCard, prevBmp, destBmp, handData, handD, cardUp,
                bmpHandData, bmpHandD, bmpCardUp, start);
    }

    // return (offset + actual move data)
    int setAnimationDataHandMoveSingleOut(Card[] prevCard, DrawBitmap[] prevBmp,
                                           DrawBitmap[] destBmp,
                                           Card[] handData, Card[] handD,
                                           Card cardUp,
                                           DrawBitmap[] bmpHandData,
                                           DrawBitmap[] bmpHandD,
                                           DrawBitmap bmpCardUp,
                                           int start) {
        // Hand rearrangement with one card leaving the hand to bmpCardUp.
        return setAnimationDataHandMoveSingle(prevCard, prevBmp, destBmp, handData, handD,
                bmpHandData, bmpHandD, null, cardUp, null, bmpCardUp, start);
    }

    // return (offset + actual move data)
    int setAnimationDataHandMoveSingle(Card[] prevCard, DrawBitmap[] prevBmp,
                                        DrawBitmap[] destBmp,
                                        Card[] handData, Card[] handD,
                                        DrawBitmap[] bmpHandData,
                                        DrawBitmap[] bmpHandD,
                                        Card cardDown, Card cardUp,
                                        DrawBitmap bmpCardDown, DrawBitmap bmpCardUp,
                                        int start) {
        // Single cards are wrapped in one-element arrays; a null area means no card moves in that
        // direction.
        Card[] cardD = null;
        DrawBitmap[] bmpCardD = null;
        Card[] cardU = null;
        DrawBitmap[] bmpCardU = null;
        if (bmpCardDown != null) {
            cardD = new Card[1];
            cardD[0] = cardDown;
            bmpCardD = new DrawBitmap[1];
            bmpCardD[0] = bmpCardDown;
        }
        if (bmpCardUp != null) {
            cardU = new Card[1];
            cardU[0] = cardUp;
            bmpCardU = new DrawBitmap[1];
            bmpCardU[0] = bmpCardUp;
        }

        return setAnimationDataHandMove(prevCard, prevBmp, destBmp, handData, handD,
                bmpHandData, bmpHandD, cardD, cardU, bmpCardD, bmpCardU, start);
    }

    // return (offset + actual move data)
    int setAnimationDataHandMoveIn(Card[] prevCard, DrawBitmap[] prevBmp,
                                    DrawBitmap[] destBmp,
                                    Card[] handData, Card[] handD,
                                    DrawBitmap[] bmpHandData,
                                    DrawBitmap[] bmpHandD,
                                    Card[] cardD, DrawBitmap[] bmpCardD,
                                    int start) {
        // The in, out and plain forms pass null for the lists they do not use.
        return setAnimationDataHandMove(prevCard, prevBmp, destBmp, handData, handD,
                bmpHandData, bmpHandD, cardD, null, bmpCardD, null, start);
    }

    // return (offset + actual move data)
    int setAnimationDataHandMoveOut(Card[] prevCard, DrawBitmap[] prevBmp,
                                     DrawBitmap[] destBmp,
                                     Card[] handData, Card[] handD,
                                     DrawBitmap[] bmpHandData,
                                     DrawBitmap[] bmpHandD,
                                     Card[] cardU, DrawBitmap[] bmpCardU,
                                     int start) {
        return setAnimationDataHandMove(prevCard, prevBmp, destBmp, handData, handD,
                bmpHandData, bmpHandD, null, cardU, null, bmpCardU, start);
    }

    // return (offset + actual move data)
    int setAnimationDataHandMove(Card[] prevCard, DrawBitmap[] prevBmp,
                                  DrawBitmap[] destBmp,
                                  Card[] handData, Card[] handD,
                                  DrawBitmap[] bmpHandData,
                                  DrawBitmap[] bmpHandD,
                                  int start) {

        return setAnimationDataHandMove(prevCard, prevBmp, destBmp, handData, handD,
                bmpHandData, bmpHandD, null, null, null, null, start);
    }

    // return (offset + actual move data)
    int setAnimationDataHandMove(Card[] prevCard, DrawBitmap[] prevBmp,
                                  DrawBitmap[] destBmp,
                                  Card[] handData, Card[] handD,
                                  DrawBitmap[] bmpHandData,
                                  DrawBitmap[] bmpHandD,
                                  Card[] cardD, Card[] cardU,
                                  DrawBitmap[] bmpCardD, DrawBitmap[] bmpCardU,
                                  int start) {
        // Fills the motion arrays from index start and returns the next free index. Cards in both
        // hands move from their old slot to their new one, cards in cardD move from their own
        // areas into their new slots, and cards in cardU move from their old slots to their areas;
        // a lookup that finds nothing (negative index) adds no move. Playing B from [A,B,C] to
        // [A,C] moves A from 0 to 0, C from 2 to 1, and B from slot 1 to its area, returning 3.
        // The arrays must be large enough for every move.
        int index;
        int j = start;
        int i;
        Card[] data = main.engine.getCardListWithoutNull(handData);
        Card[] dest = main.engine.getCardListWithoutNull(handD);

        // move card without down or up
        for (i = 0; i < data.length; i++) {
            index = main.engine.getListIndex(dest, data[i]);
            if (index >= 0) {
                // move
                prevCard[j] = data[i];
                prevBmp[j] = bmpHandData[i];
                destBmp[j] = bmpHandD[index];
                j++;
            }
        }

        // move down card
        if (cardD != null) {
            Card[] down = main.engine.getCardListWithoutNull(cardD);
            for (i = 0; i < down.length; i++) {
                index = main.engine.getListIndex(dest, down[i]);
                if (index >= 0) {
                    // move
                    prevCard[j] = down[i];
                    prevBmp[j] = bmpCardD[i];
                    destBmp[j] = bmpHandD[index];
                    j++;
                }
            }
        }

        // move up card
        if (cardU != null) {
            Card[] up = main.engine.getCardListWithoutNull(cardU);
            for (i = 0; i < up.length; i++) {
                index = main.engine.getListIndex(data, up[i]);
                if (index >= 0) {
                    // move
                    prevCard[j] = up[i];
                    prevBmp[j] = bmpHandData[index];
                    destBmp[j] = bmpCardU[i];
                    j++;
                }
            }
        }
        return j;
    }

    /**
     * Rank for the log and stats: a winner value of 3 gives 0 for both players; otherwise the
     * winner gets 1 and the other player 2.
     */
    int getGameRank(int player, int winner) {
        if (winner == 3) {
            return 0;
        }
        if (player == winner) {
            return 1;
        }
        return 2;
    }

    /**
     * True when both arguments name the same player.
     */
    boolean getGameWinner(int winner, int player) {
        return winner == player;
    }

    void initLanguage() {
    }
}
