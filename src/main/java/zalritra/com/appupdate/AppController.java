/*
 * Application subclass that sets up app-wide services once per process and then acts as the shared
 * settings store. onCreate publishes the instance through a static field, opens the preferences
 * file and its single editor, starts push messaging and mobile ads, and builds the app-open ad
 * holder, and every accessor below depends on that having run. Simple settings are stored as ints
 * or booleans, while the notify-day choice, the language choice and the app lists are stored as
 * Gson JSON strings and parsed back on read.
 */
package zalritra.com.appupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import zalritra.com.appupdate.ads.AdAppOpen;
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.models.LanguageModel;
import zalritra.com.appupdate.models.NotifyDayModel;
import zalritra.com.appupdate.services.CheckService;
import zalritra.com.appupdate.services.PreferenceUtil;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

public class AppController extends Application {
    public String TAG = AppController.class.getSimpleName();
    private final static String ONESIGNAL_APP_ID = "ONESIGNAL_APP_ID_PLACEHOLDER";
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static AppController mInstance;
    public PackageManager packageManager;
    public AdAppOpen adAppOpen;
    public Gson gson = new Gson();
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtil.init(this);

        // Set first so getInstance returns this object to code that runs later; before onCreate
        // the static field is still null.
        mInstance = this;
        // Every getter and setter below reads or writes this one "MyPref" file.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // One editor shared by the whole app, and every setter here commits right after its put,
        // which writes synchronously before returning, so no edit is left pending between calls.
        editor = pref.edit();
        packageManager = getPackageManager();
        //Remove this method to stop OneSignal Debugging
        try {
            // Any exception from push setup is caught and logged, so it cannot stop the ads setup
            // that follows.
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(ONESIGNAL_APP_ID);
        } catch (Exception e) {
            Log.d("OneSignalError", e.getMessage());
        }

        // The start-up callback is empty, and the app-open ad holder is built right after without
        // waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        adAppOpen = new AdAppOpen(this);
    }

    public void showAdIfAvailable( Activity activity, AdAppOpen.OnShowAdCompleteListener onShowAdCompleteListener) {
        // Relies on the holder built at the end of onCreate, so it must not be called before
        // onCreate has finished.
        adAppOpen.showAdIfAvailable(activity,onShowAdCompleteListener);

    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The one request queue that every server call shares, so its dispatcher threads are started
     * once for the app rather than once for each request.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public int getHour() {
        // Defaults to 12 when no hour is stored; together with getMin's default of 30, an unset
        // time reads as 12:30.
        return pref.getInt(Enums.Settings.Hour.toString(), 12);
    }

    public void setHour(int Hour) {
        editor.putInt(Enums.Settings.Hour.toString(), Hour);
        editor.commit();

    }

    public int getMin() {
        return pref.getInt(Enums.Settings.Min.toString(), 30);
    }

    public void setMin(int min) {
        editor.putInt(Enums.Settings.Min.toString(), min);
        editor.commit();
    }

    public int getPeriod() {
        // The daily period when no period has been stored.
        return pref.getInt(Enums.Settings.Period.toString(), Enums.NotifyDay.Daily.getValue());
    }

    public void setPeriod(int period) {
        editor.putInt(Enums.Settings.Period.toString(), period);
        editor.commit();
    }

    public void putSettingsKey(String key, boolean value) {

        editor.putBoolean(key, value);
        editor.commit();

    }

    public boolean getSettingsKey(String key) {
        // Any key never written reads as true, so a boolean setting counts as on until it is first
        // set to false.
        return pref.getBoolean(key, true);
    }

    public int getAds() {
        // Starts from 0 when nothing is stored; setAds replaces the count rather than adding to
        // it.
        return pref.getInt(Enums.SPKeys.AdViewCounter.toString(), 0);
    }

    public void setAds(int count) {
        editor.putInt(Enums.SPKeys.AdViewCounter.toString(), count);
        editor.commit();
    }

    public void setSelectedNotifyDay(NotifyDayModel mNotifyDayModel) {
        String itemJson = this.gson.toJson(mNotifyDayModel);
        editor.putString(Enums.Settings.NotifyDay.toString(), itemJson);
        editor.commit();
    }

    public NotifyDayModel getSelectedNotifyDay() {
        // With nothing stored, the default model is turned into JSON and parsed straight back, so
        // the caller gets a fresh daily default.
        String json = pref.getString(Enums.Settings.NotifyDay.toString(), this.gson.toJson(getDefaultNotifyDay()));
        return this.gson.fromJson(json, NotifyDayModel.class);
    }

    public void setSelectedLanguage(LanguageModel mLanguageModel) {
        String itemJson = this.gson.toJson(mLanguageModel);
        editor.putString(Enums.Settings.SelectedLanguage.toString(), itemJson);
        editor.commit();
    }

    public LanguageModel getSelectedLanguage() {
        String json = pref.getString(Enums.Settings.SelectedLanguage.toString(), this.gson.toJson(getDefaultLng()));
        return this.gson.fromJson(json, LanguageModel.class);
    }

    public void startCheckService() {
        startService(new Intent(getBaseContext(), CheckService.class));
    }

    public void setNewVersionAppListModel(List<AppModel> list) {
        String itemJson = this.gson.toJson(list);
        // Uses the same ArrayListModel key as setNewVersionAppList, so the list type read back
        // must match whichever setter wrote last.
        editor.putString("ArrayListModel", itemJson);
        editor.commit();
    }

    public List<AppModel> getNewVersionAppListModel() {
        // With nothing stored the JSON is null and Gson returns null, so callers get null rather
        // than an empty list.
        String json = pref.getString("ArrayListModel", null);
        return gson.fromJson(json, new TypeToken<ArrayList<AppModel>>() {
        }.getType());
    }

    public void setNewVersionAppList(List<String> list) {
        String itemJson = this.gson.toJson(list);
        editor.putString("ArrayListModel", itemJson);
        editor.commit();
    }

    public List<String> getNewVersionAppList() {
        String json = pref.getString("ArrayListModel", null);
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Built fresh on each call with id 0 and the localized daily label; getSelectedNotifyDay falls
     * back to it.
     */
    public NotifyDayModel getDefaultNotifyDay() {
        NotifyDayModel model = new NotifyDayModel();
        model.setNotifyDay(Enums.NotifyDay.Daily);
        model.setId(0);
        model.setName(getString(R.string.daily));
        return model;
    }

    /**
     * Fallback language with id 3 and names from string resources, used by getSelectedLanguage
     * when nothing is stored.
     */
    public LanguageModel getDefaultLng() {
        LanguageModel mLanguageModel = new LanguageModel();
        mLanguageModel.setId(3);
        mLanguageModel.setSelectedLanguage(Enums.Settings.SelectedLanguage);
        mLanguageModel.setName(getString(R.string.lang_english));
        mLanguageModel.setLanguage(getString(R.string.lang_english_short));
        mLanguageModel.setLocalization(getString(R.string.lang_english_local));

        return mLanguageModel;
    }

    /**
     * Reads the versionName of this app's own package; if NameNotFoundException is thrown, prints
     * the stack trace and returns null.
     */
    public String GetAppVersion() {

        try {

            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return null;
    }

}
