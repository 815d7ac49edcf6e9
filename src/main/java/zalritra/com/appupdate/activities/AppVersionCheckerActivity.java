/*
 * Scans every user app for a newer store version. onCreate empties the stored update list and
 * sends one asynchronous request per app. Each app whose answer passes Controller.IsNewVersion is
 * saved at update status 1. Success and failure callbacks both go through onAnswer, which counts
 * answers in the shared field answered. On the last answer it hides the loading panel and calls
 * UpdateUI. UpdateUI rebuilds the list from the database, both at the end of the scan and on every
 * resume.
 */
package zalritra.com.appupdate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.adapter.ApplicationAdapter;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.db.DbHelper;
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.models.CheckAppVersionModel;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.AsyncVersionChecker;
import zalritra.com.appupdate.services.Controller;
import zalritra.com.appupdate.services.PreferenceUtil;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan: checks every user app with the server, stores those with another store version at update
 * status 1 and lists them. The list is read again on resume, so apps the detail screen took off
 * are gone.
 */
public class AppVersionCheckerActivity extends BaseActivity implements ApplicationAdapter.CustomButtonListener {
    public String TAG = AppVersionCheckerActivity.class.getSimpleName();
    /**
     * Built at field initialisation with the activity as its context, so it exists before onCreate
     * runs.
     */
    public DbHelper dbHelper = new DbHelper(this);
    public Controller controller;
    public ListView updatedList;
    public List<AppModel> appModels = new ArrayList<>();
    /**
     * The number of requests answered so far, success or failure. onAnswer compares it with the
     * number of apps.
     */
    public int answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updated_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setTitle(R.string.title_update_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Records this screen as the selected one, in the same preference that AppListActivity
        // reads.
        PreferenceUtil.commitInt(PreferencesKeys.SELECTED_ACTIVITY, Enums.GoActivity.UpdateAppList.getValue());
        updatedList = findViewById(R.id.updatedList);
        controller = new Controller(this);

        // Clears earlier results first, so status 1 holds only what this scan finds.
        dbHelper.DeleteAll();
        List<AppModel> userApps = controller.GetAppList(false);
        for (AppModel appModel : userApps) {
            // Each callback captures its own appModel, and the shared userApps list for the total
            // count.
            new AsyncVersionChecker(getApplicationContext(), new AsyncVersionChecker.VolleyCallback<CheckAppVersionModel>() {
                @Override
                public void onSuccess(CheckAppVersionModel result) {
                    if (Controller.IsNewVersion(appModel, result)) {
                        appModel.setNewUpdate(result.getVersion());
                        appModel.setAppType(Enums.GoActivity.UserAppUpdate.getValue());
                        // Status 1 is the value UpdateUI queries with GetUpdateList(1).
                        appModel.setAppUpdateStatus(1);
                        dbHelper.InsertUpdateList(appModel);
                    }
                    // Failures are counted too, below, so one unanswered request cannot keep the
                    // loading panel up. With 3 apps, the third callback, whichever it is, makes
                    // answered 3 and draws the list.
                    onAnswer(userApps.size());
                }

                @Override
                public void onFailure(VolleyError error) {
                    onAnswer(userApps.size());
                }
            }).execute(appModel.getAppPackageName());
        }
        // With no user apps no callback ever comes. onAnswer(0) raises answered to 1, which is at
        // least 0, so the empty list is still shown.
        if (userApps.isEmpty()) {
            onAnswer(0);
        }
    }

    private void onAnswer(int count) {
        if (++answered >= count) {
            // The panel is hidden before UpdateUI so that UpdateUI can show the empty view.
            findViewById(R.id.llLoading).setVisibility(View.GONE);
            UpdateUI();
        }
    }

    @Override
    public void onResume() {
        ShowAds(this, findViewById(R.id.adView));
        // This runs on first start too, while loading is still visible. On later resumes it drops
        // apps that the detail screen has changed.
        UpdateUI();
        super.onResume();
    }

    /**
     * Lists the stored apps of update status 1, with their icons from the PackageManager.
     */
    public void UpdateUI() {
        appModels = dbHelper.GetUpdateList(1);
        for (AppModel appModel : appModels) {
            // Icons are not stored, so they come from the PackageManager each time. An app removed
            // since the scan gets the icon of an empty model.
            appModel.setAppIcon(controller.getAppDetailByPackageName(appModel.getAppPackageName()).getAppIcon());
        }
        ApplicationAdapter applicationAdapter = new ApplicationAdapter(this, R.layout.row_app_list, appModels);
        applicationAdapter.setCustomButtonListener(this);
        updatedList.setAdapter(applicationAdapter);
        // The empty view is kept hidden while the scan is still running, so "no updates" never
        // shows before the answers are in.
        boolean loading = findViewById(R.id.llLoading).getVisibility() == View.VISIBLE;
        findViewById(R.id.rlEmptyList).setVisibility(!loading && appModels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        return true;
    }

    @Override
    public void onButtonClickListener(AppModel appModel) {
        Intent intent = new Intent(this, AppDetailActivity.class);
        intent.putExtra("AppModel", appModel.getAppPackageName());
        startActivity(intent);
    }
}
