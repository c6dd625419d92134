/*
 * Snapshots the card layout, engine state, panel motion fields and game log into fields, turns
 * them into text and back, and writes them into the live objects again. setData copies values and
 * references from main's CardLayout, GameEngine, PanelView and GameLog. getDataString then encodes
 * each field as a key=value line, using nested delimiters for cards, piles, arrays and the log. In
 * the other direction, setDataString parses those lines back into the same fields, and loadData
 * writes them into main's objects, exchanging the S and N sides when direction is 2, before
 * convertHand rebuilds selection flags, card order and face-up state. getDataString and
 * getDataStringLog dereference logData, so setData or setDataString must run first.
 */
package com.game.good.klaberjass;

import com.game.good.common.Common;

import java.util.ArrayList;

/**
 * This class represents resume data to restore game.
 */

public class NetResumeData {

    // --------------------------------------------------
    // constant
    // --------------------------------------------------

    static final String KEY_LAYOUT_PILE = "layout_pile";
    static final String KEY_LAYOUT_TRUMP = "layout_trump";
    static final String KEY_LAYOUT_HAND_S = "layout_hand_s";
    static final String KEY_LAYOUT_HAND_N = "layout_hand_n";
    static final String KEY_LAYOUT_WASTE_S = "layout_waste_s";
    static final String KEY_LAYOUT_WASTE_N = "layout_waste_n";
    static final String KEY_LAYOUT_CARD_S = "layout_card_s";
    static final String KEY_LAYOUT_CARD_N = "layout_card_n";
    /**
     * The meld key is the only layout key without the layout_ prefix. The parser matches the
     * literal strings, so renaming any key stops text written with the old name from being read
     * into that field.
     */
    static final String KEY_LAYOUT_MELD = "meld";
    static final String KEY_PLAYING = "playing";
    static final String KEY_STATE = "state";
    static final String KEY_GAME_STATE = "game_state";
    static final String KEY_DEAL = "deal";
    static final String KEY_DEALER = "dealer";
    static final String KEY_TURN = "turn";
    static final String KEY_MAKER = "maker";
    static final String KEY_TRUMP_SUIT = "trump_suit";
    static final String KEY_FLG_BELLA_S = "flg_bella_s";
    static final String KEY_FLG_BELLA_N = "flg_bella_n";
    static final String KEY_TOTAL_SCORE_S = "total_score_s";
    static final String KEY_TOTAL_SCORE_N = "total_score_n";
    static final String KEY_MAKER_SCORE_S = "maker_score_s";
    static final String KEY_MAKER_SCORE_N = "maker_score_n";
    static final String KEY_TRICK_SCORE_S = "trick_score_s";
    static final String KEY_TRICK_SCORE_N = "trick_score_n";
    static final String KEY_TRICK_COUNT = "trick_count";
    static final String KEY_ABEYANCE_SCORE = "abeyance_score";
    static final String KEY_SELECTED_S = "selected_s";
    static final String KEY_SELECTED_N = "selected_n";
    static final String KEY_SELECT_DISABLED_S = "select_disabled_s";
    static final String KEY_SELECT_DISABLED_N = "select_disabled_n";
    static final String KEY_MOTION_TRICK_WINNER = "motion_trick_winner";
    static final String KEY_MOTION_TRICK_ARROW_FLG = "motion_trick_arrow_flg";
    static final String KEY_LOG_DATA = "log_data";

    /**
     * Entries are split on newline, each entry is split at '=' into key and value, and the log
     * items inside the log_data value are joined with tab. Below, card arrays and Integer lists
     * add '&' and primitive arrays add ','. A value containing a delimiter of a higher level would
     * be cut into extra pieces when parsed.
     */
    static final String DELIM_DATA = "\n";
    static final String DELIM_VALUE = "=";
    static final String DELIM_LOG = "\t";

    // --------------------------------------------------
    // data
    // --------------------------------------------------

    Main main = null;

    /**
     * setData assigns the live arrays and piles themselves, not copies, so a change to the game
     * after setData also changes what getDataString encodes. loadData likewise hands these same
     * objects back to the layout and engine.
     */
    Card[] layoutHandS = null;
    Card[] layoutHandN = null;
    CardPile layoutPile = null;
    Card layoutTrump = null;
    CardPile layoutWasteS = null;
    CardPile layoutWasteN = null;
    Card layoutCardS = null;
    Card layoutCardN = null;
    Card[] layoutMeld = null;

