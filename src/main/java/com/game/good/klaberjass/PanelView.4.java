package com.game.good.klaberjass;

import java.io.IOException;

public class PanelView extends GeneralPanelView {

	
	//カード領域
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[9];
	DrawBitmap bmpAreaCardS;

	//動作変数
	boolean motionMsgInit;//メッセージ初期化
	boolean motionChangeTurn;//ターン交代
	int motionNextState;//動作後の次の状態
	int motionSeq;
	Card motionCard;
	int motionCardIndex;
	int[] motionCardIndexList;

	//メッセージ幅
	int posMsgWidthSmall;
	int posMsgWidthMedium;
	int posMsgWidthLarge;

	//描画ビットマップ
	DrawBitmap bmpMsgIPass;//パス
	DrawBitmap bmpMsgHowHigh;//幾つ
	DrawBitmap bmpMsgHowManyCards;//幾枚
	DrawBitmap bmpMsgInTrumps;//トランプ
	DrawBitmap bmpMsgEqual;//同じ
	DrawBitmap bmpMsgNoSequences;//メルド無し
	DrawBitmap bmpMsgGood;//グッド
	DrawBitmap bmpMsgNotGood;//ノットグッド
	DrawBitmap bmpMsgQuestion;//?


	//ドラッグ状態
	Card dragCard;
	int dragCardIndex;
	int dragMoveDiffX;
	int dragMoveDiffY;
	int dragDiffX;
	int dragDiffY;

	//選択カード
	Card selectedCard;
	int selectedCardIndex;

