/*
 * Robolectric tests of the ads around a game. The first test waits for the consent check, then
 * finds the banner on the main frame and visible, with ad audio unmuted at the game's sound
 * volume. It then sees the banner hidden and the interstitial loaded once a deal starts, and a new
 * game shows the interstitial and brings the banner back. The second test turns sound off before
 * the activity starts and finds the ad audio muted at zero.
 */
package com.game.good.klaberjass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdsProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner while idle, hidden in play; the interstitial loaded at a deal, shown at the end. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerWhileIdleAndInterstitialAtTheEnd() {
		Play.fastSettings();
		GeneralActivity activity = Play.start();
		Main main = activity.main;
		// Nothing below is checked until the ad manager's checkConsent holds, which Play.waitFor
		// polls for.
		Play.waitFor(() -> activity.adManager.checkConsent);
		FrameLayout frame = activity.findViewById(R.id.main);
		AdView banner = activity.adManager.banner.viewAdMobBanner;
		assertEquals(frame, banner.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertFalse(AdsProbe.muted());
		// The ad volume must equal getVolume exactly (delta 0), that is sound_volume over 100, so
		// a setting of 80 gives 0.8.
		assertEquals(main.soundManager.getVolume(), AdsProbe.volume(), 0);

		Play.tap(main, main.vPanel.bmpAreaBtn1);
		// Both conditions are polled together, since they need not come true in the same step.
		Play.waitFor(() -> banner.getVisibility() == View.GONE
				&& activity.adManager.interstitial.viewAdMobInterstitial.isLoaded());
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(activity.adManager.interstitial.viewAdMobInterstitial.isLoaded());

		// a new game abandons this one: the interstitial shows, and the banner is back
		Play.tapMenu(main, Main.MENU_NEWGAME);
		Play.waitFor(() -> banner.getVisibility() == View.VISIBLE
				&& !activity.adManager.interstitial.viewAdMobInterstitial.isLoaded());
		assertFalse(activity.adManager.interstitial.viewAdMobInterstitial.isLoaded());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void adsAreMutedWithSoundOff() {
		// commit writes the setting synchronously, before Play.start creates the activity that
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sound", false).commit();
		Play.start();
		assertTrue(AdsProbe.muted());
		// With sound off the ad volume is 0, not sound_volume over 100.
		assertEquals(0, AdsProbe.volume(), 0);
	}
}
