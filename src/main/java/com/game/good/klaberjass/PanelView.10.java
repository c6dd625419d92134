package com.game.good.klaberjass;

/**
 * Drives the card animations of this two player view. Turn 1 is south and turn 2 is north.
 * motionSeq counts the steps of a sequence: each set method starts the motion for the current step
 * and the matching exit method finishes it.
 */
public class PanelView extends GeneralPanelView {

    Card motionCard;
    int[] motionCardIndexList;
    int motionCardIndex;
    int motionTrickWinner;
    boolean motionTrickArrowFlg;
    int posMsgWidthSmall;
    DrawBitmap bmpMsgBella;
    int motionSeq;

    void exitAnimationReveal2N() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            // Every card of the flip motion is turned face down before the selected indexes are
            // stored.
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }

            main.engine.setSelectedIndexN(motionCardIndexList);

            // If the opponent still has an automatic step, the turn passes and state 22 runs it;
            // otherwise a trick starts.
            if (nextAutoSequence(main.engine.getOpponent())) {
                changeTurn();
                main.engine.setState(22);
            } else {
                initTrick();
                // no card on the table yet: non dealer leads
                if (cards.cardS == null && cards.cardN == null) {
                    setTurnToNonDealer();
                } else {
                    setTurnToDealer();
                }
                main.engine.setState(25);
            }
            stopAnimation(getThinkState());
        } else {
            setAnimationReveal2N();
        }
    }

    void setAnimationTrick() {
        // Turns other than 1 and 2 start no motion.
        if (main.engine.getTurn() == 1) {
            // south pick out card
            setAnimationTrickS();
        } else if (main.engine.getTurn() == 2) {
            setAnimationTrickN();
        }
    }

    void exitAnimationTrick() {
        if (main.engine.getTurn() == 1) {
            exitAnimationTrickS();
        } else if (main.engine.getTurn() == 2) {
            exitAnimationTrickN();
        }
    }


    void setAnimationTrickS() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            // With control 3 the hand slide is skipped and the sequence goes straight to its next
            // step.
            if (main.settings.getControl() == 3) {
                anmManager.init(7, 0);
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
                // The source layout is for the current hand size and the target is for one card
                // fewer, so the remaining cards close the gap. The arrays hold size entries: size
                // - 1 slides plus the played card.
                setAnimationDataHandMoveSingleOut(handS, prevHandD, handD,
                        prevHandS, cardS, getBitmapAreaHandS(size),
                        getBitmapAreaHandS(size - 1),
                        getBitmapAreaTrickCardS(), start);

                setMotionMoveAll(handS, prevHandD, handD
                        , 2);
                anmManager.init(7, 6);
                startAnimation();
            }
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            boolean bella = main.engine.isBella(cards.cardS);
            // check bella and 20 point
            if (bella && main.engine.getBellaFlg(1)) {
                main.engine.addTrickScoreS(20);
                setDrawMessage(bmpMsgBella, posMsgWidthSmall);
                drawView();
                setMotionWait(getAnimationSpeedMessage());
                anmManager.init(7, 4);
                startAnimation();
            } else {
                // not check bella
                if (bella) {
                    main.engine.setBellaFlg(1, true);
                }
                anmManager.init(7, 0);
                startAnimation();
            }
        }
    }

    void exitAnimationTrickS() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            main.soundManager.play(1);
            // The slot is set to null, not compacted; the hand array keeps its length.
            cards.handS[motionCardIndex] = null;
            cards.cardS = motionCard;
            motionSeq++;

        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            initDrawMessage();
            // State 24 skips trick resolution and moves to state 18 after the turn change.
            if (main.engine.getState() == 24) {
                changeTurn();
                main.engine.setState(18);
                stopAnimation(getThinkState());
            } else {
                // Only one card is on the table, so the other player must still play.
                if (cards.cardS == null || cards.cardN == null) {
                    changeTurn();
                    main.engine.setState(25);
                    stopAnimation(getThinkState());
                } else {
                    // both played card
                    motionTrickWinner = main.engine.checkTrickWinner(2);
                    motionTrickArrowFlg = true;
                    if (main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
                        // auto face down
                        clickTrickCheck();
                    } else {
                        // Without auto face down or replay, the trick stays on the table in state
                        // 27 with the turn set to south.
                        main.engine.setTurn(1);
                        main.engine.setState(27);
                        stopAnimation(getThinkState());
                    }
                }
            }
        } else {
            setAnimationTrickS();
        }
    }

    void setAnimationTrickN() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            Card[] handN = cards.handN;
            Card cardS = handN[motionCardIndex];
            Card[] handRemoved = main.engine.copyHandWithRemovedCard(handN, cardS);
            int sizeS = main.engine.getHandCountN();
            // Only the cards that stay are collected here, so the arrays need sizeS - 1 entries;
            // the played card gets its own flip motion.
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
            anmManager.init(7, 14);
            startAnimation();
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            boolean bella = main.engine.isBella(cards.cardN);
            // check bella and 20 point
            if (bella && main.engine.getBellaFlg(2)) {
                main.engine.addTrickScoreN(20);
                setDrawMessage(bmpMsgBella, posMsgWidthSmall);
                drawView();
                setMotionWait(getAnimationSpeedMessage());
                anmManager.init(7, 4);
                startAnimation();
            } else {
                // not check bella
                if (bella) {
                    main.engine.setBellaFlg(2, true);
                }
                anmManager.init(7, 0);
                startAnimation();
            }
        }
    }

    void exitAnimationTrickN() {
        if (motionSeq == 0) {
            CardLayout cards = main.engine.getCardLayout();
            main.soundManager.play(1);
            cards.handN[motionCardIndex] = null;
            // North's hand is compacted after removal, while south's hand keeps a null gap, so
            // index based code differs between the two hands.
            cards.handN = main.engine.getLeftAlignedCardList(cards.handN);
            cards.cardN = motionCard;
            // North's card is placed face up on the table.
            cards.cardN.setReverse(false);
            motionSeq++;
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            initDrawMessage();
            if (main.engine.getState() == 24) {
                changeTurn();
                main.engine.setState(18);
                stopAnimation(getThinkState());
            } else {
                if (cards.cardS == null || cards.cardN == null) {
                    changeTurn();
                    main.engine.setState(25);
                    stopAnimation(getThinkState());
                } else {
                    // both played card
                    motionTrickWinner = main.engine.checkTrickWinner(1);
                    motionTrickArrowFlg = true;
                    if (main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
                        // auto face down
                        clickTrickCheck();
                    } else {
                        main.engine.setTurn(1);
                        main.engine.setState(27);
                        stopAnimation(getThinkState());
                    }
                }
            }
        } else {
            setAnimationTrickN();
        }
    }

    void setAnimationTrickCheck() {
        if (motionSeq == 0) {
            // if auto face down, show waste trick after short wait
            CardLayout cards = main.engine.getCardLayout();
            // Both table cards are recorded here, before step 2 clears them.
            brainMemoryTrick(cards.cardN, cards.cardS);

            drawView();
            if (main.context.isReplayMode() || main.settings.getAutoFaceDown()) {
                setMotionWait(getAnimationSpeedTrick());
                anmManager.init(8, 4);
                startAnimation();
            } else {
                anmManager.init(8, 0);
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
            // Both table cards flip together before they move to the waste.
            setMotionFlipAll(card, bmp, 2);
            anmManager.init(8, 3);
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
            // The table slots are cleared before the move starts, so the table draws empty while
            // the cards fly; the exit step reads them back from mMoveAll.
            cards.cardS = null;
            cards.cardN = null;

            setMotionMoveAll(card, prevBmp, destBmp);
            anmManager.init(8, 6);
            startAnimation();
        }
    }

    void exitAnimationTrickCheck() {
        if (motionSeq == 0) {
            motionTrickArrowFlg = false;
            motionSeq++;
        } else if (motionSeq == 1) {
            CardLayout cards = main.engine.getCardLayout();
            // Both cards are turned face down after the flip so they reach the waste face down.
            cards.cardS.setReverse(true);
            cards.cardN.setReverse(true);
            motionSeq++;
        } else if (motionSeq == 2) {
            CardLayout cards = main.engine.getCardLayout();
            // Points come from mMoveAll because cardS and cardN are already null at this point.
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
                main.engine.setState(25);
                stopAnimation(getThinkState());
            } else {
                // Only the winner of the final trick gets the last trick point; the running
                // animation is cancelled before the deal end starts.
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
        return setAnimationDataHandMoveSingle(prevCard, prevBmp, destBmp, handData, handD,
                bmpHandData, bmpHandD, cardDown, null, bmpCardDown, null, start);
    }

    int setAnimationDataHandMoveSingleOut(Card[] prevCard, DrawBitmap[] prevBmp,
                                           DrawBitmap[] destBmp,
                                           Card[] handData, Card cardUp,
                                           DrawBitmap[] bmpHandData,
                                           DrawBitmap[] bmpHandD,
                                           DrawBitmap bmpCardUp,
                                           int start) {
        // The target hand is a copy with the played card set to null; if the card is not found,
        // the copy is left unchanged and no up move is added for it.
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
        Card[] cardD = null;
        DrawBitmap[] bmpCardD = null;
        Card[] cardU = null;
        DrawBitmap[] bmpCardU = null;
        // A down or up card is added only when its bitmap is given; a null bitmap means no such
        // card.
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
        // Fills prevCard/prevBmp/destBmp from index start and returns the next free index, so
        // calls can be chained. Cards kept in handD slide to their new slot, down cards move into
        // the hand and up cards move out of it. Example: a 6 card hand with one card played out
        // gives 5 slides plus 1 out, so it returns start + 6.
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
                // bmpHandData is indexed by position in the list with nulls dropped, so it must
                // line up with that list and not with the raw hand array.
                prevBmp[j] = bmpHandData[i];
                destBmp[j] = bmpHandD[index];
                j++;
            }
        }

        // move down card
        if (cardD != null) {
            // A down card is moved only if it appears in the target hand.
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
                // An up card is moved only if it is in the current hand.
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

    int getGameRank(int player, int winner) {
        // A winner of 3 gives rank 0 to every player; otherwise the winner gets 1 and the other
        // player 2.
        if (winner == 3) {
            return 0;
        }
        if (player == winner) {
            return 1;
        }
        return 2;
    }

    boolean getGameWinner(int winner, int player) {
        return winner == player;
    }

    void initLanguage() {
    }
}
