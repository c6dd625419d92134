/*
 * Runs the game loop on its own thread. Each pass, tick runs under the lock on main and dispatches
 * on state: it plays or ends a card motion and redraws, calls aiturn or myturn, or calls
 * doNetInit. The loop then sleeps for the rest of 1000 / frame rate ms. Subclasses supply rules,
 * layout and input through the abstract methods. A motion is set up by a setMotion* call and
 * startAnimation; each draw interpolates the positions from anmManager's elapsed time, and
 * endMotion calls process() to apply the finished step. newgame picks the network service for the
 * opponent, and errorNet stops the game once on a lost link.
 */
package com.game.good.klaberjass;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.Toast;

/**
 * The game loop, the card motions, the drawing frame and the network start shared by the panel.
 * View states: 0 idle, 4 a motion runs (nextState holds what follows), 5 the other side's turn,
 * 6 own turn, 9 and 10 network start.
 */
public abstract class GeneralPanelView implements Runnable {

	/** A card in motion; type 2 keeps it in the layout, where the panel draws it. */
	static class Motion {
		Card card;
		int type;
		DrawBitmap from, to;
	}

	static class MotionAll {
		Card[] card;
		int type;
		DrawBitmap[] from, to;
	}

	/** Where a moving card stands now, in pixels without the start. */
	static class MotionLayout {
		Card card;
		int posX, posY;
		float rate;
		boolean reverse;
	}

	static class MotionAllLayout {
		Card[] card;
		int[] posX, posY;
		float rate;
		boolean reverse;
	}

	Main main;
	int state;
	/**
	 * Saved by startAnimation only when the state is not already 4, so chained motions keep the
	 * state from before the first one.
	 */
	int nextState;
	boolean netFlg;
	/**
	 * Set only by errorNet. tick then resets state to 0 and calls doNetError.
	 */
	boolean errorNetFlg;
	/**
	 * Asks for one redraw at the end of the next tick.
	 */
	boolean initDrawViewFlg;
	/**
	 * Makes the next tick start a new game instead of its normal step.
	 */
	boolean newLevelFlg;
	boolean replayStopFlg;
	boolean replayWaitFlg;
	boolean skipReplayFlg;
	/**
	 * Either flag skips the state dispatch in tick; pauseFlg also pauses anmManager.
	 */
	boolean runStopFlg;
	boolean pauseFlg;
	NetOnlineNotify onlineNotify;
	/**
	 * Start time of the last online notification, used to space them by ONLINE_NOTIFY_INTERVAL
	 * seconds.
	 */
	long onlineNotifyTime;
	AnimationManager anmManager = new AnimationManager();
	DrawBitmap bmpCardBack;
	/**
	 * Refreshed on each drawCanvas from the loaded bitmaps; bmpCard1 sets the card size.
	 */
	int canvasWidth, cardWidth, cardHeight;

	Motion mMove = new Motion(), mFlip = new Motion(), mFlipAndMove = new Motion();
	MotionAll mMoveAll = new MotionAll(), mMoveAllTypeB = new MotionAll(),
			mMoveAllTypeC = new MotionAll(), mFlipAll = new MotionAll();
	MotionLayout mMoveLayout = new MotionLayout(), mFlipLayout = new MotionLayout();
	MotionAllLayout mMoveAllLayout = new MotionAllLayout(), mFlipAllLayout = new MotionAllLayout();
	/**
	 * Length of the current motion in ms; 0 makes getMotionRate return 1 at once.
	 */
	int motionTime;

	/**
	 * The loop runs only while this refers to the running thread; stop clears it.
	 */
	Thread thread;

	public GeneralPanelView(Main m) {
		main = m;
	}

	abstract void initNewgame(boolean restart);
	abstract void initNewgameEnd();
	abstract void doNewgame();
	abstract void initBrain();
	abstract boolean isSaved();
	abstract void process();
	abstract void aiturn();
	abstract void myturn();
	abstract boolean clickEvent(int x, int y);
	abstract void touchEventMove(int x, int y);
	abstract void touchEventUp(int x, int y);
	abstract void touchLongPress(int x, int y);
	abstract void setTitleBar();
	abstract void clickOpponents();
	abstract void clickRules();
	abstract void clickReplayPlay();
	abstract void clickReplayBack();
	abstract void clickReplayNext();
	abstract boolean checkReplayPlay();
	abstract boolean checkReplayBack();
	abstract boolean checkReplayNext();
	abstract void initComponent();
	abstract void drawLayout(Canvas canvas);
	abstract void drawLayoutForeground(Canvas canvas);
	abstract void doNet();
	abstract void doNetInit();
	abstract void doNetError();

