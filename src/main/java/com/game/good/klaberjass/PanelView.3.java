package com.game.good.klaberjass;

import android.app.AlertDialog;

import java.io.IOException;

public class PanelView extends GeneralPanelView {
	DrawBitmap bmpAreaBtn1;
	DrawBitmap bmpAreaBtn21;
	DrawBitmap bmpAreaBtn22;
	DrawBitmap bmpAreaBtn23;
	DrawBitmap bmpAreaBtn31;
	DrawBitmap bmpAreaBtn32;
	DrawBitmap bmpAreaBtn33;
	DrawBitmap bmpAreaBtn34;
	DrawBitmap bmpAreaBtn35;
	DrawBitmap bmpAreaCardS;
	DrawBitmap bmpAreaScore;
	DrawBitmap bmpMsgIPass;
	DrawBitmap bmpMsgITake;
	DrawBitmap bmpMsgNo;
	DrawBitmap bmpMsgSchmeiss;
	DrawBitmap bmpMsgYes;
	AlertDialog dialogScore;
	Card dragCard;
	boolean isShowingDialog;
	boolean motionChangeTurn;
	boolean motionMsgInit;
	int motionNextState;
	int motionSeq;
	boolean motionTrickArrowFlg;
	int netFirstDealer;
	int netInitStage;
	boolean netOnlineRematch;
	int netOnlineStateRematch;
	int posMsgWidthSmall;
	ReplayData replayData;
	boolean replayNextCancelFlg;
	Card selectedCard;
	int selectedCardIndex;
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[9];
	boolean netSaveFlg = false;