    /**
     * Scalar values are copied at setData time. Fields ending in S and N hold that player's value
     * as stored, and loadData may exchange them.
     */
    boolean playing = false;
    int state = 0;
    int gameState = 0;
    int deal = 0;
    int dealer = 0;
    int turn = 0;
    int maker = 0;
    int trumpSuit = 0;
    boolean flgBellaS = false;
    boolean flgBellaN = false;
    int totalScoreS = 0;
    int totalScoreN = 0;
    int makerScoreS = 0;
    int makerScoreN = 0;
    int trickScoreS = 0;
    int trickScoreN = 0;
    int trickCount = 0;
    int abeyanceScore = 0;
    boolean[] selectedS = null;
    boolean[] selectedN = null;
    boolean[] selectDisabledS = null;
    boolean[] selectDisabledN = null;
    int motionTrickWinner = 0;
    boolean motionTrickArrowFlg = false;

    /**
     * setData shares main.log.data here, while setDataStringLog replaces it with a new
     * GameLogData.
     */
    GameLogData logData = null;

    // --------------------------------------------------
    // constructor
    // --------------------------------------------------

    public NetResumeData(Main main) {

        // Only main is stored; every other field stays at its default until setData or
        // setDataString fills it.
        this.main = main;
    }

    // --------------------------------------------------
    // setData
    // --------------------------------------------------

    public void setData() {

        // All four sources are reached through main, so main's engine, its layout, the panel and
        // the log must be non-null before this call.
        PanelView vPanel = main.vPanel;
        GameEngine engine = main.engine;
        CardLayout layout = main.engine.layout;
        GameLog log = main.log;

        // card layout

        layoutPile = layout.pile;
        layoutTrump = layout.trump;
        layoutHandS = layout.handS;
        layoutHandN = layout.handN;
        layoutWasteS = layout.wasteS;
        layoutWasteN = layout.wasteN;
        layoutCardS = layout.cardS;
        layoutCardN = layout.cardN;
        layoutMeld = layout.meld;

        // game engine

        playing = engine.playing;
        state = engine.state;
        gameState = engine.gameState;
        deal = engine.deal;
        dealer = engine.dealer;
        turn = engine.turn;
        maker = engine.maker;
        trumpSuit = engine.trumpSuit;
        flgBellaS = engine.flgBellaS;
        flgBellaN = engine.flgBellaN;
        totalScoreS = engine.totalScoreS;
        totalScoreN = engine.totalScoreN;
        makerScoreS = engine.makerScoreS;
        makerScoreN = engine.makerScoreN;
        trickScoreS = engine.trickScoreS;
        trickScoreN = engine.trickScoreN;
        trickCount = engine.trickCount;
        abeyanceScore = engine.abeyanceScore;
        selectedS = engine.selectedS;
        selectedN = engine.selectedN;
        selectDisabledS = engine.selectDisabledS;
        selectDisabledN = engine.selectDisabledN;

        // panel view

        motionTrickWinner = vPanel.motionTrickWinner;
        motionTrickArrowFlg = vPanel.motionTrickArrowFlg;

        // game log

        logData = log.data;
    }

    // --------------------------------------------------
    // loadData
    // --------------------------------------------------

