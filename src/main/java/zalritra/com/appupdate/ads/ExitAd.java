package zalritra.com.appupdate.ads;

import android.app.Activity;
import android.content.Intent;

import zalritra.com.appupdate.activities.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * The ad shown on leaving the app. When it closes, or at once when none has loaded, it sends the
 * close broadcast that MainActivity's receiver turns into the exit screen.
 */
public class ExitAd extends AdInterstitial {

    public ExitAd(Activity activity) {
        super(activity);
    }

    /**
     * Only loads here; onAdShow shows it.
     */
    @Override
    public void loadAndShow() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                sendCloseAd();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void onAdShow() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            sendCloseAd();
        }
    }

    private void sendCloseAd() {
        Intent intent = new Intent(MainActivity.CloseAdReceiver.ACTION);
        intent.putExtra("isCloseAd", true);
        activity.sendBroadcast(intent);
    }
}
