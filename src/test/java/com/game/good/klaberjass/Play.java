package com.game.good.klaberjass;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do as the host and as a person: start, size, render, tap. */
class Play {

	/** Fast settings: no motion, short waits, no confirmation. */
	static void fastSettings(String... more) {
		android.content.SharedPreferences.Editor edit = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		edit.putString("animation", "60").putString("animation_message", "1")
				.putString("animation_trick", "1").putString("frame_rate", "500")
				.putBoolean("confirm", false);
		for (int i = 0; i < more.length; i += 2) edit.putString(more[i], more[i + 1]);
		edit.commit();
	}

	static GeneralActivity start() {
		GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
		activity.main.surfaceChanged(activity.main.getHolder(), 0, 960, 500);
		idle();
		render(activity.main);
		return activity;
	}

	/** What the surface shows: the host gives the surface no canvas, so it is drawn here. */
	static Bitmap render(Main main) {
		Bitmap bitmap = Bitmap.createBitmap(main.getCanvasWidth(), main.getCanvasHeight(), Bitmap.Config.ARGB_8888);
		synchronized (main) {
			main.vPanel.drawCanvas(new Canvas(bitmap));
		}
		return bitmap;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			SystemClock.sleep(10);
		}
	}

	/** Lets the app run until the condition holds (or 30 s have passed). */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) run(5);
	}

	static void tap(Main main, DrawBitmap area) {
		tap(main, area.posX + area.getWidth() / 2, area.posY + area.getHeight() / 2);
	}

	static void tap(Main main, int x, int y) {
		long time = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void tapMenu(Main main, int item) {
		for (int i = 0; i < main.menuItem.length; i++) {
			if (main.menuItem[i] == item) tap(main, main.menuBitmap[i]);
		}
	}

	/** Presses the positive button of the open dialog, if one shows. */
	static boolean answerDialog() {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || !(dialog instanceof AlertDialog)) return false;
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return true;
	}
}