    public void loadData(int direction) {

        // direction is 1 to keep the stored sides or 2 to exchange them, so the side stored as N
        // becomes the local S. Any other value leaves per-side objects null, booleans false and
        // integers 0.
        PanelView vPanel = main.vPanel;
        GameEngine engine = main.engine;
        CardLayout layout = main.engine.layout;
        GameLog log = main.log;

        // direction (1: S, 2: N)

        int directionS = getActualDirection(direction, 1);
        // directionS names the stored side that fills local S, and directionN the one that fills
        // local N. With direction 2, directionS is 2 and directionN is 1, so layout.handS receives
        // layoutHandN and layout.handN receives layoutHandS.
        int directionN = getActualDirection(direction, 2);

        // card layout

        layout.pile = layoutPile;
        // Pile, trump card and meld belong to neither side and are restored unchanged.
        layout.trump = layoutTrump;
        layout.handS = (Card[])convertDirectionObject(directionS, layoutHandS, layoutHandN);
        layout.handN = (Card[])convertDirectionObject(directionN, layoutHandS, layoutHandN);
        layout.wasteS = (CardPile)convertDirectionObject(directionS, layoutWasteS, layoutWasteN);
        layout.wasteN = (CardPile)convertDirectionObject(directionN, layoutWasteS, layoutWasteN);
        layout.cardS = (Card)convertDirectionObject(directionS, layoutCardS, layoutCardN);
        layout.cardN = (Card)convertDirectionObject(directionN, layoutCardS, layoutCardN);
        layout.meld = layoutMeld;

        // game engine

        engine.playing = playing;
        // convertState returns the state unchanged for every direction, so the state number is not
        // mirrored.
        engine.state = convertState(direction, state);
        engine.gameState = gameState;
        engine.deal = deal;
        // Player numbers are mirrored rather than selected: with direction 2, dealer 1 becomes 2
        // and dealer 2 becomes 1.
        engine.dealer = convertDirection(direction, dealer);
        // While the stored state is STATE_TRICK_CHECK, turn is forced to PLAYER_S whatever the
        // stored turn; in other states it is mirrored like dealer.
        engine.turn = convertDirectionForTurn(direction, turn, state);
        engine.maker = convertDirection(direction, maker);
        engine.trumpSuit = trumpSuit;
        // Per-side values are picked from the stored pair, not mirrored: with direction 2,
        // flgBellaS takes the stored flgBellaN.
        engine.flgBellaS = convertDirectionBoolean(directionS, flgBellaS, flgBellaN);
        engine.flgBellaN = convertDirectionBoolean(directionN, flgBellaS, flgBellaN);
        engine.totalScoreS = convertDirectionInteger(directionS, totalScoreS, totalScoreN);
        engine.totalScoreN = convertDirectionInteger(directionN, totalScoreS, totalScoreN);
        engine.makerScoreS = convertDirectionInteger(directionS, makerScoreS, makerScoreN);
        engine.makerScoreN = convertDirectionInteger(directionN, makerScoreS, makerScoreN);
        engine.trickScoreS = convertDirectionInteger(directionS, trickScoreS, trickScoreN);
        engine.trickScoreN = convertDirectionInteger(directionN, trickScoreS, trickScoreN);
        // Trick count and abeyance score are shared by both sides and copied as they are.
        engine.trickCount = trickCount;
        engine.abeyanceScore = abeyanceScore;
        // These flags refer to positions in the restored hands. convertHand asks the engine for
        // the flagged cards before reordering the hands, then rebuilds these arrays in place.
        engine.selectedS = (boolean[])convertDirectionObject(directionS, selectedS, selectedN);
        engine.selectedN = (boolean[])convertDirectionObject(directionN, selectedS, selectedN);
        engine.selectDisabledS = (boolean[])convertDirectionObject(directionS, selectDisabledS, selectDisabledN);
        engine.selectDisabledN = (boolean[])convertDirectionObject(directionN, selectDisabledS, selectDisabledN);

        // panel view

        vPanel.motionTrickWinner = convertDirection(direction, motionTrickWinner);
        vPanel.motionTrickArrowFlg = motionTrickArrowFlg;

        // game log

        log.data.dataList = logData.dataList;

        // hand

        convertHand(vPanel, engine, layout);
    }

    // --------------------------------------------------
    // convertHand
    // --------------------------------------------------

