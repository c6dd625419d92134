package com.game.good.klaberjass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

/**
 * The game's surface: it joins the settings, the engine, the panel and the other parts, draws the
 * menu bar and passes touches on to the panel.
 */
public class Main extends BasicCanvas implements SurfaceHolder.Callback {

	static final int MENU_NEWGAME = 1;
	static final int MENU_OPPONENTS = 2;
	static final int MENU_OPTIONS = 3;
	static final int MENU_RULES = 4;
	static final int MENU_QUIT = 5;
	static final int MENU_ONLINE = 6;
	static final int MENU_REPLAY_PLAY = 7;
	static final int MENU_REPLAY_BACK = 8;
	static final int MENU_REPLAY_NEXT = 9;
	static final int[] MENU_TITLES = {0, R.string.menu_newgame, R.string.menu_opponents, R.string.menu_options,
			R.string.menu_rules, R.string.menu_quit, R.string.menu_online, R.string.menu_replay_play,
			R.string.menu_replay_back, R.string.menu_replay_next};

	GeneralActivity context;
	GameEngine engine;
	GameSettings settings;
	NetService net;
	GameLog log;
	BrainManager brain;
	SoundManager soundManager;
	PanelView vPanel;
	GameStats stats;
	BitmapManager bmpManager;
	NetOnlineServicePrivate onlinePrivate;
	GameSave save;

	int[] menuItem = new int[0];
	DrawBitmap[] menuBitmap = new DrawBitmap[0];
	Runnable longPress;
	int downX, downY;

	public Main(GeneralActivity context) {
		super(context);
		this.context = context;
		settings = new GameSettings(context);
		settings.load();
		stats = new GameStats(context);
		engine = new GameEngine(this);
		log = new GameLog(context);
		if (context.isReplayMode()) {
			log.loadDataByFileName(context.getIntent().getStringExtra(GeneralActivity.EXTRA_LOG));
			settings = log.data.getGameSettings(settings);
		}
		save = new GameSave(this);
		brain = new BrainManager(this);
		soundManager = new SoundManager(this);
		onlinePrivate = new NetOnlineServicePrivate(this);
		save.loadSystemData();
		vPanel = new PanelView(this);
		getHolder().addCallback(this);
	}

	@Override
	public boolean checkStretchPosition() {
		int zoom = settings.getZoom();
		return zoom == GameSettings.ZOOM_STRETCH1 || zoom == GameSettings.ZOOM_STRETCH2
				|| (zoom == GameSettings.ZOOM_CUSTOM && settings.getZoomStretch());
	}

	// region : start

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initSize(w, h);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/** Comes after each creation or change of the surface: the table is drawn again. */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		initSize(w, h);
		vPanel.forceDrawView();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * The first size builds the bitmaps and starts the game (the saved one, or a new one); a new
	 * size rebuilds the bitmaps and the layout. The surface's callback draws it.
	 */
	void initSize(int w, int h) {
		if (w <= 0 || h <= 0 || (w == width && h == height && bmpManager != null)) return;
		synchronized (this) {
			boolean first = bmpManager == null;
			initBitmap(w, h, first);
			if (first) {
				if (!context.isReplayMode() && vPanel.isSaved() && save.existData()
						&& log.existSaveFile()) {
					vPanel.initBrain();
					log.loadData();
					save.loadData();
					context.setShowBanner(!engine.getPlaying());
				} else {
					vPanel.newgame();
				}
				vPanel.start();
			}
		}
	}

	/**
	 * The layout and every bitmap for the size and the settings: screen size 3 (fit the layout 2)
	 * leaves the menu buttons out of the fitted height, as hidden buttons do.
	 */
	void initBitmap(int w, int h, boolean first) {
		if (!first) vPanel.resizeBitmapPre();
		setSize(w, h, settings.getScreenSize(), settings.getButtonPosition()
				== GameSettings.BUTTON_POSITION_DISABLE ? 0 : settings.getButtonSize());
		setZoom();
		bmpManager = new BitmapManager(this);
		vPanel.initComponent();
		if (!first) vPanel.resizeBitmapPost();
		initMenu();
	}