	// region : loop

	public void start() {
		// After stop, a new thread may start while the old one finishes its tick; the old one then
		// exits at its next check.
		if (thread != null) return;
		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		thread = null;
	}

	public void run() {
		while (thread == Thread.currentThread()) {
			long time = System.currentTimeMillis();
			synchronized (main) {
				tick();
			}
			// For example, at 30 frames a pass gets 33 ms: a tick of 10 ms sleeps 23 ms, and a
			// tick that overruns still sleeps 1 ms.
			long wait = 1000 / main.settings.getFrameRate() - (System.currentTimeMillis() - time);
			try {
				Thread.sleep(Math.max(wait, 1));
			} catch (InterruptedException e) {
				// An interrupt ends the loop.
				return;
			}
		}
	}

	/** One step of the loop, run under the lock on main. */
	void tick() {
		// A pending new game takes the whole tick.
		if (newLevelFlg) {
			newLevelFlg = false;
			newgame();
			return;
		}
		// Resetting state to 0 makes doNetError run once per error, not on every tick.
		if (errorNetFlg && state != 0) {
			state = 0;
			doNetError();
		}
		if (runStopFlg || pauseFlg) return;
		// A notification starts only for an online opponent without a connection, when no earlier
		// one is still checking and the interval (in seconds, times 1000) has passed since the
		// last.
		if (checkNetOnline() && !checkNetConnection() && (onlineNotify == null || !onlineNotify.getCheckFlg())
				&& System.currentTimeMillis() - onlineNotifyTime >= GameSettings.ONLINE_NOTIFY_INTERVAL * 1000) {
			onlineNotifyTime = System.currentTimeMillis();
			onlineNotify = new NetOnlineNotify(main);
			onlineNotify.execute();
		}
		if (state == 4) {
			// The motion ends once the running time reaches motionTime; the cards are redrawn on
			// every tick of state 4.
			if (anmManager.isStarting() && anmManager.runningTime() >= motionTime) endMotion();
			drawView();
		} else if (state == 5) {
			aiturn();
		} else if (state == 6) {
			myturn();
		} else if (state == 10) {
			doNetInit();
		}
		if (initDrawViewFlg) {
			initDrawViewFlg = false;
			drawView();
		}
	}

	void endMotion() {
		anmManager.stop();
		// process() may start the next motion, which keeps state 4 and the saved nextState.
		process();
		// An exit step that starts no new motion hands over to nextState.
		if (state == 4 && !anmManager.isStarting()) state = nextState;
	}

	/** Runs the motions to their end at once, so that a save holds no card in motion. */
	void finishAnimation() {
		while (state == 4 && anmManager.isStarting()) endMotion();
	}

	/**
	 * The order matters: game data is reset and the brain set up before state 0, the network
	 * service is created and prepared, then the menu is rebuilt and the surface drawn before
	 * initNewgameEnd.
	 */
	void newgame() {
		doNewgame();
		initNewgame(false);
		initBrain();
		state = 0;
		if (checkNet()) {
			int opponent = main.settings.getOpponent();
			// Private online play reuses main.onlinePrivate; each other network opponent gets a
			// new service object.
			if (opponent == GameSettings.OPPONENT_BLUETOOTH) main.net = new NetBluetoothService(main);
			else if (opponent == GameSettings.OPPONENT_TCPIP) main.net = new NetTcpipService(main);
			else if (opponent == GameSettings.OPPONENT_ONLINE_PRIVATE) main.net = main.onlinePrivate;
			else main.net = new NetOnlineServicePublic(main);
			main.net.prepare();
		}
		// the online button shows while the opponent is an online kind
		main.initMenu();
		forceDrawView();
		initNewgameEnd();
	}

	int getThinkState() {
		// Player S is the local side: 6 for its turn, 5 for the other side.
		return main.engine.getTurn() == GameEngine.PLAYER_S ? 6 : 5;
	}

	void pausePanelView() {
		pauseFlg = true;
		anmManager.pause();
	}

