// Stand-in for the ad service's ConsentStatus.
package com.google.ads.consent;

public enum ConsentStatus {
	PERSONALIZED,
	NON_PERSONALIZED,
	UNKNOWN
}
