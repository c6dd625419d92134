// Stand-in for the ad service's MobileAds: initialize does nothing; mute and volume are only kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	static boolean appMuted;
	static float appVolume;

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
	}

	public static void setAppMuted(boolean muted) {
		appMuted = muted;
	}

	public static void setAppVolume(float volume) {
		appVolume = volume;
	}
}
