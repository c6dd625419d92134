// Stand-in for the ad service's ConsentInformation: the location counts as unknown and the update
// reports non-personalized, posted on the main looper; nothing goes to a network.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

	static ConsentInformation instance = new ConsentInformation();

	public static ConsentInformation getInstance(Context context) {
		return instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED);
			}
		});
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}
}