	/**
	 * Screen size 2 (fit the display) fills the surface, each axis with its own ratio; a custom
	 * zoom draws the fitted table at zoom_width % x zoom_height % of its size, centred (addX, addY).
	 */
	void setZoom() {
		if (settings.getScreenSize() == GameSettings.SCREEN_SIZE_AUTO_DISPLAY) {
			ratioX = (float) width / baseWidth;
			ratioY = (float) height / baseHeight;
			startPosX = startPosY = 0;
		}
		boolean custom = settings.getZoom() == GameSettings.ZOOM_CUSTOM;
		float zoomX = custom ? settings.getZoomWidth() / 100f : 1, zoomY = custom ? settings.getZoomHeight() / 100f : 1;
		setAddX((int) (baseWidth * ratioX * (1 - zoomX) / 2));
		setAddY((int) (baseHeight * ratioY * (1 - zoomY) / 2));
		ratioX *= zoomX;
		ratioY *= zoomY;
	}

	/**
	 * The settings again after the options screen, and what is built from them: a new menu place
	 * or size, graphics quality, screen size or zoom rebuilds every bitmap and the layout as a new
	 * size does; other pictures reload their own group; a new opponent starts a new game, as the
	 * opponents dialog.
	 */
	void reloadSettings() {
		GameSettings old = settings.clone();
		settings.load();
		if (settings.getOpponent() != old.getOpponent() || settings.getAILevel() != old.getAILevel()) {
			vPanel.setOpponents(settings.getOpponent(), settings.getAILevel());
		}
		if (settings.getButtonPosition() != old.getButtonPosition() || settings.getButtonSize() != old.getButtonSize()
				|| settings.getGraphicsQuality() != old.getGraphicsQuality() || settings.getScreenSize() != old.getScreenSize()
				|| settings.getZoom() != old.getZoom() || settings.getZoomWidth() != old.getZoomWidth()
				|| settings.getZoomHeight() != old.getZoomHeight() || settings.getZoomStretch() != old.getZoomStretch()) {
			initBitmap(width, height, false);
		} else {
			if (settings.getBackgroundColor() != old.getBackgroundColor()) {
				bmpManager.recycleBackground();
				bmpManager.loadBackground();
			}
			if (settings.getButtonImage() != old.getButtonImage()) {
				bmpManager.recycleButton();
				bmpManager.loadButton();
				initMenu();
			}
			if (settings.getCardFace() != old.getCardFace()) {
				bmpManager.recycleFace();
				bmpManager.loadCardFace();
			}
			if (settings.getCardBack() != old.getCardBack()) {
				bmpManager.recycleBack();
				bmpManager.loadCardBack();
			}
			if (settings.getScoreImage() != old.getScoreImage()) vPanel.changeBitmapScore();
		}
		vPanel.setTitleBar();
	}

	// endregion start

	// region : menu bar

	/**
	 * The menu buttons in a row at the surface's top or bottom edge; with the menu on top the
	 * table starts below it (diffY), so that stretched items stay clear of it. With the bar hidden
	 * its items are in the activity's menu.
	 */
	void initMenu() {
		setDiffY(0);
		int position = settings.getButtonPosition();
		context.handler.post(context::invalidateOptionsMenu);
		if (context.isReplayMode()) {
			menuItem = new int[] {MENU_REPLAY_PLAY, MENU_REPLAY_BACK, MENU_REPLAY_NEXT, MENU_QUIT};
		} else if (vPanel.checkNetOnline()) {
			menuItem = new int[] {MENU_NEWGAME, MENU_OPPONENTS, MENU_ONLINE, MENU_OPTIONS, MENU_RULES, MENU_QUIT};
		} else {
			menuItem = new int[] {MENU_NEWGAME, MENU_OPPONENTS, MENU_OPTIONS, MENU_RULES, MENU_QUIT};
		}
		if (position == GameSettings.BUTTON_POSITION_DISABLE) {
			menuBitmap = new DrawBitmap[0];
			return;
		}
		menuBitmap = new DrawBitmap[menuItem.length];
		for (int i = 0; i < menuItem.length; i++) {
			menuBitmap[i] = new DrawBitmap(this, bmpManager.bmpBtnQuit);
		}
		int buttonHeight = menuBitmap[0].getHeight();
		int x = getStartPosX();
		int y = 0;
		if (position == GameSettings.BUTTON_POSITION_TOP) {
			setDiffY(buttonHeight);
		} else {
			y = height - buttonHeight;
		}
		for (int i = 0; i < menuItem.length; i++) {
			menuBitmap[i].setPosition(0, 0, x, y);
			x += menuBitmap[i].getWidth();
		}
	}

