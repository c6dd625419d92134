/*
 * Works out whether ads may be personalized, using the consent SDK. checkConsent asks for the
 * consent status, and its listener sets consent and then loaded. AdManager polls loaded before it
 * sends any ad request and reads getConsent each time it builds one. When the status is unknown
 * inside the EEA, showConsentForm builds and loads a form, and the form shows itself once it has
 * loaded.
 */
package com.game.good.klaberjass;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class AdConsent {

  AdManager adManager;
  /**
   * Turns true when the consent lookup ends, whether it succeeded or failed.
   */
  boolean loaded;
  /**
   * True means personalized ads may be requested; false makes AdManager ask for non-personalized
   * ads.
   */
  boolean consent;

  ConsentForm form;

  public AdConsent(AdManager adManager) {
    this.adManager = adManager;
    loaded = false;
    consent = false;
  }

  public boolean getLoaded() {
    return loaded;
  }

  public boolean getConsent() {
    return consent;
  }

  public void checkConsent() {
    try {
      ConsentInformation.getInstance(adManager.context).requestConsentInfoUpdate(
        new String[]{AdManager.ADMOB_PUBLISHER_ID},
        new ConsentInfoUpdateListener() {
          @Override
          public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            try {
              // Requests known to come from outside the EEA get personalized ads without asking.
              if(! ConsentInformation.getInstance(adManager.context).isRequestLocationInEeaOrUnknown()){
                consent = true;
              }else{
                if(consentStatus == ConsentStatus.PERSONALIZED){
                  consent = true;
                }else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                  consent = false;
                }else if(consentStatus == ConsentStatus.UNKNOWN){
                  showConsentForm();
                }
              }
            } catch(Exception e) {}
            // Set after consent is decided, so a poller never sees loaded together with an
            // undecided value; for an unknown status it is set while the form is still loading,
            // with consent left false.
            loaded = true;
          }
          @Override
          public void onFailedToUpdateConsentInfo(String errorDescription) {
            // A failed lookup still ends the wait, and consent stays false.
            loaded = true;
          }
      });
    } catch(Exception e) {}
  }

  public void showConsentForm() {
    // Cleared first so that any ad requested while the form is pending is non-personalized.
    consent = false;

    URL url;
    try {
      url = new URL(AdManager.PRIVACY_URL);
    } catch(MalformedURLException e) {
      // If the privacy URL does not parse, no form is shown and consent stays false.
      return;
    }

    form = new ConsentForm.Builder(adManager.context, url).withListener(new ConsentFormListener() {
      @Override
      public void onConsentFormLoaded() {
        try {
          // The form can only be shown once it has loaded, so show is called from this callback
          // and not right after load.
          form.show();
        } catch(Exception e) {}
      }
      @Override
      public void onConsentFormOpened() {}
      @Override
      public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefs) {}
      @Override
	    public void onConsentFormError(String errorDescription) {}
    }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();

    form.load();
  }

}
