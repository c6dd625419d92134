/*
 * Robolectric tests that drive the game the way a player would, by tapping the drawn menu bar of a
 * GeneralActivity's Main view. A test opens the options screen, catches the intent it starts,
 * changes stored preferences, and feeds back a cancelled result. The activity then re-reads its
 * settings, and the tests check drawn pixels, scale ratios, positions and window flags. Each test
 * gets a fresh activity whose surface setUp sizes to 960×500, and tearDown stops the panel's loop.
 * The helpers find a menu button by item id, press a dialog's OK and render the panel into a
 * bitmap.
 */
package com.game.good.klaberjass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The options screen: opened from the menu bar, a change, the return and its effect; new
 * game and quit with confirm; the branches the settings rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class OptionsTest {

	GeneralActivity activity;
	Main main;

	@Before
	public void setUp() throws Exception {
		// setup() takes the activity to resumed. The surface is then sized by hand, so the canvas
		// size and every drawn button position exist before any tap.
		activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
		main = activity.main;
		main.surfaceChanged(main.getHolder(), 0, 960, 500);
		StartExample.run(300);
	}

	@After
	public void tearDown() {
		// Stops the loop the panel runs, so that it does not outlive the test.
		main.vPanel.stop();
	}

	@Test
	public void optionsChangeBackgroundCardBackAndMenuPlace() {
		// Sampled before the change, so that the later pixel can be compared against it.
		int backBefore = drawnCardBackPixel();
		tapMenu(Main.MENU_OPTIONS);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());

		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
		((ListPreference) options.findPreference("background")).setValue("12");
		((ListPreference) options.findPreference("card_back")).setValue("5");
		((ListPreference) options.findPreference("button_position")).setValue("2");
		// The result is RESULT_CANCELED, yet the assertions below expect all three values applied:
		// any return from options reloads the settings.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);

		assertEquals(12, main.settings.getBackgroundColor());
		// A point at the top centre of the canvas is expected to show the new background colour
		// itself.
		assertEquals(BackgroundColor.getColor(12), draw().getPixel(main.getCanvasWidth() / 2, 5));
		assertNotEquals(backBefore, drawnCardBackPixel());
		// With button_position 2, the menu buttons sit in the lower half of the canvas.
		assertTrue(main.menuBitmap[0].posY > main.getCanvasHeight() / 2);
	}

	@Test
	public void activitySettingsApplyInPlace() {
		// commit() stores the values at once, so they are in place when returnFromOptions makes
		// the activity read them.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("theme", "6")
				.putString("screen_orientation", "3").putBoolean("title_bar", false)
				.putBoolean("full_screen", true).putString("language", "3").commit();
		returnFromOptions();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(View.GONE, activity.findViewById(R.id.title_row).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The same Main instance stays, so these settings apply in place rather than by rebuilding
		// the view.
		assertEquals(main, activity.main);
		assertEquals("ルール", activity.getString(R.string.menu_rules));
	}

	@Test
	public void screenSizeAndZoomPlaceTheTable() {
		float ratio = main.getRatioX();
		// A quarter of the fitted width is how far a centred table moves when it shrinks to half.
		// For example, a scaled width of 800 becomes 400, and (800 − 400) / 2 = 200 = 800 / 4.
		int start = main.getStartPosX() + (int) (main.getBaseWidth() * ratio) / 4;
		draw();
		int deal = main.vPanel.bmpAreaBtn1.posX;
		// custom zoom: the table at 50 % x 80 % of its fitted size, centred
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("zoom", "4")
				.putString("zoom_width", "50").putString("zoom_height", "80").commit();
		returnFromOptions();
		// The custom percentages scale the fitted ratios, 50 % in x and 80 % in y.
		assertEquals(ratio * 0.5f, main.getRatioX(), 0.001f);
		assertEquals(ratio * 0.8f, main.getRatioY(), 0.001f);
		assertEquals(start, main.getStartPosX(), 1);
		draw();
		// The Deal button's position follows the smaller table.
		assertNotEquals(deal, main.vPanel.bmpAreaBtn1.posX);
		// fit the display: the table fills the surface
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("zoom", "1")
				.putString("screen_size", "2").commit();
		returnFromOptions();
		assertEquals(0, main.getStartPosX());
		// Within 1 px, to allow for rounding of the float ratio.
		assertEquals(main.getCanvasWidth(), main.getBaseWidth() * main.getRatioX(), 1);
		assertEquals(main.getCanvasHeight(), main.getBaseHeight() * main.getRatioY(), 1);
		// fit the layout 2: the menu buttons are left out of the fitted height
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("screen_size", "3").commit();
		returnFromOptions();
		// Layout 2 fits a base height of DEFAULT_BASE_HEIGHT_L × rate, which leaves the menu
		// buttons out.
		assertEquals(BasicCanvas.DEFAULT_BASE_HEIGHT_L * main.getRate(), main.getBaseHeight(), 1);
	}

	@Test
	public void newgameAndQuitAskFirst() throws Exception {
		draw();
		DrawBitmap deal = main.vPanel.bmpAreaBtn1;
		// Taps the centre of the Deal button, then lets the game run so that a hand is under way.
		StartExample.tap(main, deal.posX + deal.getWidth() / 2, deal.posY + deal.getHeight() / 2);
		StartExample.run(300);
		assertTrue(main.engine.getPlaying());

		tapMenu(Main.MENU_NEWGAME);
		// Confirmation is on by default here, so the menu tap alone only opens a dialog and the
		// game keeps playing.
		assertTrue(main.engine.getPlaying());
		pressOk();
		assertFalse(main.engine.getPlaying());

		tapMenu(Main.MENU_QUIT);
		assertFalse(activity.isFinishing());
		pressOk();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmOffActsAtOnce() {
		// Set on the live settings object, so it acts without any return from options.
		main.settings.confirm = false;
		tapMenu(Main.MENU_QUIT);
		// No dialog was created at any point in this test.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stretchFollowsZoom() {
		GameSettings settings = main.settings;
		settings.zoom = GameSettings.ZOOM_STRETCH1;
		// Both stretch zooms stretch and a disabled zoom never does. Custom zoom follows
		// zoomStretch.
		assertTrue(main.checkStretchPosition());
		settings.zoom = GameSettings.ZOOM_STRETCH2;
		assertTrue(main.checkStretchPosition());
		settings.zoom = GameSettings.ZOOM_DISABLE;
		assertFalse(main.checkStretchPosition());
		settings.zoom = GameSettings.ZOOM_CUSTOM;
		settings.zoomStretch = false;
		assertFalse(main.checkStretchPosition());
		settings.zoomStretch = true;
		assertTrue(main.checkStretchPosition());
	}

	@Test
	public void animationSpeedSetsTheMotionLength() {
		// Pairs of a speed constant and the animation rate expected for it.
		int[][] rates = {{GameSettings.ANIMATION_VERY_SLOW, 200}, {GameSettings.ANIMATION_MEDIUM, 100},
				{GameSettings.ANIMATION_VERY_FAST, 40}, {GameSettings.ANIMATION_DISABLE, 0}};
		for (int[] rate : rates) {
			main.settings.animation = rate[0];
			assertEquals(rate[1], main.vPanel.getAnimationRate(), 0);
		}
		main.settings.animation = GameSettings.ANIMATION_CUSTOM;
		main.settings.animationRate = 130;
		// The expected 520 is four times the custom rate of 130.
		assertEquals(520, main.vPanel.getMotionTime());
	}

	@Test
	public void hiddenMenuBarAndTitleBarKeepEveryActionReachable() {
		// The first activity's loop is stopped, and a new activity is built so that the stored
		// preferences are read at creation.
		main.vPanel.stop();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("button_position", "3")
				.putBoolean("title_bar", false).commit();
		activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
		main = activity.main;
		main.surfaceChanged(main.getHolder(), 0, 960, 500);
		// Button position 3 leaves no drawn menu buttons.
		assertEquals(0, main.menuBitmap.length);
		// With the title bar off, the action bar still shows, so each action stays reachable
		// through the options menu.
		assertTrue(activity.getActionBar().isShowing());
		RoboMenu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		assertNotNull(menu.findItem(GeneralActivity.MENU_LOG));
		activity.onOptionsItemSelected(menu.findItem(Main.MENU_OPTIONS));
		assertEquals(OptionsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void numberFieldsTakeOnlyNumbers() {
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		// A change is accepted only as digits: the empty string and "12a" are refused.
		assertTrue(options.onPreferenceChange(options.findPreference("port"), "12345"));
		assertFalse(options.onPreferenceChange(options.findPreference("port"), ""));
		assertFalse(options.onPreferenceChange(options.findPreference("port"), "12a"));
	}

	/**
	 * Taps the centre of the first button holding the item. If no button holds it, nothing is
	 * tapped and the test goes on.
	 */
	void tapMenu(int item) {
		for (int i = 0; i < main.menuItem.length; i++) {
			if (main.menuItem[i] == item) {
				DrawBitmap button = main.menuBitmap[i];
				StartExample.tap(main, button.posX + button.getWidth() / 2, button.posY + button.getHeight() / 2);
				return;
			}
		}
	}

	/**
	 * Opens options and returns from them at once, cancelled, so that preferences already
	 * committed take effect.
	 */
	void returnFromOptions() {
		tapMenu(Main.MENU_OPTIONS);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
	}

	void pressOk() {
		// The latest alert dialog, which must exist. After the click, the main looper is idled so
		// that the work the button posts runs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(main.getCanvasWidth(), main.getCanvasHeight(), Bitmap.Config.ARGB_8888);
		// Drawn while holding main's monitor, the lock that other tests also take around the
		// panel's state.
		synchronized (main) {
			main.vPanel.drawCanvas(new Canvas(bitmap));
		}
		return bitmap;
	}

	/** The middle of the last card back drawn (the stock). */
	int drawnCardBackPixel() {
		Bitmap bitmap = draw();
		DrawBitmap back = main.vPanel.bmpCardBack;
		return bitmap.getPixel(back.posX + back.getWidth() / 2, back.posY + back.getHeight() / 4);
	}
}
