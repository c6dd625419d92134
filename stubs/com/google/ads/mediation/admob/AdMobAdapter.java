// Stand-in for the ad service's mediation adapter class: only named as the key of the extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
