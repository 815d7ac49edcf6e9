/*
 * Collects the key strings under which saved settings are written and read, so every writer and
 * reader of one value uses the same spelling.
 */
package zalritra.com.appupdate.common;

public class PreferencesKeys {
    public static String AD_VIEW_COUNTER = "adViewCounter";
    public static String IS_FIRST_SAVE_DATABASE = "isFirstSaveDatabase";
    public static String DEVICE_NAME = "deviceName";
    public static String OPERATOR_NAME = "operatorName";
    public static String SHOW_MY_AD = "showMyAd";
    public static String NAME_VERSION = "nameVersion";
    public static String SELECTED_ACTIVITY = "SelectedActivity";
    public static String LAST_OPEN_ACHIEVEMENT = "lastOpenAchievement";
    public static String SPLASH_SCREEN = "SplashScreen";
}
