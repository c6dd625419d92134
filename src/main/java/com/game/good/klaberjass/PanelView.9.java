package com.game.good.klaberjass;

/**
 * Each animation here is a step machine on motionSeq: set* starts the motion for the current step,
 * and the matching exit* applies that step's result to the card layout. It then either raises
 * motionSeq and calls set* again, or sets the next engine state and returns without restarting.
 * Nothing here resets motionSeq, so it must be 0 before the first set* call.
 */
public class PanelView extends GeneralPanelView {

    int motionCardIndex;    // Animation - Exchange (N)
    Card motionCard;        // Animation - Exchange
    int[] motionCardIndexList;  // Animation - Reveal
    /**
     * Current step of the running animation. It only counts upward, and the final step of every
     * exit* returns before set* could run again.
     */
    int motionSeq;  // Animation
    int posMsgWidthSmall;       // Animation - Reveal

    void setAnimationDeal() {
        if(motionSeq == 0) {    // deal
            initDeal();
            CardLayout cardLayout = main.engine.getCardLayout();

            Card[] card = new Card[12];
            DrawBitmap[] fromArea = new DrawBitmap[12];
            DrawBitmap[] toArea = new DrawBitmap[12];
            // The first batch goes to S (turn 1) unless getDealer() returns 1. exitAnimationDeal
            // repeats this exact walk, so both loops must change together or cards land in
            // different slots than they were drawn to.
            int turn = main.engine.getDealer() != 1 ? 1 : 0;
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
                // The toggle is tested before each card, so DEAL_FIRST_SEQ must have an entry for
                // every batch reached, including the last one, or count runs past the array.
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
            anmManager.init(2, 8);
        } else if(motionSeq == 1) {
            setMotionMove(main.engine.getPile().popCard(), getBitmapAreaStockPile(),
                    getBitmapAreaTrump());
            anmManager.init(2, 5);
        } else if(motionSeq == 2) {
            setMotionFlip(main.engine.getTrump(), getBitmapAreaTrump(), 2);
            anmManager.init(2, 2);
        } else if(motionSeq == 3) {
            CardLayout cardLayout = main.engine.getCardLayout();
            // The returned count is not used.
            main.engine.getCardCount(cardLayout.handS);
            Card[] card = main.engine.getCardListWithoutNull(cardLayout.handS);
            setMotionFlipAll(card, getBitmapAreaHandS(), 2);
            anmManager.init(2, 3);
        } else if(motionSeq == 4) {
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
                // Each card starts from its current slot in handS. This lookup must finish before
                // handS is emptied below, since it reads the old positions.
                fromArea[i] = areaS[main.engine.getListIndex(cardLayout.handS, card[i])];
                toArea[i] = areaS[index];
                index++;
            }
            // handS stays empty while the cards move; exit step 4 refills it in sorted order from
            // mMoveAll.card.
            for(int i=0; i<cardLayout.handS.length; i++)
                cardLayout.handS[i] = null;
            setMotionMoveAll(card, fromArea, toArea);
            anmManager.init(2, 6);
        }
        startAnimation();
    }

    void exitAnimationDeal() {
        if(motionSeq == 0) {    // deal
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] card = mMoveAllTypeC.card;
            int turn = main.engine.getDealer() != 1 ? 1 : 0;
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
            // Last deal step: the turn passes and the engine moves on. The return skips
            // setAnimationDeal.
            changeTurn();
            main.engine.setState(2);
            main.engine.setGameState(2);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationDeal();
    }

    void setAnimationDealNine() {
        if(motionSeq == 0) {    // deal
            CardLayout cardLayout = main.engine.getCardLayout();

            Card[] card = new Card[6];
            DrawBitmap[] fromArea = new DrawBitmap[card.length];
            DrawBitmap[] toArea = new DrawBitmap[card.length];
            int turn = main.engine.getDealer() != 1 ? 1 : 0;
            DrawBitmap areaStockPile = getBitmapAreaStockPile();
            DrawBitmap[] areaS = getBitmapAreaHandS();
            DrawBitmap[] areaN = getBitmapAreaHandN();
            // The second deal fills slots from 6 on in both hands, so the first six slots of each
            // hand are kept.
            int indexS = 6;
            int indexN = 6;
            int count = 0;
            int seqCount = 0;
            int startIndex = 0;
            int endIndex = card.length;
            for(int i=startIndex; i<endIndex; i++) {
                // Same walk as exitAnimationDealNine, which replays it with DEAL_SECOND_SEQ to
                // store the cards; keep both in step.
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
            anmManager.init(3, 8);
        } else if(motionSeq == 1) {
            // The bottom card of the pile is lifted to the move-top area and turned face up. Steps
            // 2 and 3 take it back onto the pile, where exit step 3 pushes it.
            setMotionMove(main.engine.getPile().popBottomCard(), getBitmapAreaStockPile(),
                    getBitmapAreaMoveTop(), 1);
            anmManager.init(3, 5);
        } else if(motionSeq == 2) { // reverse
            setMotionFlip(mMove.card, getBitmapAreaMoveTop());
            anmManager.init(3, 2);
        } else if(motionSeq == 3) {
            setMotionMove(mFlip.card, getBitmapAreaMoveTop(), getBitmapAreaStockPile());
            anmManager.init(3, 5);
        } else if(motionSeq == 4) { // reverse
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] card = cardLayout.handS;
            // Sized for three. handS must hold exactly three face-down cards here, because exit
            // step 4 turns over every entry of this array.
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
            anmManager.init(3, 3);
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
            anmManager.init(3, 6);
        }
        startAnimation();
    }

    void exitAnimationDealNine() {
        if(motionSeq == 0) {    // deal
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] card = mMoveAllTypeC.card;
            int turn = main.engine.getDealer() != 1 ? 1 : 0;
            int indexS = 6;
            int indexN = 6;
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
            // S is checked first, so if both hands hold the card, S gets the turn for state 8.
            // With neither, play goes straight to state 10.
            boolean isDixAtHandS = main.engine.containDixInHand(1);
            int state;
            int gameState;
            if(isDixAtHandS) {
                state = 8;
                gameState = 4;
                setTurn(1);
            } else {
                boolean isDixAtHandN = main.engine.containDixInHand(2);
                if(isDixAtHandN) {
                    state = 8;
                    gameState = 4;
                    setTurn(2);
                } else {
                    state = 10;
                    gameState = 5;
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
        if(main.engine.getTurn() == 1)
            setAnimationExchangeS();
        else if(main.engine.getTurn() == 2)
            setAnimationExchangeN();
    }

    void exitAnimationExchange() {
        if(main.engine.getTurn() == 1)
            exitAnimationExchangeS();
        else if(main.engine.getTurn() == 2)
            exitAnimationExchangeN();
    }

    void setAnimationExchangeS() {
        if(motionSeq == 0) { // trump -> hand(s)
            CardLayout cardLayout = main.engine.getCardLayout();

            // Brain
            brainMemoryExchange(cardLayout.trump, motionCard);

            // oldHandS is the same array as cardLayout.handS. The motion data must be built from
            // it before handS is overwritten below.
            Card[] oldHandS = cardLayout.handS;
            Card[] card = main.engine.copyCardList(oldHandS);
            main.engine.removeCardFromHand(card, motionCard);
            main.engine.addCardToHand(card, cardLayout.trump);
            Card[] newHandS = main.engine.getSortedHand(card, true, main.settings.getAutoSort());

            // The trump moves too. For example, 6 cards in hand give 7 moving cards.
            int HAND_SIZE = main.engine.getCardCount(oldHandS) + 1; // hand cards & trump
            Card[] motionAll = new Card[HAND_SIZE];
            DrawBitmap[] fromArea = new DrawBitmap[motionAll.length];
            DrawBitmap[] toArea = new DrawBitmap[motionAll.length];

            DrawBitmap handAreaS[] = getBitmapAreaHandS();
            DrawBitmap trumpArea = getBitmapAreaTrump();

            setAnimationDataHandMoveSingle(motionAll, fromArea, toArea, oldHandS, newHandS,
                    handAreaS, handAreaS, cardLayout.trump, motionCard,
                    trumpArea, trumpArea, 0);

            // The layout already holds the exchanged state before the motion runs, so
            // exitAnimationExchangeS only changes turn and state.
            cardLayout.trump = motionCard;
            // handS must be at least as long as newHandS.
            for(int i=0; i<newHandS.length; i++)
                cardLayout.handS[i] = newHandS[i];
            setMotionMoveAll(motionAll, fromArea, toArea, 2);
            anmManager.init(4, 6);
        }
        startAnimation();
    }

    void exitAnimationExchangeS() {
        if(motionSeq == 0) {
            setTurnToNonDealer();
            setAutoSequence();
            main.engine.setState(10);
            main.engine.setGameState(5);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationExchangeS();
    }

    void setAnimationExchangeN() {
        if(motionSeq == 0) {    // Show card & flip
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] handN = cardLayout.handN;
            Card card = motionCard;
            // The flip is drawn at the last slot of N's hand, whatever motionCardIndex is. That
            // slot is emptied now and refilled by exit step 2.
            DrawBitmap fromArea = getBitmapAreaHandByIndexN(handN.length - 1);
            handN[motionCardIndex] = null;
            setMotionFlip(card, fromArea);
            anmManager.init(4, 2);
        } else if(motionSeq == 1) { // Exchange
            CardLayout cardLayout = main.engine.getCardLayout();
            DrawBitmap toArea = getBitmapAreaHandByIndexN(cardLayout.handN.length - 1);
            DrawBitmap fromArea = getBitmapAreaTrump();
            Card[] card = new Card[2];
            DrawBitmap[] fromAreaList = new DrawBitmap[card.length];
            DrawBitmap[] toAreaList = new DrawBitmap[card.length];
            card[0] = motionCard;
            card[1] = cardLayout.trump;
            // Swap: the shown card goes from the hand slot to the trump area, and the old trump
            // goes the other way. trump stays null until exit step 1 sets it to card[0].
            fromAreaList[0] = toArea;
            fromAreaList[1] = fromArea;
            toAreaList[0] = fromArea;
            toAreaList[1] = toArea;
            cardLayout.trump = null;
            setMotionMoveAll(card, fromAreaList, toAreaList);
            anmManager.init(4, 6);
        } else if(motionSeq == 2) { // Flip old trump in hand
            CardLayout cardLayout = main.engine.getCardLayout();
            Card[] handN = cardLayout.handN;
            DrawBitmap toArea = getBitmapAreaHandByIndexN(handN.length - 1);
            // card[1] is the old trump, now in N's hand. Exit step 2 stores it at motionCardIndex
            // and turns it face down.
            Card card = mMoveAll.card[1];
            setMotionFlip(card, toArea);
            anmManager.init(4, 2);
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

            // Both exchange paths end the same way: the non-dealer gets the turn, with state 10
            // and game state 5.
            setTurnToNonDealer();
            setAutoSequence();
            main.engine.setState(10);
            main.engine.setGameState(5);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationExchangeN();
    }

    void setAnimationReveal1() {
        if(main.engine.getTurn() == 1)
            setAnimationReveal1S();
        else if(main.engine.getTurn() == 2)
            setAnimationReveal1N();
    }

    void exitAnimationReveal1() {
        if(main.engine.getTurn() == 1)
            exitAnimationReveal1S();
        else if(main.engine.getTurn() == 2)
            exitAnimationReveal1N();
    }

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
                // Meld slots use the same index as hand slots. The cards are not removed from
                // handS, so Reveal2S can move them back from meldAreaS to the same index.
                toArea[i] = meldAreaS[index];
            }
            setMotionMoveAll(card, fromArea, toArea, 2);
            anmManager.init(5, 6);
        } else if(motionSeq == 1) {
            brainMemoryMeld(main.engine.getCardLayout().meld);
            initDrawMessage();
            // The message width is posMsgWidthSmall. The bitmap depends only on how many cards are
            // shown.
            setDrawMessage(getDrawBitmapSequence5(motionCardIndexList.length), posMsgWidthSmall);
            drawView();
            setMotionWait(getAnimationSpeedMessage());
            anmManager.init(5, 4);
        } 
        startAnimation();
    }

    void exitAnimationReveal1S() {
        if(motionSeq == 0) {
            motionSeq++;
        }
        else if(motionSeq == 1) {
            // The turn passes before state 20, which is why setAnimationReveal2 dispatches on the
            // opposite turn.
            changeTurn();
            main.engine.setState(20);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationReveal1S();
    }

    void setAnimationReveal1N() {
        if(motionSeq == 0) {    // Show card & flip
            CardLayout cardLayout = main.engine.getCardLayout();
            initDrawMessage();
            // N's hand is rearranged before handN is read at motionCardIndexList positions below,
            // so the order of these two steps matters.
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
            anmManager.init(5, 3);
        } else if(motionSeq == 1) {
            setDrawMessage(getDrawBitmapSequence5(motionCardIndexList.length), posMsgWidthSmall);
            drawView();
            // Only in replay mode does N's message get a timed wait; otherwise init gets 0 and no
            // wait is set.
            if(main.context.isReplayMode()) {
                setMotionWait(getAnimationSpeedMessage());
                anmManager.init(5, 4);
            } else {
                anmManager.init(5, 0);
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
            main.engine.setState(20);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationReveal1N();
    }

    void setAnimationReveal2() {
        // Inverted on purpose: Reveal1 ended with changeTurn, so the player taking back a meld is
        // the one not on turn.
        if(main.engine.getTurn() == 2)
            setAnimationReveal2S();
        else if(main.engine.getTurn() == 1)
            setAnimationReveal2N();
    }

    void exitAnimationReveal2() {
        if(main.engine.getTurn() == 2)
            exitAnimationReveal2S();
        else if(main.engine.getTurn() == 1)
            exitAnimationReveal2N();
    }

    void setAnimationReveal2S() {
        if(motionSeq == 0) {    // Move from meld area to hand
            CardLayout cardLayout = main.engine.getCardLayout();
            
            // The indices are read from the meld before initMeld clears it below. They are kept in
            // motionCardIndexList for exitAnimationReveal2S.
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
                // The reverse of Reveal1S: from the meld slot back to the hand slot with the same
                // index.
                fromArea[i] = meldAreaS[idx];
                toArea[i] = handAreaS[idx];
            }
            main.engine.initMeld();
            setMotionMoveAll(card, fromArea, toArea, 2);
            anmManager.init(6, 6);
        }
        startAnimation();
    }

    void exitAnimationReveal2S() {
        if(motionSeq == 0) {
            CardLayout cardLayout = main.engine.getCardLayout();

            // Selected card index
            main.engine.setSelectedIndexS(motionCardIndexList);
            // If the opponent still has a sequence to show, the turn passes and state 22 follows.
            // The trick is not set up yet.
            if(nextAutoSequence(main.engine.getOpponent())) {   // Opponent has another sequence
                changeTurn();
                main.engine.setState(22);
                stopAnimation(getThinkState());
                return;
            }

            initTrick();
            // select next player according to previous first action
            if(cardLayout.cardS != null || cardLayout.cardN != null)    // previous first action
                setTurnToDealer();
            else
                setTurnToNonDealer();
            main.engine.setState(25);
            stopAnimation(getThinkState());
            return;
        }
        setAnimationReveal2S();
    }

    void setAnimationReveal2N() {
        if(motionSeq == 0) {    // Show card & flip
            CardLayout cardLayout = main.engine.getCardLayout();
            // Read before initMeld, which follows below; the indices point into handN.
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
            anmManager.init(6, 3);
        }
        startAnimation();
    }

} // End of public class PanelView
