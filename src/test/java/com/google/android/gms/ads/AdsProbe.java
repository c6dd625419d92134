package com.google.android.gms.ads;

/** What the ads stand-in was told: for the tests only. */
public class AdsProbe {

	public static boolean muted() {
		return MobileAds.appMuted;
	}

	public static float volume() {
		return MobileAds.appVolume;
	}
}