	void clickBidPass2() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "bid_pass_2");
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteBidPass2();
					}
				}
			}
			initDrawMessage();
			setDrawMessage(bmpMsgIPass, posMsgWidthSmall);
			// These motion fields are read when the message wait (state 29) ends: whether to clear
			// the message, whether to switch turns, and which state to enter next.
			motionMsgInit = true;
			motionChangeTurn = true;
			// A pass in bid state 4 leads to state 5, and a pass in any other state leads back to
			// 1.
			if (main.engine.getState() == 4) {
				motionNextState = 5;
			} else {
				motionNextState = 1;
			}
			main.engine.setState(29);
			setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickDealNine() {
		if (main.settings.getControl() == 3) {
			initDragCard();
		}
		initSelectedCard();
		setTurnToDealer();
		main.engine.setState(7);
		main.engine.setGameState(3);
		motionSeq = 0;
		setAnimationDealNine();
	}

	void clickDixExchange() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "bid_dix_exchange");
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteDixExchange();
					}
				}
			}
			initDrawMessage();
			Card[] cards = main.engine.getHand();
			motionCardIndex = main.engine.getDixIndex(cards);
			motionCard = cards[motionCardIndex];
			main.engine.setState(9);
			motionSeq = 0;
			setAnimationExchange();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickDixExchangePass() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "bid_dix_exchange_pass");
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteDixExchangePass();
					}
				}
			}
			setTurnToNonDealer();
			setAutoSequence();
			main.engine.setState(10);
			main.engine.setGameState(5);
			state = getThinkState();
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldCard(int index) {
		boolean[] selected = main.engine.getSelected();
		// A card is selected or deselected only when the engine accepts the change. Otherwise the
		// click just redraws the view.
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

	void clickMeldElder1() {
		try {
			if (!main.context.isReplayMode()) {
				int turn = main.engine.getTurn();
				String message = main.engine.getSequenceData(turn);
				main.log.data.addData("d:string", message);
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldElder1(message);
					}
				}
			}
			initDrawMessage();
			int i = main.engine.getSelectedLength();
			// Fewer than 3 selected cards means no sequence, so "no sequences" is shown instead of
			// a count.
			if (i < 3) {
				setDrawMessage(bmpMsgNoSequences, posMsgWidthMedium);
			} else {
				setDrawMessage(getDrawBitmapSequence1(i), posMsgWidthSmall);
			}
			motionMsgInit = false;
			motionChangeTurn = true;
			motionNextState = 11;
			// The message wait runs only on turn 1 or in replay. For the other turn, the wait is
			// skipped and the code goes straight to the next state.
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldYounger1() {
		try {
			if (!main.context.isReplayMode()) {
				int turn = main.engine.getTurn();
				String message = main.engine.getSequenceData(turn);
				main.log.data.addData("d:string", message);
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldYounger1(message);
					}
				}
			}
			initDrawMessage();
			int i = main.engine.checkSequence1();
			// Result 2 means the elder's declaration is good and leads to state 18. Result 3 means
			// not good: the elder's selection is cleared and play moves to state 23 after the
			// message.
			if (i == 2) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionNextState = 18;
			} else
				if (i == 3) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = 23;
					main.engine.setState(29);
					setAnimationMessageWait();
					return;
				} else {
					int j = main.engine.getSelectedLength();
					if (j < 3) {
						setDrawMessage(bmpMsgEqual, posMsgWidthSmall);//同じ
						motionMsgInit = true;
						motionChangeTurn = true;
						motionNextState = 25;
						main.engine.setState(29);
						setAnimationMessageWait();
						return;
					} else if (j == 3) {
						setDrawMessage(new DrawBitmap[]{
								bmpMsgHowHigh,
								bmpMsgQuestion}, posMsgWidthMedium);//幾つ?
						motionNextState = 14;
					} else {
						setDrawMessage(new DrawBitmap[]{
								bmpMsgHowManyCards,
								bmpMsgQuestion}, posMsgWidthLarge);//幾枚?
						motionNextState = 12;
					}
				}
			motionMsgInit = false;
			motionChangeTurn = true;
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldElder2() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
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
			motionNextState = 13;
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldYounger2() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldYounger2();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.checkSequence2();
			if (j == 2) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionNextState = 18;
			} else
				if (j == 3) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = 23;
					main.engine.setState(29);
					setAnimationMessageWait();
					return;
				} else {
					setDrawMessage(new DrawBitmap[]{
							bmpMsgHowHigh,
							bmpMsgQuestion}, posMsgWidthMedium);//幾つ?
					motionNextState = 14;
				}
			motionMsgInit = false;
			motionChangeTurn = true;
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldElder3() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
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
			motionNextState = 15;
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldYounger3() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldYounger3();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.checkSequence3();
			if (j == 2) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionNextState = 18;
			} else
				if (j == 3) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = 23;
					main.engine.setState(29);
					setAnimationMessageWait();
					return;
				} else {
					setDrawMessage(new DrawBitmap[]{
							bmpMsgInTrumps,
							bmpMsgQuestion
					}, posMsgWidthMedium);//トランプ?
					motionNextState = 16;
				}
			motionMsgInit = false;
			motionChangeTurn = true;
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldElder4() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldElder4();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.checkSequenceTrumpSuit();
			setDrawMessage(getDrawBitmapSequence4(j), posMsgWidthMedium);
			motionMsgInit = false;
			motionChangeTurn = true;
			motionNextState = 17;
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldYounger4() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldYounger4();
					}
				}
			}
			initDrawMessage();
			int j = main.engine.checkSequence4();
			if (j == 2) {
				setDrawMessage(bmpMsgGood, posMsgWidthSmall);//グッド
				motionMsgInit = false;
			} else
				if (j == 3) {
					main.engine.initSelectedElder();
					setDrawMessage(bmpMsgNotGood, posMsgWidthSmall);//ノットグッド
					motionMsgInit = true;
					motionChangeTurn = true;
					motionNextState = 23;
					main.engine.setState(29);
					setAnimationMessageWait();
					return;
				} else {
					setDrawMessage(bmpMsgEqual, posMsgWidthSmall);//同じ
					// With getNetMeld() equal to 1, an equal result ends the meld exchange and
					// goes to state 25. Otherwise it continues to 18 like a good result.
					if (main.settings.getNetMeld() == 1) {
						motionMsgInit = true;
						motionChangeTurn = true;
						motionNextState = 25;
						main.engine.setState(29);
						setAnimationMessageWait();
						return;
					}
					motionMsgInit = false;
				}
			motionChangeTurn = true;
			motionNextState = 18;
			if (main.engine.getTurn() == 1 || main.context.isReplayMode()) {
				main.engine.setState(29);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldConfirm() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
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

	void clickMeldReveal1() {
		// The meld must be taken from the current selection before initSelected() clears it.
		main.engine.setMeld(main.engine.getSelectedCard());
		int selectedLength = main.engine.getSelectedLength();
		int point = main.engine.getSequencePoint(selectedLength);
		main.engine.addTrickScore(point);
		Card[] hand = main.engine.getHand();
		motionCardIndexList = main.engine.getSelectedIndex();
		// The revealed cards are ordered by sequence rank before the reveal animation walks
		// through motionCardIndexList.
		main.engine.sortIndexListBySequenceRank(hand, motionCardIndexList);
		main.engine.initSelected();
		main.engine.setState(19);
		motionSeq = 0;
		setAnimationReveal1();
	}

	void clickMeldReveal2() {
		try {
			if (!main.context.isReplayMode()) {
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldReveal();
					}
				}
			}
			initDrawMessage();
			main.engine.setState(21);
			motionSeq = 0;
			setAnimationReveal2();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickMeldAdditional() {
		try {
			if (!main.context.isReplayMode()) {
				int turn = main.engine.getTurn();
				String message = main.engine.getSequenceData(turn);
				main.log.data.addData("d:string", message);
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteMeldAdditional(message);
					}
				}
			}
			initDrawMessage();
			int i = main.engine.getSelectedLength();
			// With fewer than 3 cards selected, no extra meld is revealed and trick play begins.
			// If either the south or north trick slot already holds a card, the turn goes to the
			// dealer.
			if (i < 3) {
				initTrick();
				CardLayout layout = main.engine.layout;
				if (layout.cardS != null || layout.cardN != null) {
					setTurnToDealer();
				} else {
					setTurnToNonDealer();
				}
				main.engine.setState(25);
				state = getThinkState();
				forceDrawView();
			} else
				if (i >= 3) {
					clickMeldReveal1();
				}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickHand(Card card, int index) {
		// Cards are compared by key, so clicking the selected card again clears the selection.
		if (selectedCard != null && selectedCard.equalKey(card)) {
			initSelectedCard();
		} else {
			selectedCard = card;
			selectedCardIndex = index;
		}
		//手画面更新
		forceDrawView();
	}

	boolean clickTrick(Card card, int index) {
		try {
			// Result codes 3, 4 and 5 reject the card with a warning and leave the state
			// unchanged. Any other code plays it.
			int i = main.engine.checkValidTrickCard(card);
			switch (i) {
			case 3: {
				showToast(R.string.str_warning1);
				return false;
			}
			case 4: {
				showToast(R.string.str_warning2);
				return false;
			}
			case 5: {
				showToast(R.string.str_warning3);
				return false;
			}
			}
			// Replay mode neither logs nor sends. Only turn 1 writes to the network, and only when
			// checkNet() allows it. The same rule applies to every click handler here.
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:int", card.getKey());
				if (main.engine.getTurn() == 1) {
					if (checkNet()) {
						netWriteTrick(card);
					}
				}
			}
			initSelectedCard();
			motionCard = card;
			motionCardIndex = index;
			// Playing from state 23 leads to 24, and any other state leads to 26.
			if (main.engine.getState() == 23) {
				main.engine.setState(24);
			} else {
				main.engine.setState(26);
			}
			motionSeq = 0;
			setAnimationTrick();
			return true;
		} catch (IOException e) {
			errorNet();
			return false;
		}
	}

	void clickTrickCheck() {
		main.engine.setState(28);
		motionSeq = 0;
		setAnimationTrickCheck();
	}

	void setAutoSequence() {
		if (main.engine.getTurn() == 1) {//自動でメルドをセットする
			if (!main.settings.getAutoMeld()) {
				return;
			}
			main.engine.setAutoSequence();
		}
	}

	boolean nextAutoSequence(int turn) {
		try {
			// Replay mode and turn 1 with auto meld off both report true without choosing any
			// meld.
			if (main.context.isReplayMode()) {
				return true;
			}
			if (turn == 1) {
				main.engine.setSelectDisabledS();
				if (!main.settings.getAutoMeld()) {
					return true;
				}
				boolean flg = main.engine.setAutoSequenceS();
				// With no automatic meld, an empty record is still logged and sent so that the
				// other side receives a meld entry.
				if (!flg) {//自動メルドが無ければ空データを送る
					main.log.data.addData("d:string", "");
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

	boolean checkMoveableCardLongPress() {
		int state = main.engine.getState();
		// Long-press moves are allowed only during game state 5. They are refused while the
		// player's own reveal (turn 1, state 19) or the opponent's reveal (turn 2, state 21) is in
		// progress.
		if (main.engine.getGameState() == 5) {
			if (main.engine.getTurn() == 1 &&
				(state == 19)) {
				return false;
			}
			if (main.engine.getTurn() == 2 &&
				(state == 21)) {
				return false;
			}
			return true;
		}
		return false;
	}

	boolean checkMoveableCard(boolean flag) {
		int state = main.engine.getState();
		// In the message-wait state 29, moveability is judged by the state that follows the wait,
		// so the hand can still be rearranged while a message is shown.
		if (state == 29) {
			state = motionNextState;
		}
		if (main.engine.getGameState() == 2 ||
				state == 8 ||
				state == 23 ||
				state == 25 ||
				state == 27 ||
				state == 28) {
			return true;
		}
		if (main.engine.getTurn() == 2 &&
			(state == 9 ||
			state == 24 ||
			state == 26)) {
			return true;
		}
		if (flag && checkMoveableCardLongPress()) {
			return true;
		}
		return false;
	}

	boolean clickExchangeCard(int posX, int posY, boolean flag) {
		if (main.context.isReplayMode()) {
			return false;
		}
		if (main.settings.getControl() != 2) {
			return false;
		}
		if (main.settings.getAutoSort() != 5) {
			return false;
		}
		if (selectedCard != null ||
			checkMoveableCard(flag)) {
			DrawBitmap bmp;
			Card[] cards = main.engine.getHand(1);
			boolean[] selectedFlgs = main.engine.getSelected(1);
			boolean[] skipFlgs = main.engine.getSelectDisabled(1);
			// Higher indices are tested first, so where hand areas overlap, the card with the
			// higher index takes the touch.
			for (int i = cards.length - 1; i >= 0; i--) {
				if (cards[i] == null) {
					continue;
				}
				bmp = bmpAreaHandS[i];
				if (bmp.containsPos(posX, posY)) {
					// A tap with no card selected, or a tap on the already selected card, toggles
					// the selection. A tap on any other card moves the selected card there.
					if (selectedCard == null || selectedCardIndex == i) {
						clickHand(cards[i], i);
						return true;
					}
					// The hand is rearranged while holding the holder lock, so other code
					// synchronizing on the same holder never sees a half-shifted hand.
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

	boolean clickEventDragMove(int posX, int posY, boolean flag) {
		if (main.context.isReplayMode()) {
			return false;
		}
		if (main.settings.getControl() != 3) {
			return false;
		}
		if (dragCard != null ||
			checkMoveableCard(flag)) {
			// In state 27, any touch that passes the check above confirms the trick instead of
			// starting a drag.
			if (main.engine.getState() == 27) {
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
			// This tests the view's own state field, not main.engine.getState(). It is a different
			// value from the local state used in checkMoveableCard.
			if (state == 4) {
				return false;
			}
			if (main.engine.getTurn() != 1) {
				return false;
			}
			if (dragCard == null) {
				return false;
			}
			// A dragged card is played only in the lead or follow trick states 23 and 25, and only
			// when it is dropped on the south play area.
			if (main.engine.getState() == 23 ||
				main.engine.getState() == 25) {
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
	 * Moves the card at idx0 to idx1 and shifts the cards in between by one slot to close the gap,
	 * carrying the selected and disabled flags along in the parallel arrays. For example,
	 * [A,B,C,D] with idx0=0 and idx1=2 becomes [B,C,A,D]. The drag card is cleared as a side
	 * effect.
	 */
	void exchangeHandCard(Card[] cardS, int idx0, int idx1, boolean[] selectedFlgs, boolean[] skipFlgs) {
		Card tmpCard = cardS[idx0];
		boolean tmpFlg = selectedFlgs[idx0];
		boolean tmpFlg2 = skipFlgs[idx0];
		cardS[idx0] = null;
		selectedFlgs[idx0] = false;
		skipFlgs[idx0] = false;
		if (idx0 < idx1) {
			// If an empty slot lies between the two indices, shifting starts from the empty slot
			// nearest idx1. Cards beyond that slot stay where they are, and the gap left at idx0
			// is not closed.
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

	void setDragCard(DrawBitmap bmp, Card card, int x, int y) {
		dragCard = card;
		// Keeps the touch offset inside the card, so the card follows the finger without jumping.
		// For a card at x=100 touched at x=130, dragDiffX=30 and dragMoveDiffX starts at 100, the
		// card's own position.
		dragDiffX = x - bmp.getPosX();
		dragDiffY = y - bmp.getPosY();
		dragMoveDiffX = x - dragDiffX;
		dragMoveDiffY = y - dragDiffY;
	}

	//指を動かした時
	public void touchEventMove(int x, int y) {
		if (dragCard == null) {
			return;
		}
		dragMoveDiffX = x - dragDiffX;
		dragMoveDiffY = y - dragDiffY;
		initDrawViewFlg = true;
	}

	//指を離した時
	public void touchEventUp(int x, int y) {
		if (dragCard == null) {
			return;
		}
		// flag is false here, so a drop is only accepted in states that are moveable without a
		// long press.
		clickEventDragMove(x, y, false);
		// The drag card is cleared even when the drop hit no target, so the card always snaps
		// back.
		synchronized (main.getHolder()) {
			initDragCard();
		}
		//手画面更新
		forceDrawView();
	}

	//指を一定時間以上長押ししている時
	public void touchLongPress(int x, int y) {
		if (main.settings.getControl() == 2) {
			clickExchangeCard(x, y, true);
		} else if (main.settings.getControl() == 3) {
			clickEventDragMove(x, y, true);
		}
		//手画面更新
		forceDrawView();
	}

	void initSelectedCard() {
		selectedCard = null;
	}

	/**
	 * Clears the selection and disabled flags for both south and north before game state 6 begins.
	 */
	void initTrick() {
		main.engine.initSelectedS();
		main.engine.initSelectedN();
		main.engine.initSelectDisabledS();
		main.engine.initSelectDisabledN();
		main.engine.setGameState(6);
	}

}
