/*
 * Keeps one loaded app-open ad in appOpenAd. The constructor starts the first load.
 * showAdIfAvailable overlays the ad on the given activity, and when the ad closes it clears the
 * field, runs the listener and loads the next one.
 */
package zalritra.com.appupdate.ads;

import android.app.Activity;
import android.view.ViewGroup;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.common.Constants;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;

/**
 * The app-open ad: loaded when the app starts, shown at the end of the splash.
 */
public class AdAppOpen {
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public AppController appController;
    public AppOpenAd appOpenAd;

    public AdAppOpen(AppController appController) {
        this.appController = appController;
        fetchAd();
    }

    public void fetchAd() {
        AppOpenAd.load(appController, Constants.AD_APP_OPEN_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Only a successful load is handled. After a failed load appOpenAd stays
                        // null, so the next show call runs the listener at once.
                        appOpenAd = ad;
                    }
                });
    }

    /**
     * The listener runs when the shown ad closes, or at once when no ad has loaded.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // With no ad loaded, the caller continues immediately and a new load is started for next
        // time.
        if (appOpenAd == null) {
            onShowAdCompleteListener.onShowAdComplete();
            fetchAd();
            return;
        }
        AppOpenAdView appOpenAdView = new AppOpenAdView(activity);
        appOpenAdView.setAppOpenAdPresentationCallback(new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                // Cleared so that an ad already shown is never shown a second time.
                appOpenAd = null;
                onShowAdCompleteListener.onShowAdComplete();
                fetchAd();
            }
        });
        appOpenAdView.setAppOpenAd(appOpenAd);
        // The ad view is added on top of the activity's existing content, filling the screen.
        activity.addContentView(appOpenAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
