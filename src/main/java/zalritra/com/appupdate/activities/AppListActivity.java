/*
 * Shows one list of installed apps picked by the SELECTED_ACTIVITY preference: system apps for
 * SystemAppUpdate, and user apps in every other case. The list is built synchronously in onCreate
 * and handed to an ApplicationAdapter, which calls onButtonClickListener when a row's button is
 * tapped. In uninstall mode the tap uninstalls that package. Otherwise it opens AppDetailActivity
 * for it.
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
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.Controller;
import zalritra.com.appupdate.services.PreferenceUtil;

import java.util.List;

/**
 * The user apps, the system apps or the uninstall list, as SELECTED_ACTIVITY says.
 */
public class AppListActivity extends BaseActivity implements ApplicationAdapter.CustomButtonListener {
    public String TAG = AppListActivity.class.getSimpleName();
    public int selectedActivity;
    public ListView updatedList;
    public List<AppModel> appModels;
    public ApplicationAdapter applicationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updated_list);
        // A missing key reads as 0.
        selectedActivity = PreferenceUtil.getInt(PreferencesKeys.SELECTED_ACTIVITY, 0);
        // Only SystemAppUpdate selects system apps, so the uninstall list is built from user apps
        // only.
        boolean systemApps = selectedActivity == Enums.GoActivity.SystemAppUpdate.getValue();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setTitle(systemApps ? R.string.item_system_app
                : selectedActivity == Enums.GoActivity.UnInstallApp.getValue() ? R.string.item_uninstall : R.string.item_user_app);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The list is read once here. onResume does not reload it.
        appModels = new Controller(this).GetAppList(systemApps);
        // The loading panel can go at once, because the list is already complete at this point.
        findViewById(R.id.llLoading).setVisibility(View.GONE);
        findViewById(R.id.rlEmptyList).setVisibility(appModels.isEmpty() ? View.VISIBLE : View.GONE);
        updatedList = findViewById(R.id.updatedList);
        applicationAdapter = new ApplicationAdapter(this, R.layout.row_app_list, appModels);
        // The adapter reports button taps back through onButtonClickListener.
        applicationAdapter.setCustomButtonListener(this);
        updatedList.setAdapter(applicationAdapter);
    }

    @Override
    public void onResume() {
        ShowAds(this, findViewById(R.id.adView));
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, but true is returned for every item, so no menu item
        // falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        return true;
    }

    @Override
    public void onButtonClickListener(AppModel appModel) {
        // Uninstall mode returns early so that the detail screen is not opened as well.
        if (selectedActivity == Enums.GoActivity.UnInstallApp.getValue()) {
            unInstallApp(appModel.getAppPackageName());
            return;
        }
        Intent intent = new Intent(this, AppDetailActivity.class);
        // The extra named AppModel carries only the package name string, not the model.
        intent.putExtra("AppModel", appModel.getAppPackageName());
        startActivity(intent);
    }
}
