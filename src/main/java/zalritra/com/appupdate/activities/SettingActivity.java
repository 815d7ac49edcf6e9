/*
 * Runs the settings screen: a list of setting rows, a horizontal list of promoted apps, and
 * dialogs for choosing the reminder day and the app language. UpdateUI rebuilds both lists and
 * runs on every onResume and after either dialog's OK, so a saved choice shows at once. Each
 * dialog preselects the row that matches the value stored in AppController and saves the chosen
 * model there on OK. A day choice then reschedules the reminder if reminders are on, while a
 * language choice restarts the app's launch task under the new locale.
 */
package zalritra.com.appupdate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.adapter.AdRVHLAdapter;
import zalritra.com.appupdate.adapter.SettingAdapter;
import zalritra.com.appupdate.common.Helper;
import zalritra.com.appupdate.common.LocaleHelper;
import zalritra.com.appupdate.common.NotifyReminderRepository;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.models.AdGameModel;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.models.LanguageModel;
import zalritra.com.appupdate.models.NotifyDayModel;
import zalritra.com.appupdate.models.SettingsModel;
import zalritra.com.appupdate.services.Controller;
import zalritra.com.appupdate.services.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements AdRVHLAdapter.AdRVHLAdapterButtonListener {

    public SettingAdapter settingAdapter;
    public ListView lvSettings;
    public Helper helper;
    public AppController appController;
    public Controller controller;
    public RecyclerView recyclerView;
    public AdRVHLAdapter adRVHLAdapter;
    public NotifyReminderRepository notifyReminderRepository;
    public List<SettingsModel> settingsModels;
    /**
     * dayModel and languageModel hold the pending choice between a dialog opening and its OK; each
     * dialog overwrites its field as it opens.
     */
    public List<NotifyDayModel> dayModels = new ArrayList<>();
    public List<AdGameModel> adGameModels = new ArrayList<>();
    public NotifyDayModel dayModel = new NotifyDayModel();
    public LanguageModel languageModel = new LanguageModel();
    public List<LanguageModel> languageModels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_settings);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        helper = new Helper(this);
        helper.setStatusBarColor();
        appController = AppController.getInstance();
        controller = new Controller(this);
        notifyReminderRepository = new NotifyReminderRepository(this);

        // The promoted-app block is only made visible here when SHOW_MY_AD is true; otherwise it
        // keeps its layout visibility.
        if (PreferenceUtil.getBoolean(PreferencesKeys.SHOW_MY_AD, false)) {
            findViewById(R.id.llAdGame).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {

        ShowAds(this, findViewById(R.id.adView));

        // Running UpdateUI on each resume rebuilds the lists every time the screen returns to the
        // foreground.
        UpdateUI();
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen with a slide-out transition; every other item also returns true
        // without reaching super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return true;
        }
        return true;
    }

    public void UpdateUI() {


        //region "List Settings"
        lvSettings = findViewById(R.id.lvSettings);
        // The click listener indexes settingsModels by position, so the list and its adapter must
        // be replaced together, as they are here.
        settingsModels = GetSettingList();
        settingAdapter = new SettingAdapter(getApplicationContext(), 0, settingsModels);
        lvSettings.setAdapter(settingAdapter);
        lvSettings.setOnItemClickListener((parent, view, position, id) -> {
            SettingsModel model = settingsModels.get(position);
            // Rows other than About, NotifyDay and SelectedLanguage do nothing when tapped here.
            if (model.getConstants().equals(Enums.Settings.About)) {
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

            if (model.getConstants().equals(Enums.Settings.NotifyDay)) {
                SetNotifyDay();

            }

            if (model.getConstants().equals(Enums.Settings.SelectedLanguage)) {
                SetLanguage();
            }
        });
        //endregion "List Settings"


        recyclerView = findViewById(R.id.rvHorizontalList);
        adGameModels = controller.GetAdGameList();
        // UpdateUI runs again on every resume and dialog OK; the list keeps its one divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        if (adGameModels.size() <= 0) {
            // The title is hidden when there are no entries, and no branch here shows it again.
            findViewById(R.id.tvAdGameTitle).setVisibility(View.GONE);
        }
        // A new adapter and layout manager are attached on each call, using the list just fetched.
        adRVHLAdapter = new AdRVHLAdapter(adGameModels, getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adRVHLAdapter.setAdRVHLAdapterButtonListener(this);
        recyclerView.setAdapter(adRVHLAdapter);


    }

    public void SetNotifyDay() {
        // The list must be non-empty: with no entries, dayModels.get(position) below is get(0) and
        // throws IndexOutOfBoundsException.
        dayModels = GetNotifyDayList();
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.DialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_notification, null);
        adb.setView(dialogView);
        adb.setTitle(getString(R.string.tvNotifyDayChoose));


        ArrayAdapter<NotifyDayModel> itemsAdapter = new ArrayAdapter<NotifyDayModel>(this, android.R.layout.simple_list_item_single_choice, dayModels);

        final ListView listView = dialogView.findViewById(R.id.listRingtone);

        listView.setAdapter(itemsAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // dayModel is the row checked below when the dialog opens, until another row is tapped.
            dayModel = dayModels.get(position);

        });
        int position = 0;
        // Rows are matched by name, and the last match wins; with no saved day, row 0 is used. For
        // example, a saved day named like entry 2 gives position 2.
        for (int i = 0; i < dayModels.size(); i++) {

            if (appController.getSelectedNotifyDay() == null) {
                position = 0;
            } else {
                if (dayModels.get(i).getName().equals(appController.getSelectedNotifyDay().getName())) {
                    position = i;
                }
            }


        }
        listView.setItemChecked(position, true);
        // Setting dayModel here means OK without any tap saves the preselected row.
        dayModel = dayModels.get(position);

        adb.setPositiveButton(getString(R.string.ok), (dialog, which) -> {

            appController.setSelectedNotifyDay(dayModel);
            // ReminderStatus counts as on when it has never been stored.
            if (PreferenceUtil.getBoolean(Enums.Settings.ReminderStatus.toString(), true)) {
                notifyReminderRepository.OnNotificationReminder();
            }

            // Rebuilds the settings list so its rows can show the new day.
            UpdateUI();

        });

        // Cancel saves nothing; the next dialog opening resets dayModel to the saved day.
        adb.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

        });


        adb.create().show();
    }

    public void SetLanguage() {
        languageModels = GetLanguageList();
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.DialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_language, null);
        adb.setView(dialogView);
        adb.setTitle(getString(R.string.tvLanguageChoose));


        ArrayAdapter<LanguageModel> itemsAdapter = new ArrayAdapter<LanguageModel>(this, android.R.layout.simple_list_item_single_choice, languageModels);

        final ListView listView = dialogView.findViewById(R.id.listLanguage);

        listView.setAdapter(itemsAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> languageModel = languageModels.get(position));
        // Languages are matched by id rather than by name; the last match wins, and with no saved
        // language row 0 is used.
        int position = 0;
        for (int i = 0; i < languageModels.size(); i++) {

            if (appController.getSelectedLanguage() == null) {
                position = 0;
            } else {
                if (languageModels.get(i).getId() == appController.getSelectedLanguage().getId()) {
                    position = i;
                }
            }


        }
        listView.setItemChecked(position, true);
        // As with the day list, an empty language list makes get(0) throw
        // IndexOutOfBoundsException.
        languageModel = languageModels.get(position);

        adb.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            appController.setSelectedLanguage(languageModel);
            UpdateUI();
            // ApplyLanguage reads the language just saved above, so setSelectedLanguage must come
            // first.
            ApplyLanguage();
        });

        adb.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

        });


        adb.create().show();
    }

    public void ApplyLanguage() {
        // getSelectedLanguage() is non-null here because the OK handler stores a language before
        // calling this method.
        LocaleHelper.setLocale(SettingActivity.this, appController.getSelectedLanguage().getLanguage());
        finish();
        // The package's launch intent with NEW_TASK, CLEAR_TASK and CLEAR_TOP restarts the app
        // from its launcher activity, so every screen is rebuilt under the new locale.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onItemClick(AdGameModel adGameModel) {
        // Called by AdRVHLAdapter for a tapped promoted app; opens that app's store URL.
        Controller.GoPlayStore(SettingActivity.this, adGameModel.getAppUrl());
    }
}