    void convertHand(PanelView vPanel, GameEngine engine, CardLayout layout) {

        // initialize: handS

        // get selected cards

        Card[] selectedCardsS = engine.getSelectedCard(1);
        // Selected and disabled cards are fetched as cards before handS is re-sorted, because the
        // flag arrays are indexed by position. convertHandSelect later matches the cards back by
        // equalKey at their new positions.
        Card[] disabledCardsS = engine.getSelectDisabledCard(1);

        // sort handS

        layout.handS = engine.getSortedHand(layout.handS, false, main.settings.getAutoSort());

        // initialize: handN

        // get selected cards
        Card[] selectedCardsN = engine.getSelectedCard(2);
        // The same is done for handN before it is shuffled and left aligned, since both steps also
        // move cards to new positions.
        Card[] disabledCardsN = engine.getSelectDisabledCard(2);

        // shuffle handN a little
        engine.shuffleCardLittle(layout.handN);

        // align left
        layout.handN = engine.getLeftAlignedCardList(layout.handN);

        // select: handS

        convertHandSelect(engine.selectedS, engine.selectDisabledS, layout.handS, selectedCardsS, disabledCardsS);

        // select: handN

        convertHandSelect(engine.selectedN, engine.selectDisabledN, layout.handN, selectedCardsN, disabledCardsN);

        // move meld cards of player N to the end of hand

        if (engine.getTurn() == GameEngine.PLAYER_S) {

            // Only on S's turn in STATE_MELD_REVEAL, the positions of N's meld cards are ordered
            // by sequence rank and the cards are moved to the end of N's hand.
            if (engine.getState() == GameEngine.STATE_MELD_REVEAL) {
                int[] indexList = engine.getCardIndexFromMeld(2);
                engine.sortIndexListBySequenceRank(layout.handN, indexList);
                engine.moveHandCardToLastForPlayerN(indexList);
            }
        }

        // reverse flag

        setHandReverse(layout.handS, false);
        // S's cards are set face up and N's face down. This must come before the meld loop below,
        // which turns some of N's cards up again and would otherwise be undone.
        setHandReverse(layout.handN, true);

        // show meld cards of player N face up

        if (engine.getTurn() == GameEngine.PLAYER_S
            && layout.meld != null && engine.getState() == GameEngine.STATE_MELD_REVEAL) {

            // Turns up each card of N's hand that is in the meld, but only on S's turn in
            // STATE_MELD_REVEAL and when a meld exists.
            for (int i = 0; i < layout.handN.length; i++) {

                if (engine.containCardInMeld(layout.handN[i])) {

                    layout.handN[i].setReverse(false);
                }
            }
        }

        // auto meld

        if (main.settings.getAutoMeld() == true) {

            // With the auto-meld setting on, the engine sets S's sequence when S is to act in
            // STATE_MELD_ELDER1 or STATE_MELD_YOUNGER1.
            if (engine.getTurn() == GameEngine.PLAYER_S
                && (engine.getState() == GameEngine.STATE_MELD_ELDER1
                || engine.getState() == GameEngine.STATE_MELD_YOUNGER1)) {

                engine.setAutoSequence();
            }
        }
    }

    // --------------------------------------------------
    // convertHandSelect
    // --------------------------------------------------

    void convertHandSelect(boolean[] selected, boolean[] selectDisabled,
        Card[] hand, Card[] selectedCards, Card[] disabledCards) {

        // initialize: selected

        for (int i = 0; i < selected.length; i++) {

            // Both arrays are cleared first, so a flag survives only if its card is found again in
            // the hand. An empty selectedCards list leaves every selected flag false.
            selected[i] = false;
        }

        // initialize: selectDisabled

        for (int i = 0; i < selectDisabled.length; i++) {

            selectDisabled[i] = false;
        }

        // set

        for (int i = 0; i < hand.length; i++) {

            // Null slots keep both flags false. selected and selectDisabled must be at least as
            // long as hand, or the index runs out of bounds.
            if (hand[i] != null) {

                for (int j = 0; j < selectedCards.length; j++) {

                    // A card matching entries in both lists gets both flags; matching twice in one
                    // list just sets true again.
                    if (hand[i].equalKey(selectedCards[j])) {

                        selected[i] = true;
                    }
                }

                for (int j = 0; j < disabledCards.length; j++) {

                    if (hand[i].equalKey(disabledCards[j])) {

                        selectDisabled[i] = true;
                    }
                }
            }
        }
    }

    // --------------------------------------------------
    // setHandReverse
    // --------------------------------------------------

    void setHandReverse(Card[] hand, boolean reverse) {

        // Null slots are skipped, so gaps in a hand are allowed.
        for (int i = 0; i < hand.length; i++) {

            if (hand[i] != null) {

                hand[i].setReverse(reverse);
            }
        }
    }

    // --------------------------------------------------
    // convertDirectionForTurn
    // --------------------------------------------------

    int convertDirectionForTurn(int direction, int turn, int state) {

        // During STATE_TRICK_CHECK the turn is PLAYER_S whatever the stored value or direction; in
        // every other state it goes through convertDirection.
        if (state == GameEngine.STATE_TRICK_CHECK) {

            return GameEngine.PLAYER_S;
        }
        else {

            return convertDirection(direction, turn);
        }
    }

    // --------------------------------------------------
    // getDataString
    // --------------------------------------------------

