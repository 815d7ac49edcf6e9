/*
 * Requests a native ad and hands it to the given template view, all inside the constructor.
 */
package zalritra.com.appupdate.ads;

import android.app.Activity;

import zalritra.com.appupdate.common.Constants;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads a native ad into the given template view.
 */
public class AdNative {

    public AdNative(Activity activity, TemplateView templateView) {
        AdLoader adLoader = new AdLoader.Builder(activity, Constants.AD_NATIVE_ID)
                .forUnifiedNativeAd(templateView::setNativeAd)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
