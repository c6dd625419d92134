/*
 * Hosts the game surface (Main) in the main layout and drives it through the activity's lifecycle.
 * onCreate loads GameSettings and applies theme, orientation, full screen and locale before
 * super.onCreate and setContentView. It then adds Main and starts the ad check loop on a
 * main-looper handler. Menu actions and the return from the options screen run under the lock on
 * main, the same lock the panel's loop thread holds for each tick. onPause stops that loop and,
 * outside a replay, saves the game, and onResume restarts it once bitmaps exist. Ad calls made
 * from other threads are posted to the main looper.
 */
package com.game.good.klaberjass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The game's activity. Started with a log file's name (EXTRA_LOG) it replays that game.
 */
public class GeneralActivity extends Activity {

	/**
	 * The intent extra holding a log file name; its presence alone turns replay mode on, and
	 * onOptionsItemSelected sets it to start a replay.
	 */
	static final String EXTRA_LOG = "log";
	static final int REQUEST_OPTIONS = 1;
	static final int MENU_LOG = 10;	// a menu item's id, past the menu bar's items (Main.MENU_*)
	/**
	 * In milliseconds, as postDelayed takes them: checkAd reruns once a second.
	 */
	static final int AD_CHECK_INTERVAL = 1000;

	/**
	 * Indexed by the 1-based theme setting minus one: theme 2 gives index 1,
	 * Theme_DeviceDefault_Light. ORIENTATIONS is indexed the same way by the screen orientation
	 * setting.
	 */
	static final int[] THEMES = {android.R.style.Theme_DeviceDefault,
			android.R.style.Theme_DeviceDefault_Light, android.R.style.Theme_DeviceDefault_DayNight,
			android.R.style.Theme, android.R.style.Theme_Holo, android.R.style.Theme_Holo_Light,
			android.R.style.Theme_Material, android.R.style.Theme_Material_Light};
	static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
			ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
			ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
			ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};

	/**
	 * Created in onCreate after setContentView; applySettings tests it for null to tell the first
	 * call from a later one.
	 */
	Main main;
	boolean isReplay;
	Handler handler;
	boolean showInterstitial;
	AdManager adManager;
	TextView titleCenter, titleRight;

	/**
	 * Runs on the main looper and reposts itself after each check until onDestroy removes it.
	 */
	Runnable checkAd = new Runnable() {
		public void run() {
			adManager.checkAd();
			handler.postDelayed(this, AD_CHECK_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isReplay = getIntent().getStringExtra(EXTRA_LOG) != null;
		handler = new Handler(Looper.getMainLooper());
		GameSettings settings = new GameSettings(this);
		settings.load();
		// setTheme runs before super.onCreate and setContentView, so the theme applies to the
		// views the layout inflates.
		applySettings(settings);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		titleCenter = findViewById(R.id.title_center);
		titleRight = findViewById(R.id.title_right);
		// Needs title_row from the layout, so it comes after setContentView. During onCreate the
		// main != null guard in applySettings skips this call.
		showTitleBar(settings.getTitleBar());
		// Index 0 puts the surface under the frame's other children.
		main = new Main(this);
		((FrameLayout) findViewById(R.id.main)).addView(main, 0);

		adManager = new AdManager(this);
		adManager.init();
		adManager.initAdView();
		// The first check runs at once; checkAd then repeats itself.
		handler.post(checkAd);
	}

	/**
	 * Theme, orientation, full screen, title bar and language: what only the activity sets. Again
	 * on return from the options screen (main set), in place: the theme reaches the dialogs opened
	 * after it, the language the texts read after it.
	 */
	void applySettings(GameSettings settings) {
		setTheme(THEMES[settings.getTheme() - 1]);
		setRequestedOrientation(ORIENTATIONS[settings.getScreenOrientation() - 1]);
		if (main != null) showTitleBar(settings.getTitleBar());
		if (settings.getFullScreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// LANGUAGE_DEFAULT gives English, LANGUAGE_JAPANESE gives Japanese, and any other value
		// gives the device's locale.
		Locale locale = settings.getLanguage() == GameSettings.LANGUAGE_DEFAULT ? Locale.ENGLISH
				: settings.getLanguage() == GameSettings.LANGUAGE_JAPANESE ? Locale.JAPANESE
				: Locale.getDefault();
		// A copy of the current configuration with the new locale, written back in place; strings
		// read afterwards come in that language.
		Configuration config = new Configuration(getResources().getConfiguration());
		config.setLocale(locale);
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	/** The title bar off hides the titles, not the action bar that holds the menu. */
	void showTitleBar(boolean show) {
		findViewById(R.id.title_row).setVisibility(show ? View.VISIBLE : View.GONE);
		if (getActionBar() != null) getActionBar().setDisplayShowTitleEnabled(show);
	}

	public boolean isReplayMode() {
		return isReplay;
	}

	public void setShowBanner(final boolean showBanner) {
		handler.post(new Runnable() {
			public void run() {
				adManager.setShowBanner(showBanner);
			}
		});
	}

	public void loadInterstitial() {
		handler.post(new Runnable() {
			public void run() {
				adManager.loadInterstitial();
			}
		});
	}

	public void showInterstitial() {
		handler.post(new Runnable() {
			public void run() {
				adManager.showInterstitial();
			}
		});
	}

	public void showTitleBarCenterText(String text) {
		titleCenter.setText(text);
	}

	public void showTitleBarRightText(String text) {
		titleRight.setText(text);
	}

	/** The game logs, and the menu bar's items while the bar is hidden. */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(Menu.NONE, MENU_LOG, Menu.NONE, R.string.menu_log);
		// With the menu bar drawn on the surface, only the log item is offered here. Otherwise
		// each main.menuItem entry is added under its own id, and the replay play item reads
		// "stop" while a replay runs.
		if (main.settings.getButtonPosition() != GameSettings.BUTTON_POSITION_DISABLE) return true;
		for (int item : main.menuItem) {
			menu.add(Menu.NONE, item, Menu.NONE, item == Main.MENU_REPLAY_PLAY && !main.vPanel.replayStopFlg
					? R.string.menu_replay_stop : Main.MENU_TITLES[item]);
		}
		return true;
	}

	/** A menu bar item, or the logged games, newest first (date, won or lost, rank): one picked is replayed. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids below MENU_LOG are menu bar items. They run under the lock on main so they cannot
		// interleave with a tick, and invalidateOptionsMenu rebuilds the menu so the replay title
		// follows the new state.
		if (item.getItemId() < MENU_LOG) {
			synchronized (main) {
				main.clickMenuItem(item.getItemId());
			}
			invalidateOptionsMenu();
			return true;
		}
		if (item.getItemId() != MENU_LOG) return super.onOptionsItemSelected(item);
		// Reversed in place; the click handler reads this same list, so which indexes the header
		// that was shown.
		final ArrayList<GameLogHeader> list = main.log.getGameLogHeaderList();
		Collections.reverse(list);
		String[] items = new String[list.size()];
		for (int i = 0; i < items.length; i++) {
			GameLogHeader header = list.get(i);
			items[i] = header.getDate() + "  " + getString(header.getWinner() ? R.string.str_won : R.string.str_lost)
					+ "  " + header.getRank();
		}
		new AlertDialog.Builder(this).setTitle(R.string.menu_log)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The new instance finds EXTRA_LOG and runs in replay mode.
						startActivity(new Intent(GeneralActivity.this, GeneralActivity.class)
								.putExtra(EXTRA_LOG, list.get(which).getFileName()));
					}
				})
				.setNegativeButton(R.string.str_close, null).show();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settings are reloaded and applied under the lock. The redraw afterwards shows changes
		// such as the background, and forceDrawView takes the lock again on its own.
		if (requestCode == REQUEST_OPTIONS) {
			synchronized (main) {
				main.reloadSettings();
				applySettings(main.settings);
			}
			main.vPanel.forceDrawView();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the Bluetooth service is handed the permission result; other services get nothing.
		if (main.net instanceof NetBluetoothService) ((NetBluetoothService) main.net).permissionsResult(grantResults);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adManager.pause();
		// Nulling the thread makes the loop exit after its current tick and sleep.
		main.vPanel.stop();
		// A replay saves nothing. The game and its log are written only when the panel reports a
		// savable game; system data is written on every pause otherwise.
		if (!isReplay) {
			synchronized (main) {
				if (main.vPanel.isSaved()) {
					main.vPanel.finishAnimation();
					main.save.saveData();
					main.log.saveData();
				}
				main.save.saveSystemData();
			}
		}
		if (main.net != null) main.net.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
		// bmpManager is null until the bitmaps are loaded. start does nothing while a loop thread
		// is already set.
		if (main.bmpManager != null) main.vPanel.start();
		if (main.net != null) main.net.resume();
	}

	@Override
	protected void onDestroy() {
		// Removing the callback keeps checkAd from running against the adManager destroyed below.
		handler.removeCallbacks(checkAd);
		main.vPanel.stop();
		adManager.destroy();
		if (main.net != null) main.net.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The ad manager may consume the back press; only if it does not does the activity handle
		// it.
		if (adManager.backPressed()) return;
		super.onBackPressed();
	}
}
