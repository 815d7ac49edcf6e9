/*
 * Loads a rewarded ad when constructed and shows it on the given activity from the load callback.
 */
package zalritra.com.appupdate.ads;

import android.app.Activity;

import zalritra.com.appupdate.common.Constants;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads a rewarded ad and shows it once it has loaded.
 */
public class AdReward {
    public RewardedAd rewardedAd;

    public AdReward(Activity activity) {
        rewardedAd = new RewardedAd(activity, Constants.AD_REWARD_ID);
        // Nothing keeps the ad for later: it is shown only if and when this load succeeds.
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                rewardedAd.show(activity, new RewardedAdCallback() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                    }
                });
            }
        });
    }
}
