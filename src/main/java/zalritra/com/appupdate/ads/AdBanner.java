/*
 * Creates a standard-size banner ad view, puts it into the given layout and starts loading it.
 */
package zalritra.com.appupdate.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import zalritra.com.appupdate.common.Constants;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner into the given layout and loads it.
 */
public class AdBanner {
    public AdView adView;

    public AdBanner(Activity activity, LinearLayout adLayout) {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constants.AD_BANNER_ID);
        // Emptying the layout first keeps a single banner in it, even when the same layout is
        // passed in again.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
