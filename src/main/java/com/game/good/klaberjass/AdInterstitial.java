/*
 * Loads and shows one full-screen interstitial ad at a time. loadInterstitial queues
 * loadInterstitialAdMob, which builds a new ad object and requests it. showInterstitial queues
 * showInterstitialAdMob, which shows the ad if it is ready and clears loaded so that the next load
 * builds a fresh ad. Both are queued through a thread that posts to the activity's handler, and
 * the listener keeps the activity's showInterstitial flag true only while the ad is on screen.
 */
package com.game.good.klaberjass;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdInterstitial {

  AdManager adManager;

  InterstitialAd viewAdMobInterstitial;

  /**
   * True from the start of a request until a failure or a show attempt; while it is true,
   * loadInterstitial does nothing.
   */
  boolean loaded;

  public AdInterstitial(AdManager adManager) {
    this.adManager = adManager;
    init();
  }

  public void init() {
    loaded = false;
  }

  public void loadInterstitial() {
    if(loaded) return;

    try {
      new Thread(new Runnable() {
        @Override
        public void run () {
          adManager.context.handler.post(new Runnable() { 
            @Override
            public void run () {
              loadInterstitialAdMob();
            }
          });
        }
      }).start();
    } catch(Exception e) {}
  }

  void loadInterstitialAdMob() {
    try {
      // Reset before a new ad replaces the old one.
      adManager.context.showInterstitial = false;

      viewAdMobInterstitial = new InterstitialAd(adManager.context);
      viewAdMobInterstitial.setAdUnitId(AdManager.ADMOB_UNIT_ID_INTERSTITIAL);
      viewAdMobInterstitial.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
          loaded = false;
        }

        @Override
        public void onAdOpened() {
          adManager.context.showInterstitial = true;
        }

        @Override
        public void onAdClosed() {
          adManager.context.showInterstitial = false;
        }

        @Override
        public void onAdLeftApplication() {}
        @Override
        public void onAdLoaded() {}
      });

      // Set before the request is sent; only onAdFailedToLoad or a show attempt clears it.
      loaded = true;
      AdRequest adRequest = adManager.getAdRequest();
      viewAdMobInterstitial.loadAd(adRequest);
    } catch(Exception e) {}
  }

  public void showInterstitial() {
    try {
      new Thread(new Runnable() {
        @Override
        public void run () {
          adManager.context.handler.post(new Runnable() { 
            @Override
            public void run () { 
              showInterstitialAdMob();
            }
          });
        }
      }).start();
    } catch(Exception e) {}
  }

  void showInterstitialAdMob() {
    try {
      if(viewAdMobInterstitial.isLoaded()) viewAdMobInterstitial.show();
      // Cleared even when the ad was not ready, so the next loadInterstitial replaces it with a
      // new request.
      loaded = false;
    } catch(Exception e) {}
  }

  public void destroy() {
  }

  public void pause() {
  }

  public void resume() {
  }

}