	@Override
	void initNewgame(boolean restart) {
        if (!main.context.isReplayMode()) {
        	main.log.initData(main.settings);
        }
        if (restart) {
        	initAnimation();
        }
        dismissDialog();
        
        initFlg();
        
        main.engine.newgame();
        main.engine.setPlaying(false);
        setTitleBar();
        
        if (!restart) {
        	// A full new game drops any open connection and resets network state; a restart keeps
        	// both.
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
        	// A restart keeps the network session, so the logged dealer comes from netFirstDealer
        	// instead of the engine's new dealer.
        	if (!restart) {
        		main.log.data.setDealer(main.engine.getDealer());
        	} else {
        		main.log.data.setDealer(netFirstDealer);
        	}
        	main.context.setShowBanner(true);
        } else {
        	replayData = new ReplayData(main);
        	replayNextCancelFlg = false;
        	
        	replayStopFlg = false;
        	replayWaitFlg = false;
        	// Replay restores the recorded dealer and rewinds the log index so reading starts at
        	// the first recorded command.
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

	@Override
	void initNewgameEnd() {
		if (main.engine.getPlaying()) {
			main.context.loadInterstitial();
		}
	}

	@Override
	void doNewgame() {
		if (!main.context.isReplayMode() && main.engine.getPlaying()) {
			main.context.showInterstitial();
		}
	}

	@Override
	void initBrain() {
    	if (main.context.isReplayMode()) return;
		
		int kind = main.settings.getAILevel();
    	main.brain.initLevel(kind);
	}

	@Override
	boolean isSaved() {
		// Saving needs the save setting plus either opponent setting 1 or a set netSaveFlg.
		if (!main.settings.getSave()) return false;
		
		if (main.settings.getOpponent() == 1) return true;
		
		if (netSaveFlg) return true;
		
		return false;
	}

	void dismissDialog() {
    	// The dialog check and clear run under the engine lock, so other code holding that lock
    	// never sees a dismissed dialog still referenced.
    	synchronized (main.engine) {
    		if (dialogScore != null) {
    			dialogScore.dismiss();
    			dialogScore = null;
    		}
    	}
    }

	@Override
	void process() {
		int category = anmManager.getCategory();
		// Categories outside 1 to 8 have no exit handler and do nothing.
		switch (category) {
		case 1:
			exitAnimationMessageWait();
			break;
		case 2:
			exitAnimationDeal();
			break;
		case 3:
			exitAnimationDealNine();
			break;
		case 4:
			exitAnimationExchange();
			break;
		case 5:
			exitAnimationReveal1();
			break;
		case 6:
			exitAnimationReveal2();
			break;
		case 7:
			exitAnimationTrick();
			break;
		case 8:
			exitAnimationTrickCheck();
			break;
		}
	}

	@Override
	void aiturn() {
		closeBanner();
		if (main.context.isReplayMode()) {
			aiturnLog();
		} else {
			if (checkNet()) {
				doNetRead();
			} else {
				if (main.engine.getState() == 2 || main.engine.getState() == 3) {
		    		if (main.brain.checkBid1()) {
		    			clickBidTake1();
		    		} else {
		    			if (main.settings.getNetSchmeiss() && main.brain.checkBid2() == 0) {
		    				clickBidSchmeiss();
		    			} else {
		    				clickBidPass1();
		    			}
		    		}
		    	} else if (main.engine.getState() == 4 || main.engine.getState() == 5) {
		    		int cnt = main.brain.checkBid2();
		    		if (cnt == 0) {
		    			clickBidPass2();
		    		} else {
		    			clickBidTake2(cnt);
		    		}
		    	} else if (main.engine.getState() == 6) {
		    		// A true result from checkBid1 means the brain wants the hand, so it refuses
		    		// the schmeiss.
		    		if (main.brain.checkBid1()) {
		    			clickBidSchmeissNo();
		    		} else {
		    			clickBidSchmeissYes();
		    		}
		    	} else if (main.engine.getState() == 8) {
		    		// A true result from checkDix exchanges the dix; false passes.
		    		if (main.brain.checkDix()) {
		    			clickDixExchange();
		    		} else {
		    			clickDixExchangePass();
		    		}
		    	} else if (main.engine.getState() == 10) {
		    		main.brain.setSequence();
		    		clickMeldElder1();
		    	} else if (main.engine.getState() == 11) {
		    		main.brain.setSequence();
		    		clickMeldYounger1();
		    	} else if (main.engine.getState() == 12) {
		    		clickMeldElder2();
		    	} else if (main.engine.getState() == 13) {
		    		clickMeldYounger2();
		    	} else if (main.engine.getState() == 14) {
		    		clickMeldElder3();
		    	} else if (main.engine.getState() == 15) {
		    		clickMeldYounger3();
		    	} else if (main.engine.getState() == 16) {
		    		clickMeldElder4();
		    	} else if (main.engine.getState() == 17) {
		    		clickMeldYounger4();
		    	} else if (main.engine.getState() == 18) {
		    		clickMeldConfirm();
		    	} else if (main.engine.getState() == 20) {
		    		clickMeldReveal2();
		    	} else if (main.engine.getState() == 22) {
		    		main.brain.setSequence();
		    		clickMeldAdditional();
		    	} else if (main.engine.getState() == 23 || main.engine.getState() == 25) {
		    		// The brain returns a card and its hand position is looked up by key before
		    		// playing it.
		    		Card card = main.brain.checkTrickCard();
		    		int index = main.engine.getHandIndexByKey(card.getKey());
		    		clickTrick(card, index);
		    	}
			}
		}
	}

	@Override
	void myturn() {
		closeBanner();
		if (main.context.isReplayMode()) { 
			myturnLog();
		}
	}

	void aiturnLog() {
		if (replayStopFlg) return;
		
		if (main.engine.getState() == 2 || main.engine.getState() == 3) {
    		// Replay pops values in exactly the order they were logged, e.g. "bid_take_2" followed
    		// by its Integer suit; a mismatch in order makes the casts throw, and an unknown
    		// command leaves the engine state unchanged.
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals("bid_take_1")) {
    			clickBidTake1();
    		} else if (cmd.equals("bid_schmeiss")) {
    			clickBidSchmeiss();
    		} else if (cmd.equals("bid_pass_1")) {
    			clickBidPass1();
    		} 
    	} else if (main.engine.getState() == 4 || main.engine.getState() == 5) {
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals("bid_take_2")) {
    			int suit = (Integer) main.log.popLogValue();
    			clickBidTake2(suit);
    		} else if (cmd.equals("bid_pass_2")) {
    			clickBidPass2();
    		}
    	} else if (main.engine.getState() == 6) {
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals("bid_schmeiss_no")) {
    			clickBidSchmeissNo();
    		} else if (cmd.equals("bid_schmeiss_yes")) {
    			clickBidSchmeissYes();
    		}
    	} else if (main.engine.getState() == 8) {
    		String cmd = (String) main.log.popLogValue();
    		if (cmd.equals("bid_dix_exchange")) {
    			clickDixExchange();
    		} else if (cmd.equals("bid_dix_exchange_pass")) {
    			clickDixExchangePass();
    		}
    	} else if (main.engine.getState() == 10) {
    		String cmd = (String) main.log.popLogValue();
    		main.engine.setSequenceData(main.engine.getTurn(), cmd);
    		clickMeldElder1();
    	} else if (main.engine.getState() == 11) {
    		String cmd = (String) main.log.popLogValue();
    		main.engine.setSequenceData(main.engine.getTurn(), cmd);
    		clickMeldYounger1();
    	} else if (main.engine.getState() == 12) {
    		clickMeldElder2();
    	} else if (main.engine.getState() == 13) {
    		clickMeldYounger2();
    	} else if (main.engine.getState() == 14) {
    		clickMeldElder3();
    	} else if (main.engine.getState() == 15) {
    		clickMeldYounger3();
    	} else if (main.engine.getState() == 16) {
    		clickMeldElder4();
    	} else if (main.engine.getState() == 17) {
    		clickMeldYounger4();
    	} else if (main.engine.getState() == 18) {
    		clickMeldConfirm();
    	} else if (main.engine.getState() == 20) {
    		clickMeldReveal2();
    	} else if (main.engine.getState() == 22) {
    		String cmd = (String) main.log.popLogValue();
    		main.engine.setSequenceData(main.engine.getTurn(), cmd);
    		clickMeldAdditional();
    	} else if (main.engine.getState() == 23 || main.engine.getState() == 25) {
    		int key = (Integer) main.log.popLogValue();
			int index = main.engine.getHandIndexByKey(key);
			Card c = main.engine.getHandCardByIndex(index);
    		clickTrick(c, index);
    	} else if (main.engine.getState() == 27) {
    		clickTrickCheck();
    	}
	}

	void myturnLog() {
		// In replay both seats are driven from the same log, so the local turn uses the same path
		// as the other seat.
		aiturnLog();
	}

	void closeBanner() {
		// Runs once per game: after the first turn playing is set and later calls return at once;
		// state 0 means no deal yet.
		if (main.engine.getPlaying()) return;
		if (main.engine.getState() == 0) return;
		main.engine.setPlaying(true);
		main.context.setShowBanner(false);
	}

	void brainInitGame() {
		if (main.context.isReplayMode()) return;
		// The brain is only fed in a live, non-network game with opponent setting 1.
		if (!netFlg && main.settings.getOpponent() == 1) {
			main.brain.initGame();
		}
	}

	void brainMemoryTrick(Card c1, Card c2) {
		if (main.context.isReplayMode()) return;
		if (!netFlg && main.settings.getOpponent() == 1) {
			main.brain.memoryTrick(c1, c2);
		}
	}

	void brainMemoryExchange(Card c1, Card c2) {
		if (main.context.isReplayMode()) return;
		if (!netFlg && main.settings.getOpponent() == 1) {
			main.brain.memoryExchange(c1, c2);
		}
	}

	void brainMemoryMeld(Card[] hand) {
		if (main.context.isReplayMode()) return;
		if (!netFlg && main.settings.getOpponent() == 1) {
			main.brain.memoryMeld(hand);
		}
	}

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
	 * View states 9 and 10 swallow no input here, so the score area in clickEvent can still be
	 * tapped in them.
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
			// View state 4 takes no taps once a pending drag has been handled.
			if (state == 4) return false;
			
			if (checkGameStateNone() && bmpAreaBtn1.containsPos(x, y)) {
				clickDeal();
				return true;
			}
			if (main.engine.getTurn() != 1) return false;
			if (state != 6) return false;
			
			if (main.engine.getState() == 2 || main.engine.getState() == 3) {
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
	    	} else if (main.engine.getState() == 4 || main.engine.getState() == 5) {
	    		// Buttons 31 to 34 bid suits 1 to 4 and button 35 passes.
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
	    	} else if (main.engine.getState() == 6) {
	    		if (bmpAreaBtn21.containsPos(x, y)) {
					clickBidSchmeissYes();
					return true;
				} else if (bmpAreaBtn22.containsPos(x, y)) {
					clickBidSchmeissNo();
					return true;
				}
	    	} else if (main.engine.getState() == 8) {
	    		if (bmpAreaBtn21.containsPos(x, y)) {
					clickDixExchange();
					return true;
				} else if (bmpAreaBtn22.containsPos(x, y)) {
					clickDixExchangePass();
					return true;
				}
	    	} else if (main.engine.getState() == 10) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder1();
					return true;
				} else {
					// Hand areas are scanned from the last index down, so where two card areas
					// overlap the higher-index card gets the tap.
					for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
						if (bmpAreaHandS[i].containsPos(x, y)) {
							clickMeldCard(i);
							return true;
						}
					}
				}
	    	} else if (main.engine.getState() == 11) {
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
	    	} else if (main.engine.getState() == 12) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder2();
					return true;
				}
	    	} else if (main.engine.getState() == 13) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldYounger2();
					return true;
				}
	    	} else if (main.engine.getState() == 14) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder3();
					return true;
				}
	    	} else if (main.engine.getState() == 15) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldYounger3();
					return true;
				}
	    	} else if (main.engine.getState() == 16) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldElder4();
					return true;
				}
	    	} else if (main.engine.getState() == 17) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldYounger4();
					return true;
				}
	    	} else if (main.engine.getState() == 18) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldConfirm();
					return true;
				}
	    	} else if (main.engine.getState() == 20) {
	    		if (bmpAreaBtn1.containsPos(x, y)) {
					clickMeldReveal2();
					return true;
				}
	    	} else if (main.engine.getState() == 22) {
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
	    	} else if (main.engine.getState() == 23 || main.engine.getState() == 25) {
	    		Card[] myhand = main.engine.getHand(1);
        		for (int i = myhand.length - 1; i >= 0; i--) {
        			// Empty slots are skipped so a tap on a spent position cannot play a null
        			// card.
        			if (myhand[i] == null) continue;
        			if (bmpAreaHandS[i].containsPos(x, y)) {
        				// With control setting 1 a single tap plays the card; otherwise the tap
        				// only selects it and a later tap on bmpAreaCardS plays the selection.
        				if (main.settings.getControl() == 1) {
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
	    	} else if (main.engine.getState() == 27) {
	    		// In state 27 any tap continues past the trick.
	    		clickTrickCheck();
	    		return true;
	    	}
	    	return false;
		}
	}

	boolean checkGameStateNone() {
		if (main.engine.getState() != 0) return false;
		if (checkNet()) {
			if (checkNetOnline()) {
				if (netOnlineRematch) {
					if (netOnlineStateRematch != 5) return false;
				}
			}
	        // A networked deal needs a live connection, this side as dealer 1, netFirstDealer not
	        // 3 and a nonzero netInitStage; an online rematch also waits for netOnlineStateRematch
	        // 5.
	        if (!checkNetConnection()|| main.engine.getDealer() != 1 || netFirstDealer == 3 || netInitStage == 0) return false;
	     }
		return true;
	}

	boolean clickEventLog(int x, int y) {
		if (state == 4) return false;
		
		if (main.engine.getState() == 0 && bmpAreaBtn1.containsPos(x, y)) {
			clickDeal();
			return true;
		} else {
			return false;
		}
	}

	void initDeal() {
		setPlaying();
		setTitleBar();
    	
    	if (checkNet()) initNetGame();
    	
		if (!main.context.isReplayMode()) {
			main.log.data.addData("d:layout", main.engine.getCardLayout());
			main.context.loadInterstitial();
		} else {
			// A checkpoint is added only once the deal count catches up with the recorded ones, so
			// replaying earlier deals does not add duplicates.
			if (replayData.getSize() <= main.engine.getDeal()) {
	            setCheckpoint();
			}
			nextCheckpoint();
			
			// This pops the CardLayout logged under "d:layout" during live play, so replayed deals
			// reuse the same layout instead of reshuffling.
			CardLayout cp = (CardLayout) main.log.popLogValue();	
	        main.engine.setCardLayout(cp);	
		}
	}

	void clickDeal() {
		try {
			if (!main.context.isReplayMode()) {
	    		// Only live play shuffles; in replay the layout is taken from the log in initDeal.
	    		main.engine.initLayoutShuffle();
	    		if (checkNet()) {
		            netWriteDeal();
		    	} else {
		        	brainInitGame();
		    	}
	        }
			setTurnToDealer();
	    	main.engine.setState(1);
	    	main.engine.setGameState(1);
			// The motion sequence restarts at 0 for every deal animation.
			motionSeq = 0;
			setAnimationDeal();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickBidTake1() {
		try {
			if (!main.context.isReplayMode()) {
	    		// The command is logged before the engine changes, so the replay log keeps moves
	    		// in the order they happened.
	    		main.log.data.addData("d:string", "bid_take_1");
	    		// Only the local player's move (turn 1) is sent; moves from the other side arrive
	    		// through doNetRead and must not be echoed back.
	    		if (main.engine.getTurn() == 1 && checkNet()) {
		            netWriteBidTake1();
		    	}
	    	}
			
	    	main.engine.setMaker(main.engine.getTurn());
	    	main.engine.setTrumpSuit(main.engine.getTrump().getSuit());
	    	
	    	initDrawMessage();
	    	setDrawMessage(bmpMsgITake, posMsgWidthSmall);
	    	motionMsgInit = true;
	    	motionChangeTurn = false;
	    	// State 29 holds play while the message shows; motionNextState (7 here) is the state
	    	// to move on to, and motionChangeTurn false asks that the taker keep the turn.
	    	motionNextState = 7;
	    	main.engine.setState(29);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickBidPass1() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData("d:string", "bid_pass_1");
	    		if (main.engine.getTurn() == 1 && checkNet()) {
		            netWriteBidPass1();
		    	}
	    	}
			
	    	initDrawMessage();
	    	setDrawMessage(bmpMsgIPass, posMsgWidthSmall);
	    	motionMsgInit = true;
	    	motionChangeTurn = true;
	    	// A pass in the first-round state 2 leads to 3, and a pass in 3 leads to 4, the second
	    	// round.
	    	if (main.engine.getState() == 2) {
	    		motionNextState = 3;
	    	} else {
	    		motionNextState = 4;
	    	}
	    	main.engine.setState(29);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickBidSchmeiss() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData("d:string", "bid_schmeiss");
	    		if (main.engine.getTurn() == 1 && checkNet()) {
		            netWriteBidSchmeiss();
		    	}
	    	}
			
	    	initDrawMessage();
			setDrawMessage(bmpMsgSchmeiss, posMsgWidthSmall);
			motionMsgInit = false;
	    	motionChangeTurn = true;
	    	motionNextState = 6;
	    	// A schmeiss from the other side in live play skips the message wait and goes on at
	    	// once; the local player's and replayed schmeisses show it first.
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

	void clickBidSchmeissYes() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData("d:string", "bid_schmeiss_yes");
	    		if (main.engine.getTurn() == 1 && checkNet()) {
		            netWriteSchmeissYes();
		        }
	    	}
	    	
	    	initDrawMessage();
			setDrawMessage(bmpMsgYes, posMsgWidthSmall);
			motionMsgInit = true;
	    	motionChangeTurn = true;
	    	// Accepting moves on to state 1 rather than to 7, so no maker or trump suit is set
	    	// here.
	    	motionNextState = 1;
	    	main.engine.setState(29);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickBidSchmeissNo() {
		try {
			if (!main.context.isReplayMode()) {
	    		main.log.data.addData("d:string", "bid_schmeiss_no");
	    		if (main.engine.getTurn() == 1 && checkNet()) {
		            netWriteSchmeissNo();
		        }
	    	}
			
			// Refusing the schmeiss makes the current player the maker with the turned-up card's
			// suit, the same outcome as clickBidTake1.
			main.engine.setMaker(main.engine.getTurn());
	    	main.engine.setTrumpSuit(main.engine.getTrump().getSuit());
	    	
	    	initDrawMessage();
			setDrawMessage(bmpMsgNo, posMsgWidthSmall);
			motionMsgInit = true;
	    	motionChangeTurn = false;
	    	motionNextState = 7;
	    	main.engine.setState(29);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickBidTake2(int suit) {
		try {
	    	if (!main.context.isReplayMode()) {
	    		main.log.data.addData("d:string", "bid_take_2");
	    		main.log.data.addData("d:int", suit);
	    		if (main.engine.getTurn() == 1 && checkNet()) {
		            netWriteBidTake2(suit);
		    	}
	    	}
	    	
	    	// the suit of the turned-up trump card cannot be chosen in the second round
	    	if (main.engine.getTrump().getSuit() == suit) {
	    		showToast(R.string.str_warning4);
	    		// The engine state is left at 4 or 5, so the same player must choose again.
	    		return ;
	    	}
	    	
	    	main.engine.setMaker(main.engine.getTurn());
	    	main.engine.setTrumpSuit(suit);
	    	
	    	initDrawMessage();
			setDrawMessage(getBitmapMsgSuitText(suit), posMsgWidthSmall);
	    	motionMsgInit = true;
	    	motionChangeTurn = false;
	    	motionNextState = 7;
	    	main.engine.setState(29);
	    	setAnimationMessageWait();
		} catch (IOException e) {
			errorNet();
		}
	}
}