	BasicBitmap getMenuBitmap(int item) {
		switch (item) {
		case MENU_NEWGAME: return bmpManager.bmpBtnNewgame;
		case MENU_OPPONENTS: return bmpManager.bmpBtnOpponents;
		case MENU_OPTIONS: return bmpManager.bmpBtnOptions;
		case MENU_RULES: return bmpManager.bmpBtnRules;
		case MENU_ONLINE: return bmpManager.bmpBtnOnline;
		case MENU_REPLAY_PLAY:
			if (!vPanel.checkReplayPlay()) return bmpManager.bmpBtnReplayStopDisable;
			return vPanel.replayStopFlg ? bmpManager.bmpBtnReplayPlay : bmpManager.bmpBtnReplayStop;
		case MENU_REPLAY_BACK:
			return vPanel.checkReplayBack() ? bmpManager.bmpBtnReplayBack : bmpManager.bmpBtnReplayBackDisable;
		case MENU_REPLAY_NEXT:
			return vPanel.checkReplayNext() ? bmpManager.bmpBtnReplayNext : bmpManager.bmpBtnReplayNextDisable;
		default: return bmpManager.bmpBtnQuit;
		}
	}

	void drawMenu(Canvas canvas) {
		for (int i = 0; i < menuBitmap.length; i++) {
			menuBitmap[i].setBitmap(getMenuBitmap(menuItem[i]));
			menuBitmap[i].drawBitmap(canvas);
		}
	}

	boolean clickMenu(int x, int y) {
		for (int i = 0; i < menuBitmap.length; i++) {
			if (menuBitmap[i].containsPos(x, y)) {
				clickMenuItem(menuItem[i]);
				return true;
			}
		}
		return false;
	}

	void clickMenuItem(int item) {
		switch (item) {
		case MENU_NEWGAME:
			confirm(R.string.str_confirm_newgame, new Runnable() {
				public void run() {
					synchronized (Main.this) {
						vPanel.newgame();
					}
				}
			});
			break;
		case MENU_OPPONENTS: vPanel.clickOpponents(); break;
		case MENU_OPTIONS:
			context.startActivityForResult(new Intent(context, OptionsActivity.class), GeneralActivity.REQUEST_OPTIONS);
			break;
		case MENU_RULES: vPanel.clickRules(); break;
		case MENU_ONLINE:
			if (!vPanel.checkNetConnection()) net.prepare();
			break;
		case MENU_REPLAY_PLAY: if (vPanel.checkReplayPlay()) vPanel.clickReplayPlay(); break;
		case MENU_REPLAY_BACK: if (vPanel.checkReplayBack()) vPanel.clickReplayBack(); break;
		case MENU_REPLAY_NEXT: if (vPanel.checkReplayNext()) vPanel.clickReplayNext(); break;
		default:
			confirm(R.string.str_confirm_quit, new Runnable() {
				public void run() {
					context.finish();
				}
			});
		}
		vPanel.forceDrawView();
	}

	/** Runs the action at once, or after a yes when the confirm setting is on. */
	void confirm(int message, final Runnable action) {
		if (!settings.getConfirm() || context.isReplayMode()) {
			action.run();
			return;
		}
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						action.run();
					}
				})
				.setNegativeButton(R.string.str_cancel, null).show();
	}

	// endregion menu bar

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		if (bmpManager == null) return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			synchronized (this) {
				if (clickMenu(x, y)) return true;
			}
			downX = x;
			downY = y;
			synchronized (this) {
				vPanel.clickEvent(x, y);
			}
			longPress = new Runnable() {
				public void run() {
					synchronized (Main.this) {
						vPanel.touchLongPress(x, y);
					}
				}
			};
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(context).getScaledTouchSlop();
			if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) removeCallbacks(longPress);
			synchronized (this) {
				vPanel.touchEventMove(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			synchronized (this) {
				vPanel.touchEventUp(x, y);
			}
			break;
		}
		vPanel.forceDrawView();
		return true;
	}
}
