/*
 * Serializable copy of the board view's animation, message and selection state. The message
 * bitmaps and widths are not stored as they are: saveData turns them into int values through
 * PanelView's encode helpers, and loadData rebuilds them through the matching decode helpers, so
 * each encoder and decoder pair must stay inverse. After restoring, loadData reopens the deal-end
 * dialog if one was showing and refreshes the title bar.
 */
package com.game.good.klaberjass;

import java.io.Serializable;

class GameSavePanel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	Card motionCard;
	
	int motionCardIndex;
	
	int[] motionCardIndexList;
	
	boolean motionMsgInit;
	
	boolean motionChangeTurn;
	
	int motionNextState;
	
	int motionTrickWinner;
	
	boolean motionTrickArrowFlg;
	
	boolean netSaveFlg;
	
	int[] valueDrawMsgS;
	
	int[] valueDrawMsgN;
	
	int drawMsgWidthS;
	
	int drawMsgWidthN;
	
	Card selectedCard;
	
	int selectedCardIndex;
	
	boolean isShowingDialog;
	
	public void saveData ( PanelView src ) {
		motionCard = src.motionCard;
		motionCardIndex = src.motionCardIndex;
		motionCardIndexList = src.motionCardIndexList;
		motionMsgInit = src.motionMsgInit;
		motionChangeTurn = src.motionChangeTurn;
		motionNextState = src.motionNextState;
		motionTrickWinner = src.motionTrickWinner;
		motionTrickArrowFlg = src.motionTrickArrowFlg;
		netSaveFlg = src.netSaveFlg;
		// Stored as int arrays so that the holder stays serializable.
		valueDrawMsgS = src.encDrawBitmapMsg( src.bmpDrawMsgS );
		valueDrawMsgN = src.encDrawBitmapMsg( src.bmpDrawMsgN );
		drawMsgWidthS = src.getValueFromWidth( src.drawMsgWidthS );
		drawMsgWidthN = src.getValueFromWidth( src.drawMsgWidthN );
		selectedCard = src.selectedCard;
		selectedCardIndex = src.selectedCardIndex;
		isShowingDialog = src.isShowingDialog;
	}
	
	public void loadData( PanelView dst ) {
		dst.motionCard = motionCard;
		dst.motionCardIndex = motionCardIndex;
		dst.motionCardIndexList = motionCardIndexList;
		dst.motionMsgInit = motionMsgInit;
		dst.motionChangeTurn = motionChangeTurn;
		dst.motionNextState = motionNextState;
		dst.motionTrickWinner = motionTrickWinner;
		dst.motionTrickArrowFlg = motionTrickArrowFlg;
		dst.netSaveFlg = netSaveFlg;
		dst.bmpDrawMsgS = dst.decDrawBitmapMsg( valueDrawMsgS );
		dst.bmpDrawMsgN = dst.decDrawBitmapMsg( valueDrawMsgN );
		dst.drawMsgWidthS = dst.getWidthFromValue( drawMsgWidthS );
		dst.drawMsgWidthN = dst.getWidthFromValue( drawMsgWidthN );
		dst.selectedCard = selectedCard;
		dst.selectedCardIndex = selectedCardIndex;
		dst.isShowingDialog = isShowingDialog;
		// Runs after every field is assigned, so the UI calls below act on the restored state
		// rather than the previous one.
		if ( dst.isShowingDialog ) {
			dst.main.vPanel.showDealEndDialog();
		}
		dst.main.vPanel.setTitleBar();
	}
	
}
