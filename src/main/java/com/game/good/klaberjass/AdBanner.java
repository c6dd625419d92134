/*
 * Manages one Mobile Ads SDK banner view placed over the activity's main FrameLayout. AdManager
 * calls initBanner to build and attach the view, then drives loadAd, refreshAd and
 * setBannerVisibility, and passes lifecycle calls through. Loads and visibility changes are queued
 * through a short-lived thread that posts to the activity's handler, so the view work runs inside
 * the posted Runnable. The flags loaded, showBanner and changeVisibility are shared between these
 * methods and the ad listener, and they keep requests and visibility posts from being duplicated.
 */
package com.game.good.klaberjass;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBanner {

  AdManager adManager;

  AdView viewAdMobBanner;

  /**
   * loaded is true from the moment a request is sent until the listener reports a failure; while
   * it is true, refreshAd sends nothing.
   */
  boolean loaded;
  /**
   * showBanner holds the wanted visibility; the view's real visibility only catches up when
   * setBannerVisibility runs.
   */
  boolean showBanner;
  /**
   * changeVisibility is true while a visibility change is posted but not yet applied, so at most
   * one such post is pending.
   */
  boolean changeVisibility;
  /**
   * Wall-clock millis of the last request; 0 means none, so the interval test in refreshAd passes
   * at once.
   */
  long adLastTime;

  public AdBanner(AdManager adManager) {
    this.adManager = adManager;
    init();
  }

  public void init() {
    loaded = false;
    showBanner = false;
    changeVisibility = false;
  }

  public void initBanner() {
    try {
      GeneralActivity context = adManager.context;
      Main main = context.main;

      viewAdMobBanner = new AdView(context);
      viewAdMobBanner.setAdSize(AdSize.SMART_BANNER);
      viewAdMobBanner.setAdUnitId(AdManager.ADMOB_UNIT_ID_BANNER);
      viewAdMobBanner.setBackgroundColor(Color.TRANSPARENT);
      viewAdMobBanner.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
          // Clearing loaded after a failure is what lets refreshAd try again.
          loaded = false;
        }

        @Override
        public void onAdClosed() {}

        @Override
        public void onAdLeftApplication() {}

        @Override
        public void onAdLoaded() {}

        @Override
        public void onAdOpened() {}
      });

      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The banner goes on the edge opposite the buttons: top when the buttons are at the bottom,
      // otherwise bottom, and bottom when there is no Main.
      if(main != null && main.settings.getButtonPosition() == GameSettings.BUTTON_POSITION_BOTTOM){
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      }else{
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      }
      viewAdMobBanner.setLayoutParams(params);
      ((FrameLayout)context.findViewById(R.id.main)).addView(viewAdMobBanner);

      // Hidden while a game is being played or a replay is shown, and visible otherwise.
      if((main != null && main.engine.getPlaying()) || context.isReplay){
        viewAdMobBanner.setVisibility(View.GONE);
        showBanner = false;
      }else{
        viewAdMobBanner.setVisibility(View.VISIBLE);
        showBanner = true;
      }

      changeVisibility = false;
      loaded = false;
      adLastTime = 0;

    } catch(Exception e) {}
  }

  public void setShowBanner(boolean showBanner) {
    this.showBanner = showBanner;
  }

  void loadAd() {
    try {
      // Both fields are set before the request is queued, so a refreshAd call in between cannot
      // queue a second one.
      loaded = true;
      adLastTime = System.currentTimeMillis();

      new Thread(new Runnable() {
        @Override
        public void run () {
          adManager.context.handler.post(new Runnable() { 
            @Override
            public void run () { 
              loadAdMob();
            }
          });
        }
      }).start();
    } catch(Exception e) {}
  }

  void loadAdMob() {
    try {
      AdRequest adRequest = adManager.getAdRequest();
      viewAdMobBanner.loadAd(adRequest);
    } catch(Exception e) {}
  }

  public void refreshAd() {
    try {
      // A new request goes out only after a failed load, while the banner is wanted, and once more
      // than REFRESH_INTERVAL ms have passed since the last request; e.g. with 60000, a request at
      // t=0 that fails at t=5000 is retried only after t=60000.
      if((!loaded) && showBanner && ((System.currentTimeMillis() - adLastTime) > AdManager.REFRESH_INTERVAL)) loadAd();
    } catch(Exception e) {}
  }

  public void setBannerVisibility() {
    setBannerVisibilityAdMob();
  }

  void setBannerVisibilityAdMob() {
    try {
      if(viewAdMobBanner == null) return;
      // A change is already queued, and it reads showBanner when it runs, so a newer value is
      // still applied.
      if(changeVisibility) return;

      if(showBanner){
        if(viewAdMobBanner.getVisibility() == View.VISIBLE) return;
      }else{
        if(viewAdMobBanner.getVisibility() == View.GONE) return;
      }
      changeVisibility = true;

      new Thread(new Runnable() {
        @Override
        public void run () {
          adManager.context.handler.post(new Runnable() { 
            @Override
            public void run () { 
              changeBannerVisibilityAdMob();
            }
          });
        }
      }).start();
    } catch(Exception e) {}
  }

  void changeBannerVisibilityAdMob() {
    try {
      if(viewAdMobBanner == null) return;

      synchronized(viewAdMobBanner) {
        if(showBanner){
          // INVISIBLE is treated like GONE when showing; hiding always uses GONE, so the banner
          // gives up its layout space.
          if(viewAdMobBanner.getVisibility() == View.INVISIBLE || viewAdMobBanner.getVisibility() == View.GONE) viewAdMobBanner.setVisibility(View.VISIBLE);
        }else{
          if(viewAdMobBanner.getVisibility() == View.VISIBLE) viewAdMobBanner.setVisibility(View.GONE);
        }
        // Cleared inside the block so that the next setBannerVisibility call can post again.
        changeVisibility = false;
      }

    } catch(Exception e) {}
  }

  public void destroy() {
    if(viewAdMobBanner != null){
      try {
        viewAdMobBanner.destroy();
      } catch(Exception e) {}
      // Nulled so that later pause, resume and visibility calls skip the destroyed view.
      viewAdMobBanner = null;
    }
  }

  public void pause() {
    if(viewAdMobBanner != null){
      try {
        viewAdMobBanner.pause();
      } catch(Exception e) {}
    }
  }

  public void resume() {
    if(viewAdMobBanner != null){
      try {
        viewAdMobBanner.resume();
      } catch(Exception e) {}
    }
  }

}
