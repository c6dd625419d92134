// Stand-in for the ad service's AdSize: only the constant the banner asks for.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
