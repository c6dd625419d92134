/*
 * Checks, through Robolectric's shadow of the game's sound pool, that dealing and playing cards
 * make sounds at the volume set in preferences, and that turning sound off makes none. Each test
 * writes its settings before Play.start so the new activity reads them, then taps Deal and waits
 * on the engine state. The pool's record is read while holding the lock on main.
 */
package com.game.good.klaberjass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Random;

/** Sounds on the deal, the cards played and the tricks gathered, at the set volume; none with sound off. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Test
	public void dealPlayAndTricksSoundAtTheSetVolume() {
		// A volume of 40 is expected back as 0.4 on the playback.
		Play.fastSettings("sound_volume", "40");
		Main main = Play.start().main;
		ShadowSoundPool pool = shadowOf(main.soundManager.soundPool);
		Play.tap(main, main.vPanel.bmpAreaBtn1);
		Play.waitFor(() -> main.engine.getState() >= 2);
		ShadowSoundPool.Playback deal;
		synchronized (main) {
			deal = pool.getResourcePlaybacks(R.raw.slide).get(0);
		}
		assertEquals(0.4f, deal.leftVolume, 0.001f);
		assertEquals(main.vPanel.getSoundDealLoopCount(), deal.loop);

		// play on until the first trick is gathered
		Random random = new Random(4);
		Play.waitFor(() -> {
			Play.answerDialog();
			if (main.vPanel.state == 6) {
				Play.render(main);
				GameTest.playTurn(main, random);
			}
			// A trick counts as gathered once either the south or the north waste pile holds a
			// card.
			return main.engine.getCardLayout().wasteS.getCardList().length
					+ main.engine.getCardLayout().wasteN.getCardList().length > 0;
		});
		synchronized (main) {
			assertTrue(pool.wasResourcePlayed(R.raw.card));
			// At least two slide playbacks means one more after the deal's.
			assertTrue(pool.getResourcePlaybacks(R.raw.slide).size() >= 2);
		}
	}

	@Test
	public void soundOffIsSilent() {
		Play.fastSettings();
		// Sound is turned off after fastSettings and before start, so the activity starts with it
		// off.
		android.preference.PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("sound", false).commit();
		Main main = Play.start().main;
		Play.tap(main, main.vPanel.bmpAreaBtn1);
		Play.waitFor(() -> main.engine.getState() >= 2);
		ShadowSoundPool pool = shadowOf(main.soundManager.soundPool);
		synchronized (main) {
			assertFalse(pool.wasResourcePlayed(R.raw.slide));
			assertFalse(pool.wasResourcePlayed(R.raw.card));
		}
	}
}