    public String getDataString() {

        // Builds one key=value string per field in a fixed order and joins them with newline. For
        // example, deal 3 gives the line deal=3, and a null pile gives layout_pile=null. The
        // parser matches keys by name, so it does not rely on this order.
        ArrayList<String> dataMap = new ArrayList<String>();

        // card layout

        dataMap.add(getDataValue(KEY_LAYOUT_PILE, convertCardPileToString(layoutPile)));
        dataMap.add(getDataValue(KEY_LAYOUT_TRUMP, convertCardToString(layoutTrump)));
        dataMap.add(getDataValue(KEY_LAYOUT_HAND_S, convertCardArrayToString(layoutHandS)));
        dataMap.add(getDataValue(KEY_LAYOUT_HAND_N, convertCardArrayToString(layoutHandN)));
        dataMap.add(getDataValue(KEY_LAYOUT_WASTE_S, convertCardPileToString(layoutWasteS)));
        dataMap.add(getDataValue(KEY_LAYOUT_WASTE_N, convertCardPileToString(layoutWasteN)));
        dataMap.add(getDataValue(KEY_LAYOUT_CARD_S, convertCardToString(layoutCardS)));
        dataMap.add(getDataValue(KEY_LAYOUT_CARD_N, convertCardToString(layoutCardN)));
        dataMap.add(getDataValue(KEY_LAYOUT_MELD, convertCardArrayToString(layoutMeld)));

        // game engine

        dataMap.add(getDataValue(KEY_PLAYING, Common.convertBooleanToString(playing)));
        dataMap.add(getDataValue(KEY_STATE, String.valueOf(state)));
        dataMap.add(getDataValue(KEY_GAME_STATE, String.valueOf(gameState)));
        dataMap.add(getDataValue(KEY_DEAL, String.valueOf(deal)));
        dataMap.add(getDataValue(KEY_DEALER, String.valueOf(dealer)));
        dataMap.add(getDataValue(KEY_TURN, String.valueOf(turn)));
        dataMap.add(getDataValue(KEY_MAKER, String.valueOf(maker)));
        dataMap.add(getDataValue(KEY_TRUMP_SUIT, String.valueOf(trumpSuit)));
        dataMap.add(getDataValue(KEY_FLG_BELLA_S, Common.convertBooleanToString(flgBellaS)));
        dataMap.add(getDataValue(KEY_FLG_BELLA_N, Common.convertBooleanToString(flgBellaN)));
        dataMap.add(getDataValue(KEY_TOTAL_SCORE_S, String.valueOf(totalScoreS)));
        dataMap.add(getDataValue(KEY_TOTAL_SCORE_N, String.valueOf(totalScoreN)));
        dataMap.add(getDataValue(KEY_MAKER_SCORE_S, String.valueOf(makerScoreS)));
        dataMap.add(getDataValue(KEY_MAKER_SCORE_N, String.valueOf(makerScoreN)));
        dataMap.add(getDataValue(KEY_TRICK_SCORE_S, String.valueOf(trickScoreS)));
        dataMap.add(getDataValue(KEY_TRICK_SCORE_N, String.valueOf(trickScoreN)));
        dataMap.add(getDataValue(KEY_TRICK_COUNT, String.valueOf(trickCount)));
        dataMap.add(getDataValue(KEY_ABEYANCE_SCORE, String.valueOf(abeyanceScore)));
        dataMap.add(getDataValue(KEY_SELECTED_S, convertBooleanArrayToString(selectedS)));
        dataMap.add(getDataValue(KEY_SELECTED_N, convertBooleanArrayToString(selectedN)));
        dataMap.add(getDataValue(KEY_SELECT_DISABLED_S, convertBooleanArrayToString(selectDisabledS)));
        dataMap.add(getDataValue(KEY_SELECT_DISABLED_N, convertBooleanArrayToString(selectDisabledN)));

        // panel view

        dataMap.add(getDataValue(KEY_MOTION_TRICK_WINNER, String.valueOf(motionTrickWinner)));
        dataMap.add(getDataValue(KEY_MOTION_TRICK_ARROW_FLG, Common.convertBooleanToString(motionTrickArrowFlg)));

        // game log

        dataMap.add(getDataValue(KEY_LOG_DATA, getDataStringLog()));

        // join data

        return Common.joinStringArray(dataMap.toArray(new String[0]), DELIM_DATA);
    }

    // --------------------------------------------------
    // getDataStringLog
    // --------------------------------------------------

    String getDataStringLog() {

        ArrayList<String> logList = new ArrayList<String>();

        // Each log item is turned into a string by logData.getData, and the items are joined with
        // tab in list order, so setDataStringLog rebuilds them in the same order.
        int size = logData.getDataList().size();

        for (int i = 0; i < size; i++) {

            String data = logData.getData(i);
            logList.add(data);
        }

        return Common.joinStringArray(logList.toArray(new String[0]), DELIM_LOG);
    }

    // --------------------------------------------------
    // getDataValue
    // --------------------------------------------------

    String getDataValue(String key, String value) {

        // For example, key turn and value 2 give turn=2.
        return key + DELIM_VALUE + value;
    }

