/*
 * Base activity that applies the user's chosen language to each subclass's context and gives
 * subclasses shared helpers. The helpers open, launch, share, rate or uninstall apps through
 * system intents, and show toasts, launcher badges and ads. It also builds the fixed option lists
 * behind the notification-period, settings and language screens. Language and ad state come from
 * the AppController held in appController, and the settings list also reads PreferenceUtil. Only
 * attachBaseContext runs on its own; subclasses call every other helper from their own code.
 */
package zalritra.com.appupdate.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.ads.AdBanner;
import zalritra.com.appupdate.ads.AdInterstitial;
import zalritra.com.appupdate.common.LocaleHelper;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.models.LanguageModel;
import zalritra.com.appupdate.models.NotifyDayModel;
import zalritra.com.appupdate.models.SettingsModel;
import zalritra.com.appupdate.services.PreferenceUtil;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    public String TAG = BaseActivity.class.getSimpleName();
    /**
     * Same object as this, used as the Context for dialogs, toasts, badges and resource lookups.
     */
    protected final BaseActivity mBaseActivity = this;
    public AppController appController = AppController.getInstance();
    public String packageName;
    public String currentVersion;

    public BaseActivity() {
        try {
            // If getPackageName throws here, the exception is only logged and packageName stays
            // null; the methods below call getPackageName directly instead of reading this field.
            packageName = getPackageName();
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e));
        }
        currentVersion = appController.GetAppVersion();
    }

    //Language
    @Override
    protected void attachBaseContext(Context newBase) {
        // The system calls this before onCreate, so the locale built from the selected language's
        // short code reaches every resource this activity loads, its layout included.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, appController.getSelectedLanguage().getLanguage()));
    }

    public void SetLanguage(String language) {
        // Changes the process-wide default locale and this activity's resource configuration;
        // strings loaded later use it, but views already on screen keep their old text until they
        // are rebuilt.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = mBaseActivity.getResources().getConfiguration();
        config.locale = locale;
        mBaseActivity.getResources().updateConfiguration(config, mBaseActivity.getResources().getDisplayMetrics());
    }

    //Applications
    public void goPlayApp(String packageName) {
        // Tries the store app's market scheme first; if no activity handles it, the catch opens
        // the same listing as a web page.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void launchApp(String packageName) {
        // Returns null when the package is not installed or has no launcher activity, and then
        // nothing is started and the caller gets no signal.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(launchIntent);
        }
    }

    public void unInstallApp(String packageName) {
        // ACTION_DELETE with a package URI asks the system to show its uninstall confirmation; the
        // app is not removed without the user's consent.
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent =
                new Intent(Intent.ACTION_DELETE, packageUri);
        startActivity(uninstallIntent);
    }

    /**
     * Reports any active network and counts "connecting" as connected. A true result therefore
     * does not mean traffic will succeed yet.
     */
    public final boolean IsNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void UpdateApp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.appNewVersionTitle));
        alert.setMessage(getString(R.string.appNewVersionBody));
        // Not cancelable, so Back or a tap outside does nothing and the user must pick one of the
        // two buttons.
        alert.setCancelable(false);

        alert.setPositiveButton(getString(R.string.btnUpdate), (dialog, which) -> {
            dialog.dismiss();
            // Opens this app's store listing, then closes the current activity so the user lands
            // back on it only by relaunching.
            RateApp(mBaseActivity);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        });

        alert.setNegativeButton(getString(R.string.btnNoThanks), (dialog, which) -> {
            dialog.dismiss();
        });

        alert.show();
    }

    public void ShareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Shares a store search link for this app's package.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/search?q=" + getPackageName());
        // The plain-text type lets any app that accepts shared text receive the link; no chooser
        // is forced, so the system decides how to pick a target.
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void RateApp(Activity context) {

        // Builds the listing URL from the given activity's package, not from this activity's
        // packageName field, so it works even when that field is null.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
            context.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            context.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }


    }

    public void ShowAds(Activity activity, LinearLayout adLayout) {
        // A new banner is attached to adLayout on every call, and the call also advances a counter
        // kept on appController rather than in this activity.
        new AdBanner(activity, adLayout);
        appController.setAds(appController.getAds() + 1);
        Log.w("Ads Click Count : ", String.valueOf(appController.getAds()));
        // Only exact equality triggers the interstitial: calls one to five show banners only, the
        // sixth resets the count to 0 and loads and shows an interstitial, so it appears on every
        // sixth call.
        if (appController.getAds() == 6) {
            appController.setAds(0);
            new AdInterstitial(activity).loadAndShow();
        }


    }

    public final void ShowMessageToast(String message) {
        // Posting to the UI thread lets background threads call this; on the main thread the toast
        // is shown at once.
        this.runOnUiThread(() -> Toast.makeText(mBaseActivity, message, Toast.LENGTH_LONG).show());
    }

    public void SetBadge(int count) {
        try {
            // On launchers that do not support badges, the exception is logged and the call
            // otherwise does nothing.
            Badges.setBadge(mBaseActivity, count);
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.d("Badge Error :", badgesNotSupportedException.getMessage());
        }
    }

    public void ClearBadge() {
        try {
            // Both calls share one try, so if removeBadge throws, the zero count is never set.
            Badges.removeBadge(mBaseActivity);
            Badges.setBadge(mBaseActivity, 0);
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.d("Badge Error :", badgesNotSupportedException.getMessage());
        }
    }

    public List<NotifyDayModel> GetNotifyDayList() {
        // Builds a new list on every call with five options in a fixed order, from Daily to
        // Monthly; names come from string resources, so they follow the current locale.
        List<NotifyDayModel> notifyDayModelList = new ArrayList<>();

        NotifyDayModel notifyDayModel1 = new NotifyDayModel();
        notifyDayModel1.setNotifyDay(Enums.NotifyDay.Daily);
        notifyDayModel1.setName(getString(R.string.daily));
        notifyDayModelList.add(notifyDayModel1);

        NotifyDayModel notifyDayModel2 = new NotifyDayModel();
        notifyDayModel2.setNotifyDay(Enums.NotifyDay.TwoDay);
        notifyDayModel2.setName(getString(R.string.twoDay));
        notifyDayModelList.add(notifyDayModel2);

        NotifyDayModel notifyDayModel3 = new NotifyDayModel();
        notifyDayModel3.setNotifyDay(Enums.NotifyDay.FiveDay);
        notifyDayModel3.setName(getString(R.string.fiveDay));
        notifyDayModelList.add(notifyDayModel3);

        NotifyDayModel notifyDayModel4 = new NotifyDayModel();
        notifyDayModel4.setNotifyDay(Enums.NotifyDay.FifteenDay);
        notifyDayModel4.setName(getString(R.string.fifteenDay));
        notifyDayModelList.add(notifyDayModel4);

        NotifyDayModel notifyDayModel5 = new NotifyDayModel();
        notifyDayModel5.setNotifyDay(Enums.NotifyDay.Monthly);
        notifyDayModel5.setName(getString(R.string.monthly));
        notifyDayModelList.add(notifyDayModel5);

        return notifyDayModelList;
    }

    public List<SettingsModel> GetSettingList() {
        // Builds five rows in display order: notifications, notify period, about, language and
        // auto update.
        List<SettingsModel> settingsModelList = new ArrayList<>();

        //Notifications
        SettingsModel settingsModel1 = new SettingsModel();
        settingsModel1.setId(0);
        settingsModel1.setConstants(Enums.Settings.Reminder);
        // The icon is stored as the text of a drawable resource id, so readers must parse it back
        // to an int; an unset ReminderStatus defaults to true and shows as on.
        settingsModel1.setIcon(String.valueOf(PreferenceUtil.getBoolean(Enums.Settings.ReminderStatus.toString(), true)
                ? R.drawable.ic_notifications_on
                : R.drawable.ic_notifications_off));
        settingsModel1.setTitle(getResources().getString(R.string.tvNotifications));
        settingsModel1.setSubTitle(PreferenceUtil.getBoolean(Enums.Settings.ReminderStatus.toString(), true)
                ? getResources().getString(R.string.on)
                : getResources().getString(R.string.off));
        settingsModel1.setSwitchBtn(true);
        settingsModelList.add(settingsModel1);

        //Notify Day
        SettingsModel settingsModel2 = new SettingsModel();
        settingsModel2.setId(1);
        settingsModel2.setConstants(Enums.Settings.NotifyDay);
        settingsModel2.setIcon(String.valueOf(R.drawable.ic_set_alarm_period));
        settingsModel2.setTitle(getResources().getString(R.string.notifyPeriod));
        // With no period chosen yet, the row shows the daily label.
        settingsModel2.setSubTitle(appController.getSelectedNotifyDay() == null
                ? getResources().getString(R.string.daily)
                : appController.getSelectedNotifyDay().getName());
        settingsModel2.setSwitchBtn(false);
        settingsModelList.add(settingsModel2);

        //About
        SettingsModel settingsModel3 = new SettingsModel();
        settingsModel3.setId(2);
        settingsModel3.setConstants(Enums.Settings.About);
        settingsModel3.setIcon(String.valueOf(R.drawable.ic_settings_info));
        settingsModel3.setTitle(getResources().getString(R.string.setting_about));
        settingsModel3.setSubTitle(getResources().getString(R.string.setting_about_subtitle));
        settingsModel3.setSwitchBtn(false);
        settingsModelList.add(settingsModel3);

        //Language
        SettingsModel settingsModel8 = new SettingsModel();
        settingsModel8.setId(3);
        settingsModel8.setConstants(Enums.Settings.SelectedLanguage);
        settingsModel8.setIcon(String.valueOf(R.drawable.ic_settings_translate));
        settingsModel8.setTitle(getResources().getString(R.string.setting_language));
        settingsModel8.setSubTitle(appController.getSelectedLanguage().getName());
        settingsModel8.setSwitchBtn(false);
        settingsModelList.add(settingsModel8);

        //Auto Update
        SettingsModel settingsModel9 = new SettingsModel();
        // This row's id is 0, the same as the notifications row; only its constants value tells
        // the two apart.
        settingsModel9.setId(0);
        settingsModel9.setConstants(Enums.Settings.AutoAppUpdate);
        settingsModel9.setIcon(String.valueOf(R.drawable.ic_settings_update_app));
        settingsModel9.setTitle(getResources().getString(R.string.setting_update_apps));
        // The on or off wording follows the AutoAppUpdate flag read from appController.
        settingsModel9.setSubTitle(appController.getSettingsKey(Enums.Settings.AutoAppUpdate.name())
                ? getResources().getString(R.string.setting_update_apps_subtitle_on)
                : getResources().getString(R.string.setting_update_apps_subtitle_off));
        settingsModel9.setSwitchBtn(true);
        settingsModelList.add(settingsModel9);

        return settingsModelList;
    }


    public List<LanguageModel> GetLanguageList() {
        // Eight languages with ids 0 to 7 in list order; the short-code field set through
        // setLanguage is the kind of value attachBaseContext passes to LocaleHelper once a
        // language is selected.
        List<LanguageModel> languageModelList = new ArrayList<>();

        LanguageModel languageModel1 = new LanguageModel();
        languageModel1.setId(0);
        languageModel1.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel1.setName(getString(R.string.lang_german));
        languageModel1.setLanguage(getString(R.string.lang_german_short));
        languageModel1.setLocalization(getString(R.string.lang_german_local));
        languageModelList.add(languageModel1);

        LanguageModel languageModel2 = new LanguageModel();
        languageModel2.setId(1);
        languageModel2.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel2.setName(getString(R.string.lang_arabic));
        languageModel2.setLanguage(getString(R.string.lang_arabic_short));
        languageModel2.setLocalization(getString(R.string.lang_arabic_local));
        languageModelList.add(languageModel2);

        LanguageModel languageModel3 = new LanguageModel();
        languageModel3.setId(2);
        languageModel3.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel3.setName(getString(R.string.lang_chinese));
        languageModel3.setLanguage(getString(R.string.lang_chinese_short));
        languageModel3.setLocalization(getString(R.string.lang_chinese_local));
        languageModelList.add(languageModel3);

        LanguageModel languageModel4 = new LanguageModel();
        languageModel4.setId(3);
        languageModel4.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel4.setName(getString(R.string.lang_english));
        languageModel4.setLanguage(getString(R.string.lang_english_short));
        languageModel4.setLocalization(getString(R.string.lang_english_local));
        languageModelList.add(languageModel4);

        LanguageModel languageModel5 = new LanguageModel();
        languageModel5.setId(4);
        languageModel5.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel5.setName(getString(R.string.lang_french));
        languageModel5.setLanguage(getString(R.string.lang_french_short));
        languageModel5.setLocalization(getString(R.string.lang_french_local));
        languageModelList.add(languageModel5);

        LanguageModel languageModel6 = new LanguageModel();
        languageModel6.setId(5);
        languageModel6.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel6.setName(getString(R.string.lang_hindi));
        languageModel6.setLanguage(getString(R.string.lang_hindi_short));
        languageModel6.setLocalization(getString(R.string.lang_hindi_local));
        languageModelList.add(languageModel6);

        LanguageModel languageModel7 = new LanguageModel();
        languageModel7.setId(6);
        languageModel7.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel7.setName(getString(R.string.lang_spanish));
        languageModel7.setLanguage(getString(R.string.lang_spanish_short));
        languageModel7.setLocalization(getString(R.string.lang_spanish_local));
        languageModelList.add(languageModel7);

        LanguageModel languageModel8 = new LanguageModel();
        languageModel8.setId(7);
        languageModel8.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        languageModel8.setName(getString(R.string.lang_turkish));
        languageModel8.setLanguage(getString(R.string.lang_turkish_short));
        languageModel8.setLocalization(getString(R.string.lang_turkish_local));
        languageModelList.add(languageModel8);

        return languageModelList;
    }

}
