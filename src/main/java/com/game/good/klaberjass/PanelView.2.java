package com.game.good.klaberjass;

/**
 * Game panel that wraps each shared bitmap from BitmapManager in its own DrawBitmap and keeps the
 * two message rows (S and N) across bitmap resizes.
 */
public class PanelView extends GeneralPanelView {

	DrawBitmap bmpCard2;
	DrawBitmap bmpCard3;
	DrawBitmap bmpCard6;
	DrawBitmap bmpCard7;
	DrawBitmap bmpBtn1;
	DrawBitmap bmpBtnArrow;
	DrawBitmap bmpBtnSpade;
	DrawBitmap bmpBtnHeart;
	DrawBitmap bmpBtnDiamond;
	DrawBitmap bmpBtnClub;
	DrawBitmap bmpBtnArrowS;
	DrawBitmap bmpBtnArrowN;
	DrawBitmap bmpBtnSquare;
	DrawBitmap bmpBtnSquareSpade;
	DrawBitmap bmpBtnSquareHeart;
	DrawBitmap bmpBtnSquareDiamond;
	DrawBitmap bmpBtnSquareClub;
	DrawBitmap bmpBtnDeal;
	DrawBitmap bmpBtnTake;
	DrawBitmap bmpBtnReply;
	DrawBitmap bmpBtnPass;
	DrawBitmap bmpBtnOK;
	DrawBitmap bmpBtnGood;
	DrawBitmap bmpBtnNotGood;
	DrawBitmap bmpBtnEqual;
	DrawBitmap bmpBtnTwenty;
	DrawBitmap bmpBtnFifty;
	DrawBitmap bmpBtnExchange;
	DrawBitmap bmpBtnSchmeiss;
	DrawBitmap bmpBtnReplay;
	DrawBitmap bmpBtnYes;
	DrawBitmap bmpBtnNo;
	DrawBitmap bmpMsg11;
	DrawBitmap bmpMsg12;
	DrawBitmap bmpMsg13;
	DrawBitmap bmpMsg21;
	DrawBitmap bmpMsg22;
	DrawBitmap bmpMsg23;
	DrawBitmap bmpMsg31;
	DrawBitmap bmpMsg32;
	DrawBitmap bmpMsg33;
	DrawBitmap bmpMsgOK;
	DrawBitmap bmpMsgSequences;
	DrawBitmap bmpMsgNoSequences;
	DrawBitmap bmpMsgGood;
	DrawBitmap bmpMsgNotGood;
	DrawBitmap bmpMsgEqual;
	DrawBitmap bmpMsgSpace;
	DrawBitmap bmpMsgTwenty;
	DrawBitmap bmpMsgFifty;
	DrawBitmap bmpMsgITake;
	DrawBitmap bmpMsgIPass;
	DrawBitmap bmpMsgTextSpade;
	DrawBitmap bmpMsgTextHeart;
	DrawBitmap bmpMsgTextDiamond;
	DrawBitmap bmpMsgTextClub;
	DrawBitmap bmpMsgHowHigh;
	DrawBitmap bmpMsgHowManyCards;
	DrawBitmap bmpMsgInTrumps;
	DrawBitmap bmpMsgNotInTrumps;
	DrawBitmap bmpMsgQuestion;
	DrawBitmap bmpMsgBella;
	DrawBitmap bmpMsgDix;
	DrawBitmap bmpMsgMelds;
	DrawBitmap bmpMsgSchmeiss;
	DrawBitmap bmpMsgYes;
	DrawBitmap bmpMsgNo;
	/**
	 * The three lengths bound the copy loops in initComponent. The BitmapManager arrays must be no
	 * longer than 13, 10 and 8.
	 */
	DrawBitmap[] bmpMsgRank = new DrawBitmap[13];
	DrawBitmap[] bmpMsgNum = new DrawBitmap[10];
	DrawBitmap[] bmpMsgNumText = new DrawBitmap[8];
	DrawBitmap bmpScore;
	DrawBitmap[] bmpScoreNum = new DrawBitmap[10];
	DrawBitmap bmpScoreMaker;
	DrawBitmap bmpScoreBoard;
	DrawBitmap bmpScoreDirectionS;
	DrawBitmap bmpScoreDirectionN;
	DrawBitmap bmpIconDisconnect;
	DrawBitmap bmpIconWarning;
	DrawBitmap bmpIconRematch;
	DrawBitmap bmpIconRematchCancel;
	DrawBitmap bmpAreaCardS;
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[9];
	DrawBitmap bmpAreaBtn1;
	DrawBitmap bmpAreaBtn21;
	DrawBitmap bmpAreaBtn22;
	DrawBitmap bmpAreaBtn23;
	DrawBitmap bmpAreaBtn31;
	DrawBitmap bmpAreaBtn32;
	DrawBitmap bmpAreaBtn33;
	DrawBitmap bmpAreaBtn34;
	DrawBitmap bmpAreaBtn35;
	DrawBitmap bmpAreaScore;