    // --------------------------------------------------
    // setDataString
    // --------------------------------------------------

    public void setDataString(String value) {

        // The -1 limit keeps empty entries instead of dropping them. Keys not matched below are
        // ignored, and a key absent from the text leaves its field as it was.
        String[] dataArray = value.split(DELIM_DATA, -1);

        for (int x = 0; x < dataArray.length; x++) {

            // Each entry is divided by Common.splitString into the key at index 0 and the value at
            // index 1. The log_data value is itself a tab-joined list.
            String[] valueArray = Common.splitString(dataArray[x], DELIM_VALUE, 1);

            String key = valueArray[0];
            String data = valueArray[1];

            // card layout

            if (key.equals(KEY_LAYOUT_PILE)) {

                layoutPile = convertStringToCardPile(data);
            }
            else if (key.equals(KEY_LAYOUT_TRUMP)) {
                layoutTrump = convertStringToCard(data);
            }
            else if (key.equals(KEY_LAYOUT_HAND_S)) {

                layoutHandS = convertStringToCardArray(data);
            }
            else if (key.equals(KEY_LAYOUT_HAND_N)) {

                layoutHandN = convertStringToCardArray(data);
            }
            else if (key.equals(KEY_LAYOUT_WASTE_S)) {

                layoutWasteS = convertStringToCardPile(data);
            }
            else if (key.equals(KEY_LAYOUT_WASTE_N)) {

                layoutWasteN = convertStringToCardPile(data);
            }
            else if (key.equals(KEY_LAYOUT_CARD_S)) {
                layoutCardS = convertStringToCard(data);
            }
            else if (key.equals(KEY_LAYOUT_CARD_N)) {
                layoutCardN = convertStringToCard(data);
            }
            else if (key.equals(KEY_LAYOUT_MELD)) {

                layoutMeld = convertStringToCardArray(data);
            }

            // game engine

            else if (key.equals(KEY_PLAYING)) {
                playing = Common.convertStringToBoolean(data);
            }
            else if (key.equals(KEY_STATE)) {
                // Integer.parseInt throws NumberFormatException on non-numeric text. Fields parsed
                // from earlier entries stay set, and later ones keep their old values.
                state = Integer.parseInt(data);
            }
            else if (key.equals(KEY_GAME_STATE)) {
                gameState = Integer.parseInt(data);
            }
            else if (key.equals(KEY_DEAL)) {
                deal = Integer.parseInt(data);
            }
            else if (key.equals(KEY_DEALER)) {
                dealer = Integer.parseInt(data);
            }
            else if (key.equals(KEY_TURN)) {
                turn = Integer.parseInt(data);
            }
            else if (key.equals(KEY_MAKER)) {
                maker = Integer.parseInt(data);
            }
            else if (key.equals(KEY_TRUMP_SUIT)) {
                trumpSuit = Integer.parseInt(data);
            }
            else if (key.equals(KEY_FLG_BELLA_S)) {
                flgBellaS = Common.convertStringToBoolean(data);
            }
            else if (key.equals(KEY_FLG_BELLA_N)) {
                flgBellaN = Common.convertStringToBoolean(data);
            }
            else if (key.equals(KEY_TOTAL_SCORE_S)) {
                totalScoreS = Integer.parseInt(data);
            }
            else if (key.equals(KEY_TOTAL_SCORE_N)) {
                totalScoreN = Integer.parseInt(data);
            }
            else if (key.equals(KEY_MAKER_SCORE_S)) {
                makerScoreS = Integer.parseInt(data);
            }
            else if (key.equals(KEY_MAKER_SCORE_N)) {
                makerScoreN = Integer.parseInt(data);
            }
            else if (key.equals(KEY_TRICK_SCORE_S)) {
                trickScoreS = Integer.parseInt(data);
            }
            else if (key.equals(KEY_TRICK_SCORE_N)) {
                trickScoreN = Integer.parseInt(data);
            }
            else if (key.equals(KEY_TRICK_COUNT)) {
                trickCount = Integer.parseInt(data);
            }
            else if (key.equals(KEY_ABEYANCE_SCORE)) {
                abeyanceScore = Integer.parseInt(data);
            }
            else if (key.equals(KEY_SELECTED_S)) {
                selectedS = convertStringToBooleanArray(data);
            }
            else if (key.equals(KEY_SELECTED_N)) {
                selectedN = convertStringToBooleanArray(data);
            }
            else if (key.equals(KEY_SELECT_DISABLED_S)) {
                selectDisabledS = convertStringToBooleanArray(data);
            }
            else if (key.equals(KEY_SELECT_DISABLED_N)) {
                selectDisabledN = convertStringToBooleanArray(data);
            }

            // panel view

            else if (key.equals(KEY_MOTION_TRICK_WINNER)) {
                motionTrickWinner = Integer.parseInt(data);
            }
            else if (key.equals(KEY_MOTION_TRICK_ARROW_FLG)) {
                motionTrickArrowFlg = Common.convertStringToBoolean(data);
            }

            // game log

            else if (key.equals(KEY_LOG_DATA)) {
                setDataStringLog(data);
            }
        }
    }

