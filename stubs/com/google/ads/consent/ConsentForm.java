// Stand-in for the ad service's ConsentForm: nothing is shown; load reports loaded, show reports
// opened and then closed with non-personalized.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

	ConsentFormListener listener;

	ConsentForm(ConsentFormListener listener) {
		this.listener = listener;
	}

	public void load() {
		listener.onConsentFormLoaded();
	}

	public void show() {
		listener.onConsentFormOpened();
		listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
	}

	public static class Builder {

		ConsentFormListener listener;

		public Builder(Context context, URL privacyUrl) {
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(listener);
		}
	}
}