	void resumePanelView() {
		pauseFlg = false;
		anmManager.resume();
	}

	void stopRunState() {
		runStopFlg = true;
	}

	void resumeRunState() {
		runStopFlg = false;
	}

	void setReplayStopFlg(boolean b) {
		replayStopFlg = b;
	}

	// endregion loop

	// region : animation

	void initAnimation() {
		// Clears the timer and every motion and layout card, so drawMotion draws nothing.
		anmManager.init(0, 0);
		mMove.card = mFlip.card = mFlipAndMove.card = null;
		mMoveAll.card = mMoveAllTypeB.card = mMoveAllTypeC.card = mFlipAll.card = null;
		mMoveLayout.card = mFlipLayout.card = null;
		mMoveAllLayout.card = mFlipAllLayout.card = null;
	}

	/** animation 60 means no motion: it ends at the next tick. */
	void startAnimation() {
		// For example, state 6 becomes nextState 6 and state 4; a second startAnimation from
		// process leaves nextState at 6.
		if (state != 4) nextState = state;
		state = 4;
		// After setMotion* has set motionTime, this sets it to 0, so getMotionRate returns 1 and
		// the cards are drawn at their destination.
		if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) motionTime = 0;
		anmManager.start();
	}

	/**
	 * Ends the motion without calling process(), moves to next and redraws. cancelAnimation clears
	 * the motions without redrawing.
	 */
	void stopAnimation(int next) {
		anmManager.stop();
		state = next;
		forceDrawView();
	}

	void cancelAnimation(int next) {
		initAnimation();
		state = next;
	}

	/**
	 * The length of a motion as a percentage of the medium speed: very slow 10 gives 200, very
	 * fast 50 gives 40, none 60 gives 0, custom 70 the animation_rate setting.
	 */
	float getAnimationRate() {
		int animation = main.settings.getAnimation();
		if (animation == GameSettings.ANIMATION_CUSTOM) return main.settings.getAnimationRate();
		if (animation == GameSettings.ANIMATION_DISABLE) return 0;
		// Speeds 10 to 50 map to indexes 0 to 4: 30 gives 100, and 20 gives 150.
		return new int[] {200, 150, 100, 70, 40}[animation / 10 - 1];
	}

	/** The time of one motion in ms: 400 ms at the medium speed. */
	int getMotionTime() {
		// For example, a rate of 150 gives 600 ms, and a custom rate of 80 gives 320 ms.
		return (int) (4 * getAnimationRate());
	}

	void setMotionWait(int ms) {
		motionTime = ms;
	}

	void setMotionFlip(Card card, DrawBitmap area) {
		setMotionFlip(card, area, 1);
	}

	/**
	 * from and to are the same place, so the card flips where it lies.
	 */
	void setMotionFlip(Card card, DrawBitmap area, int type) {
		setMotion(mFlip, card, area, area, type);
		mFlipLayout.card = card;
	}

	void setMotionFlipAll(Card[] card, DrawBitmap[] area, int type) {
		setMotionAll(mFlipAll, card, area, area, type);
		mFlipAllLayout.card = card;
	}

	void setMotionMove(Card card, DrawBitmap from, DrawBitmap to) {
		setMotionMove(card, from, to, 1);
	}

	void setMotionMove(Card card, DrawBitmap from, DrawBitmap to, int type) {
		setMotion(mMove, card, from, to, type);
		mMoveLayout.card = card;
	}

	void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
		setMotionMoveAll(card, from, to, 1);
	}

	void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type) {
		setMotionAll(mMoveAll, card, from, to, type);
		mMoveAllLayout.card = card;
	}

	/**
	 * Type C shares mMoveAllLayout with mMoveAll, so only one of them can place cards at a time.
	 */
	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
		setMotionAll(mMoveAllTypeC, card, from, to, 1);
		mMoveAllLayout.card = card;
	}

	/**
	 * The played card flips while it moves (mFlipAndMove) and the rest of the hand closes up
	 * (mMoveAll), in one motion.
	 */
	void setMotionPlayCardFlip(Card card, DrawBitmap from, DrawBitmap to, int type,
			boolean flip, float distX, float distY, Card[] cardAll, DrawBitmap[] fromAll,
			DrawBitmap[] toAll, boolean flipAll, float distAll) {
		// Both parts get the same motionTime from getMotionTime, so they end together.
		setMotion(mFlipAndMove, card, from, to, type);
		mFlipLayout.card = card;
		setMotionAll(mMoveAll, cardAll, fromAll, toAll, type);
		mMoveAllLayout.card = cardAll;
	}

	/**
	 * Every setMotion* call resets motionTime, so setMotionWait only takes effect when called
	 * after it.
	 */
	void setMotion(Motion m, Card card, DrawBitmap from, DrawBitmap to, int type) {
		m.card = card;
		m.from = from;
		m.to = to;
		m.type = type;
		motionTime = getMotionTime();
	}

	void setMotionAll(MotionAll m, Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type) {
		m.card = card;
		m.from = from;
		m.to = to;
		m.type = type;
		// card must not be null. The position arrays of both all-layouts are reallocated to this
		// card count, which bounds placeMotionAll.
		int n = card.length;
		mMoveAllLayout.posX = new int[n];
		mMoveAllLayout.posY = new int[n];
		mFlipAllLayout.posX = new int[n];
		mFlipAllLayout.posY = new int[n];
		motionTime = getMotionTime();
	}

	float getMotionRate() {
		// A zero-length motion counts as finished.
		if (motionTime <= 0) return 1;
		return Math.min(1, anmManager.runningRate(motionTime));
	}

	/** Moves the layouts to where the running motion stands now. */
	void updateMotionLayout() {
		float t = getMotionRate();
		int type = anmManager.getType();
		// Types can combine: 13 moves one card and a group, and 14 flip-moves one card while a
		// group moves.
		if (type == 5 || type == 13) placeMotion(mMoveLayout, mMove, t);
		if (type == 2) placeMotion(mFlipLayout, mFlip, t);
		if (type == 10 || type == 14) placeMotion(mFlipLayout, mFlipAndMove, t);
		if (type == 6 || type == 13 || type == 14) placeMotionAll(mMoveAllLayout, mMoveAll, t);
		if (type == 7) placeMotionAll(mMoveAllLayout, mMoveAllTypeB, t);
		if (type == 8) placeMotionAll(mMoveAllLayout, mMoveAllTypeC, t);
		if (type == 3) placeMotionAll(mFlipAllLayout, mFlipAll, t);
		boolean flipType = type == 2 || type == 3 || type == 10 || type == 14;
		// The width scale of a flipping card: at t 0 it is 1, at 0.25 it is 0.5, at 0.5 it is 0
		// (edge-on), and at 1 it is 1 again.
		float rate = flipType ? Math.abs(1 - 2 * t) : 1;
		mFlipLayout.rate = mFlipAllLayout.rate = rate;
		// The card whose face decides the flip: mFlip for type 2, the first mFlipAll card for type
		// 3, and mFlipAndMove otherwise.
		Card c = type == 2 ? mFlip.card : type == 3 && mFlipAll.card != null
				&& mFlipAll.card.length > 0 ? mFlipAll.card[0] : mFlipAndMove.card;
		boolean reverse = c != null && c.getReverse();
		// The shown face switches at the halfway point, while the card is edge-on.
		mFlipLayout.reverse = mFlipAllLayout.reverse = t < 0.5f ? reverse : !reverse;
	}

	void placeMotion(MotionLayout l, Motion m, float t) {
		if (m.from == null) return;
		// Linear between the two places, truncated to int: from 100 to 300 at t 0.25 gives 150.
		l.posX = (int) (m.from.getPosX() + (m.to.getPosX() - m.from.getPosX()) * t);
		l.posY = (int) (m.from.getPosY() + (m.to.getPosY() - m.from.getPosY()) * t);
	}

	void placeMotionAll(MotionAllLayout l, MotionAll m, float t) {
		if (m.card == null) return;
		for (int i = 0; i < m.card.length && i < l.posX.length; i++) {
			// A card without a start place keeps its last position.
			if (m.from[i] == null) continue;
			l.posX[i] = (int) (m.from[i].getPosX() + (m.to[i].getPosX() - m.from[i].getPosX()) * t);
			l.posY[i] = (int) (m.from[i].getPosY() + (m.to[i].getPosY() - m.from[i].getPosY()) * t);
		}
	}

	/** Draws the moving cards that have left the layout (type other than 2). */
	void drawMotion(Canvas canvas) {
		int type = anmManager.getType();
		if (type == 5 || type == 13) {
			if (mMove.type != 2) drawMotionCard(canvas, mMove.card, mMoveLayout.posX, mMoveLayout.posY, false);
		}
		if (type == 2 && mFlip.type != 2) {
			drawMotionCard(canvas, mFlip.card, mFlipLayout.posX, mFlipLayout.posY, true);
		}
		if ((type == 10 || type == 14) && mFlipAndMove.type != 2) {
			drawMotionCard(canvas, mFlipAndMove.card, mFlipLayout.posX, mFlipLayout.posY, true);
		}
		MotionAll all = type == 6 || type == 13 || type == 14 ? mMoveAll : type == 7 ? mMoveAllTypeB
				: type == 8 ? mMoveAllTypeC : null;
		if (all != null && all.type != 2 && all.card != null) {
			for (int i = 0; i < all.card.length; i++) {
				drawMotionCard(canvas, all.card[i], mMoveAllLayout.posX[i], mMoveAllLayout.posY[i], false);
			}
		}
		if (type == 3 && mFlipAll.type != 2 && mFlipAll.card != null) {
			for (int i = 0; i < mFlipAll.card.length; i++) {
				drawMotionCard(canvas, mFlipAll.card[i], mFlipAllLayout.posX[i], mFlipAllLayout.posY[i], true);
			}
		}
	}

	void drawMotionCard(Canvas canvas, Card card, int x, int y, boolean flip) {
		if (card == null) return;
		// Flipping cards share the face from mFlipLayout.reverse; other moving cards show their
		// own side.
		boolean reverse = flip ? mFlipLayout.reverse : card.getReverse();
		DrawBitmap bmp = reverse ? bmpCardBack : getDrawBitmapCard(card);
		if (flip) {
			// Only the width is scaled by the flip rate; the height stays at 1.
			main.drawBitmapResizeWithoutRatio(canvas, bmp, x, y, mFlipLayout.rate, 1);
		} else {
			main.drawBitmapWithoutRatio(canvas, bmp, x, y);
		}
	}

	// endregion animation

	// region : drawing

	void drawView() {
		android.view.SurfaceHolder holder = main.getHolder();
		synchronized (holder) {
			Canvas canvas = holder.lockCanvas();
			// lockCanvas gives null while the surface is not ready, and the frame is skipped. The
			// finally block posts the canvas even if drawing throws.
			if (canvas == null) return;
			try {
				drawCanvas(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	void forceDrawView() {
		// For calls from outside the loop thread; the lock is reentrant, so callers already
		// holding main are fine.
		synchronized (main) {
			drawView();
		}
	}

	/** Everything the surface shows, drawn on the given canvas. */
	void drawCanvas(Canvas canvas) {
		// Before the bitmaps are loaded, nothing is drawn.
		if (main.bmpManager == null) return;
		bmpCardBack = new DrawBitmap(main, main.bmpManager.bmpCardBack);
		canvasWidth = main.getCanvasWidth();
		cardWidth = main.bmpManager.bmpCard1.getWidth();
		cardHeight = main.bmpManager.bmpCard1.getHeight();
		int bg = main.settings.getBackgroundColor();
		// Values from BACKGROUND_IMAGE1 up draw the image, BACKGROUND_CUSTOM the chosen RGB
		// colour, and any other value a colour from BackgroundColor.
		if (bg >= GameSettings.BACKGROUND_IMAGE1) {
			canvas.drawBitmap(main.bmpManager.bmpBackground.getBitmap(), 0, 0, null);
		} else if (bg == GameSettings.BACKGROUND_CUSTOM) {
			canvas.drawColor(Color.rgb(main.settings.getBackgroundColorRed(),
					main.settings.getBackgroundColorGreen(), main.settings.getBackgroundColorBlue()));
		} else {
			canvas.drawColor(BackgroundColor.getColor(bg));
		}
		// The layout is drawn first so moving cards lie over it; the menu and the foreground are
		// drawn after them.
		if (state == 4) updateMotionLayout();
		drawLayout(canvas);
		if (state == 4) drawMotion(canvas);
		main.drawMenu(canvas);
		drawLayoutForeground(canvas);
	}

	DrawBitmap getDrawBitmapCard(Card card) {
		// Indexed by suit and rank minus one: the heart king (2, 13) is bmpCard[1][12].
		return new DrawBitmap(main, main.bmpManager.bmpCard[card.getSuit() - 1][card.getRank() - 1]);
	}

	/** The x of the first of num cards spaced by indent, centred on a card at pos. */
	int getHandStartPos(int pos, int indent, int num) {
		// For example, pos 500, indent 40 and 9 cards give 500 - 40 * 8 / 2 = 340, and the last
		// card lands at 660.
		return pos - indent * (num - 1) / 2;
	}

	/** player_name_size 1 small, 2 medium, 3 large: 30, 40 or 50 base pixels. */
	float getFontSizeName() {
		// The base size is scaled by main's rate and Y ratio.
		return (20 + 10 * main.settings.getPlayerNameSize()) * main.getRate() * main.getRatioY();
	}

	TextPaint getInfoLineTextPaint(float size) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		return paint;
	}

	int getInfoLineTextWidth(TextPaint paint, String text) {
		return (int) paint.measureText(text);
	}

	int getInfoLineTextHeight(TextPaint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) (metrics.descent - metrics.ascent);
	}

	/** The text on a dark band from (x1, y1) to (x2, y2 + height). */
	void drawInfoLineText(Canvas canvas, TextPaint paint, String text, int width, int height,
			int x1, int y1, int x2, int y2) {
		Paint band = new Paint();
		band.setColor(Color.argb(128, 0, 0, 0));
		canvas.drawRect(x1, y1, x2, y2 + height, band);
		// The ascent is negative, so putting the baseline at y1 minus the ascent sets the text's
		// top at y1.
		canvas.drawText(text, x1, y1 - paint.getFontMetrics().ascent, paint);
	}

	void drawNotification(Canvas canvas, String text) {
		TextPaint paint = getInfoLineTextPaint(getFontSizeName());
		int width = getInfoLineTextWidth(paint, text);
		int height = getInfoLineTextHeight(paint);
		// Centred across the canvas and around its vertical middle.
		int x = (canvasWidth - width) / 2;
		int y = main.getCanvasHeight() / 2 - height / 2;
		drawInfoLineText(canvas, paint, text, width, height, x, y, x + width, y);
	}

	void showToast(final int resId) {
		// Posted to the activity's main-looper handler, because the loop thread has no looper for
		// a Toast.
		main.context.handler.post(new Runnable() {
			public void run() {
				Toast.makeText(main.context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// endregion drawing

	// region : network

	void setNetFlg(boolean b) {
		netFlg = b;
		// Also kept in the settings, where GameStats reads it to count a net game under its own
		// type.
		main.settings.setNetFlg(b);
	}

	boolean checkNet() {
		int opponent = main.settings.getOpponent();
		// Every opponent value from Bluetooth to public online is a network kind.
		return opponent >= GameSettings.OPPONENT_BLUETOOTH && opponent <= GameSettings.OPPONENT_ONLINE_PUBLIC;
	}

	boolean checkNetConnection() {
		return main.net != null && main.net.isConnected();
	}

	boolean checkNetOnline() {
		int opponent = main.settings.getOpponent();
		return opponent == GameSettings.OPPONENT_ONLINE_PRIVATE || opponent == GameSettings.OPPONENT_ONLINE_PUBLIC;
	}

	/** Once per link: the lost-connection message, the link released, and the loop told. */
	void errorNet() {
		// The flag keeps the message and release from repeating while the error is handled.
		if (errorNetFlg) return;
		errorNetFlg = true;
		if (main.net != null) {
			main.net.showLostConnectionMessage();
			main.net.releaseConnection();
		}
	}

	String getNetInitText() {
		// The application name and the protocol version joined by a space; a peer must send
		// exactly this text.
		return GameSettings.APPLICATIN_NAME + " " + GameSettings.NET_PROTOCOL_VERSION;
	}

	/** A peer of another game or protocol ends the connection. */
	boolean checkNetProtocolServer(String text) {
		return checkNetProtocol(text);
	}

	boolean checkNetProtocolClient(String text) {
		return checkNetProtocol(text);
	}

	boolean checkNetProtocol(String text) {
		// Any mismatch goes through errorNet, which releases the connection.
		if (getNetInitText().equals(text)) return true;
		errorNet();
		return false;
	}

	// endregion network
}