    // --------------------------------------------------
    // setDataStringLog
    // --------------------------------------------------

    void setDataStringLog(String value) {

        // Splits on tab with -1 so empty items keep their places, then fills a new GameLogData in
        // order. The previous logData object is replaced, not cleared.
        String[] dataArray = value.split(DELIM_LOG, -1);

        logData = new GameLogData();

        for (int i  = 0; i < dataArray.length; i++) {

            logData.setDataString(dataArray[i]);
        }
    }

    // --------------------------------------------------
    // convertCardToString
    // --------------------------------------------------

    String convertCardToString(Card card) {

        // A null card is written as the text null, which convertStringToCard turns back into null.
        if (card == null) {
            return "null";
        }
        else {
            return card.getDataString();
        }
    }

    // --------------------------------------------------
    // convertStringToCard
    // --------------------------------------------------

    Card convertStringToCard(String value) {

        // value must not be null, since equals is called on it. Any other text builds a new Card
        // from the card's own data format.
        if (value.equals("null")) {
            return null;
        }
        else {

            Card result = new Card();
            result.setDataString(value);
            return result;
        }
    }

    // --------------------------------------------------
    // convertIntegerArrayToString
    // --------------------------------------------------

    String convertIntegerArrayToString(int[] values) {

        // Joins with commas, or gives the text null for a null array; convertStringToIntegerArray
        // is the inverse.
        if (values == null) {
            return "null";
        }
        else {
            return Common.joinIntegerArray(values, ",");
        }
    }

    // --------------------------------------------------
    // convertStringToIntegerArray
    // --------------------------------------------------

    int[] convertStringToIntegerArray(String value) {

        if (value.equals("null")) {

            return null;
        }
        else {

            return Common.splitToIntegerArray(value, ",");
        }
    }

    // --------------------------------------------------
    // convertBooleanArrayToString
    // --------------------------------------------------

    String convertBooleanArrayToString(boolean[] values) {

        // Same scheme as for integers: comma-joined entries, and a null array as the text null.
        if (values == null) {
            return "null";
        }
        else {
            return Common.joinBooleanArray(values, ",");
        }
    }

    // --------------------------------------------------
    // convertStringToBooleanArray
    // --------------------------------------------------

    boolean[] convertStringToBooleanArray(String value) {

        if (value.equals("null")) {

            return null;
        }
        else {

            return Common.splitToBooleanArray(value, ",");
        }
    }

    // --------------------------------------------------
    // convertCardPileToString
    // --------------------------------------------------

    String convertCardPileToString(CardPile pile) {

        // A null pile is written as the text null, matching convertStringToCardPile.
        if (pile == null) {

            return "null";
        }
        else {

            return pile.getDataString();
        }
    }

    // --------------------------------------------------
    // convertStringToCardPile
    // --------------------------------------------------

    CardPile convertStringToCardPile(String value) {

        if (value.equals("null")) {

            return null;
        }
        else {

            // A fresh CardPile is filled from the text, so the restored pile is a new object, not
            // the one setData captured.
            CardPile result = new CardPile();
            result.setDataString(value);
            return result;
        }
    }

    // --------------------------------------------------
    // convertCardArrayToString
    // --------------------------------------------------

    String convertCardArrayToString(Card[] cards) {

        // convert empty
        if (cards == null) {
            // Each slot is encoded with convertCardToString and the slots are joined with &. A
            // null slot becomes null, so the array length is kept: two cards with a gap between
            // them give three &-separated parts.
            return "null";
        }

        // convert data to string
        String[] valueList = new String[cards.length];

        for (int i = 0; i < cards.length; i++) {

            valueList[i] = convertCardToString(cards[i]);
        }

        // join string
        return Common.joinStringArray(valueList, "&");
    }

    // --------------------------------------------------
    // convertStringToCardArray
    // --------------------------------------------------

