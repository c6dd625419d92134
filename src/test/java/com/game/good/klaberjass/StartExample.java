package com.game.good.klaberjass;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (README): the host's part only. It starts the activity, gives the surface its
 * size, lets the loop run, taps Deal, and writes what the surface shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
		Main main = activity.main;
		main.surfaceChanged(main.getHolder(), 0, 960, 500);
		run(500);
		render(main);
		DrawBitmap deal = main.vPanel.bmpAreaBtn1;
		tap(main, deal.posX + deal.getWidth() / 2, deal.posY + deal.getHeight() / 2);
		run(3000);
		Bitmap bitmap = render(main);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("title centre: " + activity.titleCenter.getText());
		System.out.println("title right: " + activity.titleRight.getText());
		System.out.println("wrote target/screen.png");
	}

	/** What the surface shows: the host gives the surface no canvas, so it is drawn here. */
	static Bitmap render(Main main) {
		Bitmap bitmap = Bitmap.createBitmap(main.getCanvasWidth(), main.getCanvasHeight(), Bitmap.Config.ARGB_8888);
		synchronized (main) {
			main.vPanel.drawCanvas(new Canvas(bitmap));
		}
		return bitmap;
	}

	static void run(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void tap(Main main, int x, int y) {
		long time = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
