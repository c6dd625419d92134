package com.game.good.klaberjass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.good.common.Common;

public class PanelView extends GeneralPanelView {

    DrawBitmap bmpCard2;
    DrawBitmap bmpCard7;

    boolean isShowingDialog;

    AlertDialog dialogScore;

    // ドラック中のカード情報
    Card dragCard;
    int dragMoveDiffX, dragMoveDiffY;
    int posCardSX, posCardSY;

    // 画面表示のメッセージ（スート・ランク）
    int posMsgYS, posMsgYN, posMsgYTitle;
    int posMsgWidthSmall, posMsgWidthMedium;
    int posMsgXSmall, posMsgXMedium, posMsgXLarge;
    DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13;
    DrawBitmap bmpMsg21, bmpMsg22, bmpMsg23;
    DrawBitmap bmpMsg31, bmpMsg32, bmpMsg33;
    DrawBitmap bmpMsgTextSpade, bmpMsgTextHeart, bmpMsgTextDiamond, bmpMsgTextClub;
    DrawBitmap[] bmpMsgRank = new DrawBitmap[13];
    DrawBitmap bmpMsgFifty, bmpMsgTwenty, bmpMsgInTrumps, bmpMsgNotInTrumps;
    DrawBitmap[] bmpMsgNumText = new DrawBitmap[8];
    int drawMsgWidthS, drawMsgWidthN;
    DrawBitmap[] bmpDrawMsgS, bmpDrawMsgN;
    static int DRAW_MSG_PLAYER_S = 1;
    static int DRAW_MSG_PLAYER_N = 2;
    static int DRAW_MSG_TITLE = 3;

    // オンライン対戦の状態表示
    int netFirstDealer;
    boolean netOnlineRematch;
    int netOnlineState;
    int netOnlineStateRematch;
    DrawBitmap bmpIconRematch, bmpIconRematchCancel, bmpIconWarning, bmpIconDisconnect;

    GameStatsData statsData = new GameStatsData();

    void drawDragCard(Canvas canvas) {

        // Drawn before the dragged card, so the dragged card paints over it.
        if (main.settings.getControl() == 3 &&
            (main.engine.getState() == 23 || main.engine.getState() == 25) &&
            main.engine.getTurn() == 1) {
            main.drawBitmap(canvas, bmpCard2, posCardSX, posCardSY);
        }

        if (dragCard == null)
            return;

        // Drag coordinates are used as raw pixels, with no ratio applied.
        int x = dragMoveDiffX;
        int y = dragMoveDiffY;

        if (dragCard.getReverse())
            main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
        else
            main.drawBitmapWithoutRatio(canvas, getDrawBitmapCard(dragCard), x, y);

        // The bmpCard7 overlay appears only when the card cannot be moved normally but can be
        // moved with a long press.
        if (checkMoveableCard(false) == false) {

            if (checkMoveableCardLongPress() == true) {
                main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
            }
        }
    }