    Card[] convertStringToCardArray(String value) {

        if (value.equals("null")) {

            return null;
        }
        else {

            // split string
            String[] dataArray = value.split("&", -1);

            // convert string to data
            Card[] result = new Card[dataArray.length];

            // Splitting with -1 keeps empty parts, so each part maps to one slot and the decoded
            // array has as many slots as parts.
            for (int i = 0; i < dataArray.length; i++) {

                result[i] = convertStringToCard(dataArray[i]);
            }

            return result;
        }
    }

    // --------------------------------------------------
    // convertArrayListToString
    // --------------------------------------------------

    String convertArrayListToString(ArrayList<Integer> values) {

        // convert empty
        if (values == null) {
            // Same encoding for a list of Integer: each element as its number or null, joined with
            // &. For example, [4, null, 7] gives 4&null&7.
            return "null";
        }

        // convert data to string
        String[] valueList = new String[values.size()];

        for (int i = 0; i < valueList.length; i++) {

            Integer value = values.get(i);

            if (value == null) {
                valueList[i] = "null";
            }
            else {
                valueList[i] = String.valueOf(value);
            }
        }

        // join string
        return Common.joinStringArray(valueList, "&");
    }

    // --------------------------------------------------
    // convertStringToArrayList
    // --------------------------------------------------

    ArrayList<Integer> convertStringToArrayList(String value) {

        // The inverse of convertArrayListToString. The text null gives a null list, a part reading
        // null gives a null element, and any other part goes through Integer.parseInt, so 4&null&7
        // gives [4, null, 7].
        if (value.equals("null")) {

            return null;
        }
        else {

            // split string
            String[] valueList = value.split("&", -1);

            // convert string to data
            ArrayList<Integer> result = new ArrayList<Integer>();

            for (int i = 0; i < valueList.length; i++) {

                if (valueList[i].equals("null")) {

                    result.add(null);
                }
                else {

                    result.add(Integer.parseInt(valueList[i]));
                }
            }

            return result;
        }
    }

    // --------------------------------------------------
    // convertDirection
    // --------------------------------------------------

    int convertDirection(int direction, int player) {

        // Mirrors a player number: direction 1 returns it unchanged, and direction 2 exchanges 1
        // and 2. Any other case returns 3, for example direction 2 with player 3, or any player
        // with direction 3.
        if (direction == 1) {

            return player;
        }
        else if (direction == 2) {

            if (player == 1) {
                return 2;
            }
            else if (player == 2) {
                return 1;
            }
        }

        return 3;
    }

    // --------------------------------------------------
    // convertDirectionBoolean
    // --------------------------------------------------

    boolean convertDirectionBoolean(int direction, boolean valueS, boolean valueN) {

        // Picks the S value for direction 1 and the N value for direction 2; any other direction
        // gives false.
        if (direction == 1) {

            return valueS;
        }
        else if (direction == 2) {

            return valueN;
        }

        return false;
    }

    // --------------------------------------------------
    // convertDirectionInteger
    // --------------------------------------------------

    int convertDirectionInteger(int direction, int valueS, int valueN) {

        // Same choice for integers; any other direction gives 0.
        if (direction == 1) {

            return valueS;
        }
        else if (direction == 2) {

            return valueN;
        }

        return 0;
    }

    // --------------------------------------------------
    // convertDirectionObject
    // --------------------------------------------------

    Object convertDirectionObject(int direction, Object valueS, Object valueN) {

        // Same choice for objects, with null for any other direction. Callers cast the result, so
        // both arguments must be of the type the caller expects.
        if (direction == 1) {

            return valueS;
        }
        else if (direction == 2) {

            return valueN;
        }

        return null;
    }

    // --------------------------------------------------
    // convertState
    // --------------------------------------------------

    int convertState(int direction, int state) {

        // Returns state unchanged for any direction.
        return state;
    }

    // --------------------------------------------------
    // getActualDirection
    // --------------------------------------------------

    int getActualDirection(int direction, int actualDirection) {

        // Gives the stored side that feeds local slot actualDirection: slot 1 gets direction
        // itself and slot 2 the opposite side. For example, direction 2 maps slot 1 to 2 and slot
        // 2 to 1; a slot or direction other than 1 and 2 gives 3.
        if (actualDirection == 1) {

            return direction;
        }
        else if (actualDirection == 2) {

            if (direction == 1) {
                return 2;
            }
            else if (direction == 2) {
                return 1;
            }
        }

        return 3;
    }
}
