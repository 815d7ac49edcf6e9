/*
 * Gathers fixed values shared across the app: a starting score, a package name string and five ad
 * unit ids, one for each ad format. Every field is static final, so it is read without an instance
 * and can never be reassigned.
 */
package zalritra.com.appupdate.common;

public class Constants {
    public static final int INITIAL_SCORE = 400;
    public static final String MY_ANDROID_PACKAGE_NAME = "com.artemitsoftapp.myandroid";
    // Ad unit ids: the ad service's public test units.
    public static final String AD_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String AD_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String AD_REWARD_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String AD_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    public static final String AD_APP_OPEN_ID = "ca-app-pub-3940256099942544/3419835294";
}