    DrawBitmap[] getDrawBitmapSequence1(int point) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        // Only point 3 selects "twenty"; every other value selects "fifty".
        if (point == 3)
            msgs[0] = bmpMsgTwenty;
        else
            msgs[0] = bmpMsgFifty;
        return msgs;
    }
    DrawBitmap[] getDrawBitmapSequence2(int suit) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        // Suit is 1-based; 0 or a value above 8 throws ArrayIndexOutOfBoundsException.
        msgs[0] = bmpMsgNumText[suit - 1];
        return msgs;
    }
    DrawBitmap[] getDrawBitmapSequence3(int i) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        int rank = main.engine.getRankBySequenceRank(i);
        // Rank from the engine is 1-based, 1 to 13, for the 13-entry table.
        msgs[0] = bmpMsgRank[rank - 1];
        return msgs;
    }
    DrawBitmap[] getDrawBitmapSequence4(boolean trumps) {
        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        if (trumps == true)
            msgs[0] = bmpMsgInTrumps;
        else
            msgs[0] = bmpMsgNotInTrumps;
        return msgs;
    }
    DrawBitmap[] getDrawBitmapSequence5(int point) {

        DrawBitmap[] msgs;
        msgs = new DrawBitmap[1];
        if (point == 3)
            msgs[0] = bmpMsgTwenty;
        else
            msgs[0] = bmpMsgFifty;

        return msgs;
    }
    /**
     * Suits 1 to 4 map to text images; anything else returns null, which drawMessage skips.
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

    void initDrawMessage() {
        bmpDrawMsgS = null;
        bmpDrawMsgN = null;
    }
    /**
     * The position comes from the engine turn, so a turn of 3 (as set at deal end) stores nothing.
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
    /**
     * Only positions 1 (S) and 2 (N) are stored; any other value, including DRAW_MSG_TITLE, is
     * ignored, and the previous message stays.
     */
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
     * A position other than 1 to 3 leaves the background null and places the message at the
     * ratio-scaled origin (0, 0). A width that matches neither small nor medium falls to the large
     * layout. Null entries in msgs are skipped both when measuring and when drawing.
     */
    void drawMessage(Canvas canvas, DrawBitmap[] msgs, int width, int position) {
        
        int a = 0;
        int b = 0;
        float rotate = 0.0F;
        DrawBitmap perW = null;
        if (position == DRAW_MSG_PLAYER_S) {
            a = posMsgYS;
            rotate = 1.0F;
            if (width == posMsgWidthSmall) {
                b = posMsgXSmall;
                perW = bmpMsg11;
            }
            else if (width == posMsgWidthMedium) {
                b = posMsgXMedium;
                perW = bmpMsg12;
            }
            else {
                b = posMsgXLarge;
                perW = bmpMsg13;
            }
        }
        else if (position == DRAW_MSG_PLAYER_N) {
            a = posMsgYN;
            rotate = -1.0F;
            if (width == posMsgWidthSmall) {
                b = posMsgXSmall;
                perW = bmpMsg21;
            }
            else if (width == posMsgWidthMedium) {
                b = posMsgXMedium;
                perW = bmpMsg22;
            }
            else {
                b = posMsgXLarge;
                perW = bmpMsg23;
            }
        }
        else if (position == DRAW_MSG_TITLE) {
            a = posMsgYTitle;
            if (width == posMsgWidthSmall) {
                b = posMsgXSmall;
                perW = bmpMsg31;
            }
            else if (width == posMsgWidthMedium) {
                b = posMsgXMedium;
                perW = bmpMsg32;
            }
            else {
                b = posMsgXLarge;
                perW = bmpMsg33;
            }
        }
        // In landscape the background is always one of the title-row images, but the rotation
        // chosen above for S or N is kept.
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (width == posMsgWidthSmall)
                perW = bmpMsg31;
            else if (width  == posMsgWidthMedium)
                perW = bmpMsg32;
            else
                perW = bmpMsg33;
        }

        // x、yのピクセル位置をRatioを掛けて調整
        int x = getMulRatioX(b);
        int y = getMulRatioY(a);

        // ターゲット（中央寄せ）のX座標
        int w = 0;
        for (int i = 0; i < msgs.length; i++) {
            if (msgs[i] != null)
                w += msgs[i].getWidth();
        }
        // Centre the images inside the box: the box width is scaled by the X ratio but image
        // widths are already pixels. With width 200, ratio 1.5 and images 120 px wide in total,
        // targetX = x + (300 - 120) / 2 = x + 90. Images wider than the box start left of x.
        int targetX = x + (int)((getMulRatioX(width) - w) / 2.0F);

        // 背景
        main.drawBitmapWithoutRatio(canvas, perW, x, y, 0, rotate);

        // ターゲット部分
        int mx = 0;
        for (int i = 0; i < msgs.length; i++) {

            if (msgs[i] != null) {
                main.drawBitmapWithoutRatio(canvas, msgs[i], targetX + mx, y, 0, rotate);
                mx += msgs[i].getWidth();
            }
        }
    }

    DrawBitmap drawButton(Canvas canvas, DrawBitmap baseImage, DrawBitmap buttonImage, int x, int y) {
        return drawButton(canvas, baseImage, buttonImage, x, y, 0, 0);
    }
    /**
     * The base is drawn first so the button image sits on top; the button image is returned
     * unchanged.
     */
    DrawBitmap drawButton(Canvas canvas, DrawBitmap baseImage, DrawBitmap buttonImage, int x, int y, float rotate, float scale) {

        // ベース画像を描画
        main.drawBitmap(canvas, baseImage, x, y, rotate, scale);

        // ボタン部分を描画
        main.drawBitmap(canvas, buttonImage, x, y, rotate, scale);

        return buttonImage;
    }

    DrawBitmap getBitmapAreaCard(int x, int y) {
        return getBitmapAreaCard(x, y, 0, 0);
    }
    DrawBitmap getBitmapAreaCard(int x, int y, float rotate, float scale) {
        return getBitmapArea(main.bmpManager.bmpCard1, x, y, rotate, scale);
    }

    DrawBitmap getBitmapAreaCardWithoutRatio(int x, int y) {
        return getBitmapAreaCardWithoutRatio(x, y, 0, 0);
    }
    DrawBitmap getBitmapAreaCardWithoutRatio(int x, int y, float rotate, float scale) {
        return getBitmapAreaWithoutRatio(main.bmpManager.bmpCard1, x, y, rotate, scale);
    }

    DrawBitmap getBitmapArea(BasicBitmap basicBitmap, int x, int y) {
        return getBitmapArea(basicBitmap, x, y, 0, 0);
    }
    /**
     * Creates a new DrawBitmap on each call and positions it using the screen ratio; the
     * WithoutRatio variant takes pixel positions as given.
     */
    DrawBitmap getBitmapArea(BasicBitmap basicBitmap, int x, int y, float rotate, float scale) {

        DrawBitmap drawBitmap = new DrawBitmap(main, basicBitmap);
        main.setPosition(drawBitmap, x, y, rotate, scale);
        return drawBitmap;
    }

    DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap basicBitmap, int x, int y) {
        return getBitmapAreaWithoutRatio(basicBitmap, x, y, 0, 0);
    }
    DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap basicBitmap, int x, int y, float rotate, float scale) {

        DrawBitmap drawBitmap = new DrawBitmap(main, basicBitmap);
        main.setPositionWithoutRatio(drawBitmap, x, y, rotate, scale);

        return drawBitmap;
    }

    /**
     * The int cast truncates toward zero: 101 with ratio 1.5 gives 151.
     */
    int getMulRatioX(int x) {
        return (int)(x * main.getRatioX());
    }

    int getMulRatioY(int y) {
        return (int)(y * main.getRatioY());
    }

    void showScoreDialog() {

        // Does nothing while the deal-end dialog is pending or a score dialog is open. Because the
        // dialog is not cancelable, the close button is the only path that clears dialogScore
        // again.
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
                        if (dialogScore == null)
                            return;
                        dialogScore = null;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The view turn is set to 3 and the score is calculated before redrawing, so the drawn board
     * already shows the deal-end scores.
     */
    void setDealEnd() {

        setTurn(3);
        main.engine.setState(30);
        main.engine.setGameState(7);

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
        // The dialog is built inside a runnable posted to the context handler, so it appears only
        // after setDealEnd has returned.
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

                        // Returns if the dialog has already been handled, so the state changes
                        // below run at most once.
                        if (dialogScore == null)
                            return;

                        isShowingDialog = false;

                        // Same condition as when the dialog was built, so the log data filled
                        // there is exactly what gets saved here.
                        if (main.engine.checkGameEnd() == true && main.engine.checkTie() == false) {
                            // ゲームの終了時
                            savePlayLogAndStats();
                            // Both engine and view state go to 0 before setGameEnd, which may
                            // start a new game or a rematch.
                            main.engine.setState(0);
                            state = 0;
                            setGameEnd();
                        }
                        else {
                            // ゲーム継続の場合
                            main.engine.changeDealer();
                            main.engine.countDeal();
                            main.engine.initGame();
                            if (checkNet() == true) {
                                if (main.engine.getDealer() == 1) {
                                    clickDeal();
                                } else {
                                    main.engine.setState(1);
                                    main.engine.setGameState(1);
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
     * Only positive points get a sign; 0 and negative values give an empty string, not "0". For
     * example, 10 becomes "+10".
     */
    String getPointStringWithPlusSign(int point) {
        if (point > 0)
            return "+" + String.valueOf(point);
        else
            return "";
    }

    /**
     * Replay goes straight to newgame, without the interstitial ad.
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

            // An online match waits for a rematch through the net layer; any other net game
            // restarts at once with the first dealer of the match.
            if (checkNetOnline() == true) {
                netOnlineRematch = true;
                main.net.next();
            }
            else {

                // 最初のディーラーで新しいゲームを初期化
                initNewgame(true);

                main.engine.setDealer(netFirstDealer);

                // State 6 when player 1 was the first dealer, otherwise 5; setOnlineRematch uses
                // the same rule.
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

    void setOnlineRematchCancel() {

        // ネット接続を終了
        main.net.end();

        initNewgame(false);

        state = 0;
        drawView();
    }

    void savePlayLogAndStats() {

        // リプレイモードの場合は、プレイログ・統計データを保存しない
        if (main.context.isReplayMode() == true)
            return;

        // タイプの取得
        int mode = main.settings.getOpponent();
        // Opponent type 1 played over the net is recorded as mode 5 for the stats game type.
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

    void drawPlayerName(Canvas canvas) {

        if (main.engine.getState() == 0)
            return;

        // 「N」のプレイヤー名を表示
        String name = getPlayerName(2);
        if (name == null || name.equals(""))
            return;

        TextPaint textPaint = getInfoLineTextPaint(getFontSizeName());
        int width = getInfoLineTextWidth(textPaint, name);
        int height = getInfoLineTextHeight(textPaint);
        // Centred horizontally at the top: with canvasWidth 1080 and a name 200 px wide, x = 440 +
        // diffX.
        int x = canvasWidth / 2 - width / 2 + main.getDiffX();
        int y = main.getDiffY();
        drawInfoLineText(canvas, textPaint, name, width, height, x, y, x + width, y);
    }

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
            // The waiting-room count is shown only while not connected, with a notifier present
            // and a count above 0; "#count#" in the string is replaced by the number.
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

}