	int posMsgWidthSmall;
	int posMsgWidthMedium;
	int posMsgWidthLarge;

	/**
	 * initComponentPos runs first, before any DrawBitmap wrapper exists.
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

		// The area wrappers all share bmpCard1 or bmpBtn1, but each one is a separate DrawBitmap
		// instance.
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
	 * The old score bitmap is recycled before the reload, so bmpScore must be pointed at the new
	 * one before it is drawn again.
	 */
	public void changeBitmapScore(){
		BitmapManager bmpManager = main.bmpManager;

		bmpManager.recycleScore();
		bmpManager.loadScore();

		bmpScore.setBitmap(bmpManager.bmpScore);
	}

	/**
	 * The two message rows may be null. encDrawBitmapMsg and decDrawBitmapMsg pass null through
	 * unchanged.
	 */
	int drawMsgWidthS;
	int drawMsgWidthN;
	DrawBitmap[] bmpDrawMsgS;
	DrawBitmap[] bmpDrawMsgN;

	/**
	 * Saves the message rows as int codes rather than references. resizeBitmapPost can then
	 * rebuild them from whatever the message fields hold after the resize. Must be called before
	 * resizeBitmapPost.
	 */
	public void resizeBitmapPre(){
		backupDrawMsgS = encDrawBitmapMsg(bmpDrawMsgS);
		backupDrawMsgN = encDrawBitmapMsg(bmpDrawMsgN);
		backupDrawMsgWidthS = getValueFromWidth(drawMsgWidthS);
		backupDrawMsgWidthN = getValueFromWidth(drawMsgWidthN);
	}

	int[] backupDrawMsgS;
	int[] backupDrawMsgN;
	int backupDrawMsgWidthS;
	int backupDrawMsgWidthN;

	/**
	 * Reverses resizeBitmapPre. Any element that encoded to 0 comes back as null.
	 */
	public void resizeBitmapPost(){
		bmpDrawMsgS = decDrawBitmapMsg(backupDrawMsgS);
		bmpDrawMsgN = decDrawBitmapMsg(backupDrawMsgN);
		drawMsgWidthS = getWidthFromValue(backupDrawMsgWidthS);
		drawMsgWidthN = getWidthFromValue(backupDrawMsgWidthN);
	}

	/**
	 * The output has the same length and order as the input. Null elements, and bitmaps that are
	 * not message fields, become 0.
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
	 * Matches by reference (==), not by content. A wrapper holding the same bitmap but not stored
	 * in one of these fields encodes to 0. Every code here must stay paired with the same field in
	 * getDrawBitmapMsgBmp.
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
			// Codes 16 to 19 are unused on both sides, so they decode to null.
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
			// Array members encode as base plus index. For example, bmpMsgRank[4] becomes 104 and
			// bmpMsgNum[7] becomes 207. Each array must stay under 100 entries so the ranges don't
			// overlap.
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
	 * Inverse of getDrawBitmapMsgValue. 0 and any code without a mapping give null.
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
	 * Turns a width into a code that doesn't depend on size (1 to 3), so it can be mapped back to
	 * the width values in use after a resize. If two width fields are equal, the first match wins.
	 * Any other width gives 0.
	 */
	int getValueFromWidth(int value){
		if(value==posMsgWidthSmall)return 1;
		else if(value==posMsgWidthMedium)return 2;
		else if(value==posMsgWidthLarge)return 3;
		return 0;
	}

	/**
	 * 0 or an unknown code gives width 0.
	 */
	int getWidthFromValue(int value){
		if(value==1)return posMsgWidthSmall;
		else if(value==2)return posMsgWidthMedium;
		else if(value==3)return posMsgWidthLarge;
		return 0;
	}

	int getAnimationSpeedMessage(){
		return main.settings.getAnimationMessage();
	}

	int getAnimationSpeedTrick(){
		return main.settings.getAnimationTrick();
	}

	int getSoundDealLoopCount(){
		return getSoundDealLoopCount(6);
	}

	int getSoundDealNineLoopCount(){
		return getSoundDealLoopCount(3);
	}

	/**
	 * animationRate is read as a percentage and the result is truncated. For example, 6 sounds at
	 * rate 50 gives 3 loops, 6 at 75 gives 4 (from 4.5), and 3 at 30 gives 0.
	 */
	int getSoundDealLoopCount(int cntSounds){
		float animationRate = getAnimationRate();

		int cntLoop = (int)(cntSounds * (animationRate/100f));
		return cntLoop;
	}


}
