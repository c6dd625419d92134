package com.game.good.klaberjass;
import android.graphics.Canvas;

import com.game.good.common.Common;

/**
 * Draws the two-player table. Player type 1 is S and 2 is N. Methods named WithoutRatio take
 * coordinates that are already scaled.
 */
public class PanelView extends GeneralPanelView {
    int posScoreX;
    int posScoreY;
    int posBtn1X;
    int posBtn1Y;
    int posScoreBoardX;
    int posScoreBoardY;
    int posScoreDirectionX;
    int posScoreNumYS;
    int posScoreNumYN;
    int posScoreNumX;
    int posScoreMakerX;
    int posTrumpSuitX;
    int posTrumpSuitY;
    int posPileX;
    int posPileY;
    int posTrumpX;
    int posTrumpY;
    int posMoveTopX;
    int posMoveTopY;

    int posCardSX;
    int posCardSY;
    int posCardNX;
    int posCardNY;
    int posBtnArrowNX;
    int posBtnArrowNY;
    int posBtnArrowSX;
    int posBtnArrowSY;
    boolean motionTrickArrowFlg;
    int motionTrickWinner;
    Card dragCard;
    Card selectedCard;
    int posHandSX;
    int posHandSY;
    int posHandNY;
    int posHandMargin;
    int posWasteNX;
    int posWasteNY;
    int posWasteSX;
    int posWasteSY;

    DrawBitmap bmpAreaScore;
    DrawBitmap[] bmpAreaHandS = new DrawBitmap[9];
    DrawBitmap bmpAreaBtn1;
    DrawBitmap bmpAreaCardS;

    DrawBitmap bmpScore;
    DrawBitmap bmpScoreBoard;
    DrawBitmap bmpScoreDirectionS;
    DrawBitmap bmpScoreDirectionN;
    DrawBitmap bmpScoreMaker;
    DrawBitmap bmpBtn1;
    DrawBitmap bmpBtnDeal;
    DrawBitmap bmpBtnReplay;
    DrawBitmap bmpBtnSquare;
    DrawBitmap bmpBtnSquareSpade;
    DrawBitmap bmpBtnSquareHeart;
    DrawBitmap bmpBtnSquareDiamond;
    DrawBitmap bmpBtnSquareClub;
    DrawBitmap bmpBtnArrow;
    DrawBitmap bmpBtnArrowS;
    DrawBitmap bmpBtnArrowN;
    DrawBitmap bmpCard2;
    DrawBitmap bmpCard3;
    DrawBitmap bmpCard6;
    DrawBitmap bmpCard7;
    DrawBitmap[] bmpScoreNum = new DrawBitmap[10];

    /**
     * Only with no game running. The area is stored in bmpAreaBtn1 whether the Deal or the Replay
     * label is shown.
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
     * Direction -1 on X for the stock, trump and move-top areas, and none for the trick cards.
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

    void drawTrickCardS(Canvas canvas, Card cardS) {
        DrawBitmap areaBitmap = getBitmapAreaTrickCardS();
        drawCardByDrawBitmap(canvas, cardS, areaBitmap);
        // Only the S trick card keeps its area.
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
        // handS must not be longer than bmpAreaHandS (9 entries). The selection arrays are read at
        // index i as well.
        for (int i = 0; i < handS.length; i++) {
            if (handS[i] == null) {
                // When the hand array is exactly as long as the slot count, an empty entry still
                // uses up its slot, so the other cards keep their places. Otherwise the cards
                // close up from the left, leaving no gaps.
                if (handS.length == maxCardNo) {
                    indexBitmap += 1;
                }
                continue;
            }

            // area
            int posX;
            int posY;
            // The position is chosen before the drag check. A card being dragged is not drawn, but
            // its area below still records its slot.
            if ((meldS != null)
                && (main.engine.containCardInMeld(handS[i]))) {

                // Meld slots always come from the 9-slot layout, shifted up by half a card, even
                // when the hand itself uses fewer slots.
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

            // bmpAreaHandS follows hand indices, while indexBitmap counts layout slots. The two
            // differ once a null entry is skipped without advancing.
            indexBitmap += 1;
        }
    }

    void drawHandN(Canvas canvas, Card[] handN) {
         // bitmap
         int maxCardNo =
         getMaxHandSize(
         main.engine.getCardCount(handN));
         DrawBitmap[] areaBitmapHandN = getBitmapAreaHandN(maxCardNo);

         // draw
         int indexBitmap = 0;
         // Unlike S, N always closes up over null entries.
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
             9);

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
             9);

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
     * Player type 1 is S (posHandSY, direction 1) and 2 is N (posHandNY, direction -1). Any other
     * value gives y 0 and direction 0. Slot i is at startPosX + indent * i; for example start 290
     * and indent 40 put slot 3 at 410.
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

    DrawBitmap[] getBitmapAreaMeldS() {
        DrawBitmap[] bitmap;

        bitmap = getBitmapAreaHandS();

        for (int i = 0; i < bitmap.length; i++) {
            // Raises each of the 9 slots by half a card height, so meld cards stand out above the
            // hand.
            bitmap[i].posY -= (cardHeight / 2);
        }

        return bitmap;
    }

    DrawBitmap getBitmapAreaHandByIndexS(int indexBitmapHandS) {
        DrawBitmap bitmap;

        bitmap = getBitmapAreaHandByIndex(
               1,
               9,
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
               9,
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
     * Must use the same formula as getBitmapAreaHand, so that a single slot lines up with the full
     * layout.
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
     * In orientation 2 the cards sit side by side with no overlap.
     */
    int getHandMargin() {
        // for wide
        if (main.getOrientation() == 2) {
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
     * Centres the full slot width on the canvas. For example, cardWidth 100, indent 40 and 9 slots
     * give a width of 420; on a 1000-wide canvas that starts at 290. If the right end would pass
     * bitmapWidthEnd, the actual card count is centred in the space left of that end instead.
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
            // The shift uses direction -1, the same value the layout passes for right-anchored
            // items.
            int adjustX = main.getDiffPosXWithoutRatio(direction);
            int standardPosXWithRightEdge =
                (bitmapWidthEnd - totalWidth) / 2 + adjustX;

            return standardPosXWithRightEdge;
        }

        // not reach right edge
        else {
            // When the hand fits, the start comes from the scaled posHandSX for both players.
            return getHandStartPos(
                getMulRatioX(posHandSX),
                indent,
                num);
        }
    }

