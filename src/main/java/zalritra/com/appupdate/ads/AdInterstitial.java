/*
 * Wraps one interstitial ad for an activity. loadAndShow loads the ad and shows it from the load
 * callback, as soon as it arrives.
 */
package zalritra.com.appupdate.ads;

import android.app.Activity;

import zalritra.com.appupdate.common.Constants;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A full-screen ad that is shown as soon as it has loaded.
 */
public class AdInterstitial {
    public Activity activity;
    public InterstitialAd interstitialAd;

    public AdInterstitial(Activity activity) {
        this.activity = activity;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(Constants.AD_INTERSTITIAL_ID);
    }

    public void loadAndShow() {
        // Each call replaces the listener. The ad appears whenever loading finishes, not at a
        // point the caller chooses.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
