package com.game.good.klaberjass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

public class PanelView extends GeneralPanelView {

    ReplayData replayData;

    boolean replayNextCancelFlg;

    String netPlayerNameS;
    String netPlayerNameN;

    int opponentsIndex;
    int opponentsIndexCurrent;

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

    void setPlaying() {
        if (main.engine.getPlaying()) {
            return;
        }
        main.context.setShowBanner(false);
        main.engine.setPlaying(true);
    }

    @Override
    void setTitleBar() {
        // While a replay is skipping ahead, the title bar is not refreshed; nextCheckpoint clears
        // skipReplayFlg and refreshes it then.
        if (main.context.isReplayMode() && skipReplayFlg) {
            return;
        }

        // The text is never set on the caller's thread: a new thread posts showTitleBarText to
        // main.context.handler, so it runs on that handler's thread after this method returns.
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

    void showTitleBarText() {
        int turn = main.engine.getTurn();

        /* Center Text */
        main.context.showTitleBarCenterText(getTitleBarCenterText());

        /* Right Text */
        if (turn == 1) {
            main.context.showTitleBarRightText(getTitleBarRightText(1));
        } else {
            // When getAnimation() returns 60 and there is no network game or no live connection,
            // the right text falls back to player 1's name and arrow.
            if (main.settings.getAnimation() == 60) {
                if (!checkNet() || !checkNetConnection()) {
                    main.context.showTitleBarRightText(getTitleBarRightText(1));
                    return;
                }
            }
            // A turn of 3 leaves the right text as it was.
            if (turn != 3) {
                main.context.showTitleBarRightText(getTitleBarRightText(turn));
            }
        }
    }

    String getTitleBarCenterText() {

        String text = "";

        int state = main.engine.getState();

        if (state == 0) {
            return text;
        }

        // Outside replay mode the center text stays empty. In replay it shows the current deal
        // over the logged maximum, e.g. deal 3 of 10 gives "#moves#" = 3 and "#max_moves#" = 10.
        if (main.context.isReplayMode()) {
            int moves = main.engine.getDeal();
            int maxMoves = main.log.data.getMaxDeal();

            text = main.context.getString(R.string.title_bar_center_replay)
                    .replace("#moves#", String.valueOf(moves))
                    .replace("#max_moves#", String.valueOf(maxMoves));
        }

        return text;
    }

    String getTitleBarRightText(int index) {

        String text = "";

        int state = main.engine.getState();

        if (state == 0) {
            return text;
        }

        String playerName = getPlayerName(index);
        String playerArrow = getPlayerArrow(index);

        // getPlayerName can return null in a network game before the peer names are set; the title
        // then stays empty instead of showing a bare arrow.
        if (playerName == null) {
            return text;
        }

        text = main.context.getString(R.string.title_bar_name)
                .replace("#name#", playerName)
                .replace("#arrow#", playerArrow);

        return text;
    }

    String getPlayerName(int index) {
        String playerName = "";

        int state = main.engine.getState();

        if (state == 0) {
            return playerName;
        }

        if (main.context.isReplayMode()) {
            playerName = main.log.data.getName(index);
        } else if (checkNet()) {
            // In a network game the names come from netPlayerNameS/N, not from settings. Without
            // netFlg or a connection, or for an index other than 1 or 2, the name is empty.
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
     * Index 1 is the south player and index 2 the north one; any other index gets no arrow.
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

    @Override
    void clickOpponents() {

        pausePanelView();

        Context context = main.context;

        // setting
        int opponent = main.settings.getOpponent();
        int aiLevel = main.settings.getAILevel();

        int initIndex;
        // Dialog rows 0-5 are computer levels 1-6, and an unknown level preselects row 2 (level
        // 3). Rows 6-9 are opponents 2-5. An unknown opponent preselects no row (-1).
        if (opponent == 1) {
            // Computer
            if (aiLevel == 1) {
                initIndex = 0;
            } else if (aiLevel == 2) {
                initIndex = 1;
            } else if (aiLevel == 3) {
                initIndex = 2;
            } else if (aiLevel == 4) {
                initIndex = 3;
            } else if (aiLevel == 5) {
                initIndex = 4;
            } else if (aiLevel == 6) {
                initIndex = 5;
            } else {
                initIndex = 2;
            }
        } else if (opponent == 2) {
            // Bluetooth
            initIndex = 6;
        } else if (opponent == 3) {
            // TCP
            initIndex = 7;
        } else if (opponent == 4) {
            // Online (private match)
            initIndex = 8;
        } else if (opponent == 5) {
            // Online (public match)
            initIndex = 9;
        } else {
            initIndex = -1;
        }

        // -1 means the user has not tapped a row yet. OK then falls back to opponentsIndexCurrent,
        // the preselected row.
        opponentsIndex = -1;
        opponentsIndexCurrent = initIndex;

        // The order of these items must match the row indices used above and in the OK handler.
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
                        // A network row reapplies its opponent even when it was already selected,
                        // so OK restarts the connection. A computer row only takes effect when it
                        // differs from the current one.
                        if (opponentsIndex == 6 ||
                                (opponentsIndex == -1 && opponentsIndexCurrent == 6)) {
                            setOpponents(2, 0);
                        } else if (opponentsIndex == 7 ||
                                (opponentsIndex == -1 && opponentsIndexCurrent == 7)) {
                            setOpponents(3, 0);
                        } else if (opponentsIndex == 8 ||
                                (opponentsIndex == -1 && opponentsIndexCurrent == 8)) {
                            setOpponents(4, 0);
                        } else if (opponentsIndex == 9 ||
                                (opponentsIndex == -1 && opponentsIndexCurrent == 9)) {
                            setOpponents(5, 0);
                        } else if (opponentsIndex != -1 && opponentsIndex != opponentsIndexCurrent) {
                            // Row i (0-5) maps to computer level i + 1.
                            if (opponentsIndex == 0) {
                                setOpponents(1, 1);
                            } else if (opponentsIndex == 1) {
                                setOpponents(1, 2);
                            } else if (opponentsIndex == 2) {
                                setOpponents(1, 3);
                            } else if (opponentsIndex == 3) {
                                setOpponents(1, 4);
                            } else if (opponentsIndex == 4) {
                                setOpponents(1, 5);
                            } else if (opponentsIndex == 5) {
                                setOpponents(1, 6);
                            }
                        }
                        // The panel is resumed on both OK and Cancel, matching pausePanelView
                        // above. The dialog is not cancelable, so no other path closes it.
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

    void setOpponents(int opponent, int level) {

        // Any running connection is stopped before the opponent changes, so a network session does
        // not outlive the switch.
        if (main.net != null) {
            /* connection cancel */
            main.net.stop();
        }

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(main.context).edit();
        // Preferences are stored as strings. The AI level is written only for the computer
        // opponent, so a network choice keeps the last computer level.
        edit.putString("opponent", String.valueOf(opponent));
        if (opponent == 1) {
            // Computer
            edit.putString("ai_level", String.valueOf(level));
        }
        // commit() writes synchronously, so settings.load() below reads the new values.
        edit.commit();

        // Reload settings
        main.settings.load();

        newLevelFlg = true;
    }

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

    @Override
    void clickReplayPlay() {

        if (checkReplayPlay()) {
            // Play/pause toggles only once a deal exists; in state 0 it always resumes.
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

    @Override
    boolean checkReplayPlay() {
        if (main.engine.getState() == 0) {
            if (replayStopFlg) {
                setReplayStopFlg(false);
            }
            return false;
        }
        return true;
    }

    @Override
    void clickReplayBack() {
        main.soundManager.stop();
        replayData.back();
        setReplayData();
    }

    @Override
    boolean checkReplayBack() {
        // Going back is disabled while paused and at the first checkpoint.
        if (replayStopFlg) {
            return false;
        } else if (replayData.getIndex() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    void clickReplayNext() {
        main.soundManager.stop();
        // At the last checkpoint there is nothing to jump to, so the replay is told to skip
        // forward instead.
        if (replayData.getIndex() == replayData.getSize()) {
            skipReplayFlg = true;
        } else {
            replayData.next();
            setReplayData();
        }
    }

    @Override
    boolean checkReplayNext() {
        // Going forward is disabled while paused, before the first checkpoint and once the logged
        // maximum deal is reached.
        if (replayStopFlg) {
            return false;
        } else if (replayData.getIndex() == 0) {
            return false;
        } else if (main.engine.getDeal() >= main.log.data.getMaxDeal()) {
            return false;
        }
        return true;
    }

    void setReplayData() {
        // The run state is stopped and the flags, animation and dialogs are reset under the lock
        // on main before the engine is swapped. A frame or the run loop then never sees the new
        // engine mixed with old flags.
        synchronized (main) {
            stopRunState();
            // The index was already moved by back() or next(), so the next nextCheckpoint call
            // must not advance it again.
            replayNextCancelFlg = true;
            skipReplayFlg = false;
            replayWaitFlg = false;
            initAnimation();
            dismissDialog();
            initFlg();
            // The engine is cloned so that playing on from here never changes the stored
            // checkpoint.
            main.engine = replayData.getGameEngine().clone();
            main.log.setDataIndex(replayData.getLogIndex());
            setTitleBar();
            state = getThinkState();
            resumeRunState();
        }
        // clickDeal runs outside the lock, after resumeRunState.
        clickDeal();
    }

    void setCheckpoint() {
        int logIndex = main.log.getDataIndex();

        // One checkpoint per log position; revisiting a position does not add a duplicate.
        if (replayData.containLogIndex(logIndex)) {
            return;
        }

        // A clone is stored, so later moves do not alter the snapshot.
        GameEngine engine = main.engine.clone();
        replayData.addData(engine, logIndex);
    }

    void nextCheckpoint() {
        // Advances the replay index unless setReplayData has just positioned it; the cancel flag
        // is used once and cleared.
        if (!replayNextCancelFlg) {
            replayData.next();
        }
        replayNextCancelFlg = false;
        skipReplayFlg = false;
        setTitleBar();
    }

    @Override
    void drawLayout(Canvas canvas) {
        CardLayout layout = main.engine.getCardLayout();

        // Drawing order is stacking order: later calls paint over earlier ones. Hand S is drawn
        // with the meld so selected meld cards can be marked.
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

    @Override
    void drawLayoutForeground(Canvas canvas) {
        // Drawn after drawLayout, so these overlays sit above the table and buttons.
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
    static int DRAW_MSG_PLAYER_S = 1;
    static int DRAW_MSG_PLAYER_N = 2;
    static int DRAW_MSG_TITLE = 3;

    /* Message */
    DrawBitmap[] bmpDrawMsgS;
    DrawBitmap[] bmpDrawMsgN;
    int drawMsgWidthS;
    int drawMsgWidthN;

    void drawLayoutMessage(Canvas canvas) {
        // Each field is read once into a local, so a concurrent reset to null between the check
        // and the draw cannot reach drawMessage.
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
    DrawBitmap bmpBtn1;
    DrawBitmap bmpBtnTake;
    DrawBitmap bmpBtnPass;
    DrawBitmap bmpBtnSchmeiss;
    DrawBitmap bmpBtnYes;
    DrawBitmap bmpBtnNo;
    DrawBitmap bmpBtnExchange;
    DrawBitmap bmpBtnTwenty;
    DrawBitmap bmpBtnFifty;
    DrawBitmap bmpBtnGood;
    DrawBitmap bmpBtnNotGood;
    DrawBitmap bmpBtnEqual;
    DrawBitmap bmpBtnReply;
    DrawBitmap bmpBtnOK;
    DrawBitmap bmpBtnSpade;
    DrawBitmap bmpBtnHeart;
    DrawBitmap bmpBtnDiamond;
    DrawBitmap bmpBtnClub;

    /* Message */
    DrawBitmap bmpMsgDix;
    DrawBitmap bmpMsgMelds;

    int posBtn1X;
    int posBtn1Y;

    DrawBitmap bmpAreaBtn1;

    int posBtn21X;
    int posBtn21Y;
    int posBtn22X;
    int posBtn22Y;
    int posBtn23X;
    int posBtn23Y;

    DrawBitmap bmpAreaBtn21;
    DrawBitmap bmpAreaBtn22;
    DrawBitmap bmpAreaBtn23;

    int posBtn31X;
    int posBtn31Y;
    int posBtn32X;
    int posBtn32Y;
    int posBtn33X;
    int posBtn33Y;
    int posBtn34X;
    int posBtn34Y;
    int posBtn35X;
    int posBtn35Y;

    DrawBitmap bmpAreaBtn31;
    DrawBitmap bmpAreaBtn32;
    DrawBitmap bmpAreaBtn33;
    DrawBitmap bmpAreaBtn34;
    DrawBitmap bmpAreaBtn35;

    int posMsgWidthSmall;

    void drawLayoutButton(Canvas canvas) {

        // The deal button is drawn in state 0 even in replay mode; every other button needs live
        // play and turn 1.
        if (main.engine.getState() == 0) {
            drawButtonDeal(canvas);
        }

        if (main.context.isReplayMode()) {
            return;
        }

        if (main.engine.getTurn() != 1) {
            return;
        }

        if (main.engine.getState() == 2 ||
                main.engine.getState() == 3) {

            // In landscape with schmeiss enabled, take/pass/schmeiss use the last three of the
            // five-button row positions instead of the three-button row.
            if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE &&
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

        } else if (main.engine.getState() == 4 ||
                main.engine.getState() == 5) {

            bmpAreaBtn31 = drawButton(canvas, bmpBtn1, bmpBtnSpade, posBtn31X, posBtn31Y);
            bmpAreaBtn32 = drawButton(canvas, bmpBtn1, bmpBtnHeart, posBtn32X, posBtn32Y);
            bmpAreaBtn33 = drawButton(canvas, bmpBtn1, bmpBtnDiamond, posBtn33X, posBtn33Y);
            bmpAreaBtn34 = drawButton(canvas, bmpBtn1, bmpBtnClub, posBtn34X, posBtn34Y);
            bmpAreaBtn35 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn35X, posBtn35Y);

        } else if (main.engine.getState() == 6) {

            bmpAreaBtn21 = drawButton(canvas, bmpBtn1, bmpBtnYes, posBtn21X, posBtn21Y);
            bmpAreaBtn22 = drawButton(canvas, bmpBtn1, bmpBtnNo, posBtn22X, posBtn22Y);

        } else if (main.engine.getState() == 8) {

            drawMessage(canvas, bmpMsgDix, posMsgWidthSmall, DRAW_MSG_TITLE);
            bmpAreaBtn21 = drawButton(canvas, bmpBtn1, bmpBtnExchange, posBtn21X, posBtn21Y);
            bmpAreaBtn22 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn22X, posBtn22Y);

        } else if (main.engine.getState() == 10) {

            drawMessage(canvas, bmpMsgMelds, posMsgWidthSmall, DRAW_MSG_TITLE);
            int meldIndex = main.engine.getSelectedLength();
            int meldPoint = main.engine.getSequencePoint(meldIndex);

            // A meld worth 0 offers Pass and 20 offers Twenty; any other value shows Fifty.
            if (meldPoint == 0) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn1X, posBtn1Y);
            } else {
                if (meldPoint == 20) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnTwenty, posBtn1X, posBtn1Y);
                } else {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnFifty, posBtn1X, posBtn1Y);
                }
            }

        } else if (main.engine.getState() == 11) {

            int responsePoint = main.engine.checkSequence1();

            // For the check results, 2 shows Good, 3 shows Not good, and anything else shows
            // Equal. States 13, 15 and 17 follow the same rule.
            if (responsePoint == 2) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == 3) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }

        } else if (main.engine.getState() == 12) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == 13) {

            int responsePoint = main.engine.checkSequence2();

            if (responsePoint == 2) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == 3) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }

        } else if (main.engine.getState() == 14) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == 15) {

            int responsePoint = main.engine.checkSequence3();

            if (responsePoint == 2) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == 3) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }
        } else if (main.engine.getState() == 16) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == 17) {

            int responsePoint = main.engine.checkSequence4();

            if (responsePoint == 2) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnGood, posBtn1X, posBtn1Y);
            } else if (responsePoint == 3) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnNotGood, posBtn1X, posBtn1Y);
            } else {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnEqual, posBtn1X, posBtn1Y);
            }

        } else if (main.engine.getState() == 18) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReply, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == 20) {

            bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnOK, posBtn1X, posBtn1Y);

        } else if (main.engine.getState() == 22) {

            int meldIndex = main.engine.getSelectedLength();
            int meldPoint = main.engine.getSequencePoint(meldIndex);

            if (meldPoint == 0) {
                bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnPass, posBtn1X, posBtn1Y);
            } else {
                if (meldPoint == 20) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnTwenty, posBtn1X, posBtn1Y);
                } else {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnFifty, posBtn1X, posBtn1Y);
                }
            }

        } else if (main.engine.getState() == 27) {

            // The arrow is drawn a second time here, so in state 27 it is on top of the message
            // bitmaps drawn after the first drawArrow.
            drawArrow(canvas);

        }
    }
}