    /**
     * Reads the position that drawScore stores into bmpAreaScore. drawScore must therefore run
     * before any hand layout, or this uses a stale or null area.
     */
    int getBitmapWidthEnd() {
        int bitmapWidthEnd =
            bmpAreaScore.getPosX()
            + main.getDiffPosXWithoutRatio(1);

        return bitmapWidthEnd;
    }

    /**
     * In game states 5 and 6 the layout shrinks to the real card count. In all other states 9
     * slots are reserved, so the hand does not shift as cards leave.
     */
    int getMaxHandSize(int cardNo) {
        if ((main.engine.getGameState() == 5)
            || (main.engine.getGameState() == 6)) {
            return cardNo;
        }

        return 9;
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
     * In orientation 1 the waste shifts right only. Otherwise it shifts left, and down for S or up
     * for N. Player types other than 1 and 2 get a null area.
     */
    DrawBitmap getBitmapAreaWaste(int playerType) {
        DrawBitmap bitmap;

        // direction
        int orientation = main.getOrientation();

        float directionX = 0;
        float directionY = 0;

        if (orientation == 1) {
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

    void drawTrickCardFrame(Canvas canvas) {
        // check turn
        if (main.engine.getTurn() != 1) {
            return;
        }

        // The S slot frame is shown only on S's turn, in engine states 23 to 26.
        if ((main.engine.getState() == 23)
            || (main.engine.getState() == 24)
            || (main.engine.getState() == 25)
            || (main.engine.getState() == 26)) {
            // S
            main.drawBitmap(
                   canvas,
                   bmpCard2,
                   posCardSX,
                   posCardSY);
        }
    }

    void drawArrow(Canvas canvas) {
        if (motionTrickArrowFlg == false) {
            return;
        }

        // Winner 1 points the arrow at S and 2 at N. The base arrow is drawn first, then the
        // direction overlay.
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
     * Nothing is drawn while the score display is turned off or the engine state is 0.
     */
    void drawInformation(Canvas canvas) {
        // check showScore
        boolean showScore = main.settings.getShowScore();
        if (showScore == false) {
            return;
        }

        // check resume
        if (main.engine.getState() == 0) {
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
            // The maker marker is drawn on the row of the player type that getMaker returns.
            main.drawBitmap(
                canvas,
                bmpScoreMaker,
                posScoreMakerX,
                posY,
                directionX,
                directionY);
        }

        // set
        posX += posScoreNumX;
        // The anchor is scaled once. The digit widths are then subtracted unscaled, because the
        // digits are drawn without ratio.
        int posXWithResize = getMulRatioX(posX);
        int posYWithResize = getMulRatioY(posY);

        // last index
        int scoreListIndex = scoreList.length - 1;

        // Digits are drawn from the last one leftward, so the number is right-aligned at posX +
        // posScoreNumX.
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

    void drawTrumpSuit(
        Canvas canvas,
        int posX,
        int posY,
        float directionX,
        float directionY) {

        int trumpSuit = main.engine.getTrumpSuit();
        // Trump suit 0 means none is set, so neither the square nor an icon is drawn.
        if (trumpSuit == 0) {
            return;
        }

        // bitmap
        DrawBitmap trumpBitmap = null;
        // Values 1 to 4 select the spade, heart, diamond and club icons, drawn over bmpBtnSquare.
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

         // Layout coordinates are scaled here. The WithoutRatio methods expect screen coordinates.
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

    void drawPileByDrawBitmap(
         Canvas canvas,
         CardPile cardPile,
         DrawBitmap bitmap) {

         // The area position is already scaled, so no ratio is applied again.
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

        // Every card is drawn at the same spot, so later cards cover earlier ones. With 10 cards,
        // start is 4 and indices 4 to 9 are drawn.
        Card[] cardList = cardPile.getCardList();

        // index: only the top 6 cards are drawn
        int start = 0;
        int end = cardList.length;

        if (end > 6) {
            start = end - 6;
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

    void drawCardWithoutRatio(
         Canvas canvas,
         Card card,
         int orgPosX,
         int orgPosY,
         float directionX,
         float directionY,
         boolean eachMode) {

        // A null card draws nothing, so callers may pass empty slots.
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

        // Animated positions replace the computed ones only in state 4, and only when the
        // animation setting is not 60. These checks run in sequence, so a later match overrides an
        // earlier one for the same key.
        if ((state == 4)
            && (main.settings.getAnimation() != 60)) {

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
                        // The card arrays of the move-all and flip-all layouts end at the first
                        // null, so the search stops there.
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

                    // Only flip matches switch to resized drawing. Move matches change just the
                    // position.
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
        // In replay mode eachFlg stays false, so neither the green nor the gray overlay is drawn.
        if (main.context.isReplayMode() == false) {
            eachFlg = eachMode;

            // Green is used only for the selected card, and only when normal moves are off and
            // long press is on. Any other card in eachMode gets gray.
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
            // During a flip the width is scaled by rate and the height stays 1. reverse decides
            // whether the back or the face is shown. No selection overlay is drawn in this branch.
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

}
