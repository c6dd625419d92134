/*
 * Owns the consent check, the banner and the interstitial, and is the single entry point the
 * activity uses for ads. The expected order is init, then initAdView to start the consent lookup
 * and attach the banner, then repeated checkAd calls. The first checkAd call that finds consent
 * loaded starts both ads and sets checkConsent; later calls keep the banner's visibility in step
 * and retry a failed banner. Every request is built by getAdRequest from the current consent
 * value, and lifecycle calls are passed on to both ads.
 */
package com.game.good.klaberjass;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdManager {

  GeneralActivity context;

  static int AD_NONE = 0;
  static int AD_ADMOB = 1;

  static String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";

  static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
  static String ADMOB_UNIT_ID_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
  static String ADMOB_UNIT_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

  static String PRIVACY_URL = "http://www.developer.example/info.html";

  /**
   * Minimum wait in milliseconds between banner requests, used by AdBanner.refreshAd.
   */
  static int REFRESH_INTERVAL = 60000;

  /**
   * Turns true once ads have been started after the consent lookup; loadInterstitial and
   * refreshBanner do nothing until then.
   */
  boolean checkConsent;

  AdBanner banner;
  AdInterstitial interstitial;
  AdConsent consent;

  public AdRequest getAdRequest() {
    AdRequest adRequest = null;
    // Without consent, the "npa" extra set to "1" asks the AdMob adapter for non-personalized ads.
    if(!consent.getConsent()){
      Bundle extras = new Bundle();
      extras.putString("npa", "1");
      adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }else{
      adRequest = new AdRequest.Builder().build();
    }
    return adRequest;
  }

  public AdManager(GeneralActivity context){
    this.context = context;
    checkConsent = false;
    consent = new AdConsent(this);
    banner = new AdBanner(this);
    interstitial = new AdInterstitial(this);
  }

  public void init() {
    try {
      MobileAds.initialize(context, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {}
      });
      initAdSoundVolume();
      banner.init();
      interstitial.init();
    } catch(Exception e) {}
  }

  public void initAdSoundVolume(){
    try {
      Main main = context.main;
      // Ads follow the game's sound setting: muted at volume 0 when sound is off, otherwise at the
      // sound manager's volume.
      if(!main.settings.getSound()){
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0);
      }else{
        MobileAds.setAppMuted(false);
        MobileAds.setAppVolume(main.soundManager.getVolume());
      }
    } catch(Exception e) {}
  }

  public void initAdView(){
    consent.checkConsent();
    banner.initBanner();
  }

  public void setShowBanner(boolean showBanner){
    banner.setShowBanner(showBanner);
  }

  public void setBannerVisibility() {
    banner.setBannerVisibility();
  }

  public void checkAd() {
    if(!checkConsent){
      // Waits for the consent lookup to end, so no request is sent before getAdRequest knows the
      // consent value.
      if(!consent.getLoaded()) return;
      setBannerVisibility();
      interstitial.loadInterstitial();
      banner.loadAd();
      checkConsent = true;
    }else{
      setBannerVisibility();
      refreshBanner();
    }
  }

  public void loadInterstitial() {
    if(checkConsent) interstitial.loadInterstitial();
  }

  public void showInterstitial() {
    interstitial.showInterstitial();
  }

  public void refreshBanner() {
    if(checkConsent) banner.refreshAd();
  }

  public void destroy() {
    banner.destroy();
    interstitial.destroy();
  }

  public void start() {
  }

  public void stop() {
  }

  public void resume() {
    banner.resume();
    interstitial.resume();
  }

  public void pause() {
    banner.pause();
    interstitial.pause();
  }

  public boolean backPressed() {
    return false;
  }

}
