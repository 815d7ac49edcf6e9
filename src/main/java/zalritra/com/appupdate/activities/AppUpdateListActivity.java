/*
 * Shows the installed apps that AppController reports as having newer versions, filling the list
 * as each app's details arrive. onCreate calls Controller.ClearBadge, sets the launcher badge, and
 * then either shows the empty view or starts a background thread. That thread looks up each
 * package through Controller and posts each model to a Handler on the main thread, which appends
 * it and refreshes the list. Tapping a row opens the detail screen for that package.
 */
package zalritra.com.appupdate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.adapter.ApplicationAdapter;
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.services.Controller;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateListActivity extends BaseActivity implements ApplicationAdapter.CustomButtonListener {
    public String TAG = AppUpdateListActivity.class.getSimpleName();
    public List<String> appPackageList = new ArrayList<>();
    public AppController appController;
    public RelativeLayout llBody, llLoading;
    public ListView updatedList;
    public Controller controller;
    public AppModel appModel = new AppModel();
    public List<AppModel> appModels = new ArrayList<>();
    public ApplicationAdapter applicationAdapter;
    private Runnable runnable = () -> UpdateUI();
    /**
     * The Handler is created during construction on the UI thread, so handleMessage runs there and
     * the worker thread never touches views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            AppModel appModel = (AppModel) data.getSerializable("Model");
            appModels.add(appModel);

            // A new adapter is built for every message, so with three packages the list is rebuilt
            // three times, each time holding all the models received so far.
            applicationAdapter = new ApplicationAdapter(AppUpdateListActivity.this, R.layout.row_app_list, appModels);
            updatedList.setAdapter(applicationAdapter);
            updatedList.setTextFilterEnabled(true);
            applicationAdapter.setCustomButtonListener(AppUpdateListActivity.this);

            // Loading stays visible until the adapter's count reaches the package count, for
            // example after the third message when three packages are listed.
            if (appPackageList.size() == applicationAdapter.getCount()) {
                llLoading.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updated_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setTitle(R.string.title_update_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        controller = new Controller(this);
        controller.ClearBadge();
        try {
            // The badge shows how many packages have newer versions; launchers without badge
            // support throw, and that is only logged.
            Badges.setBadge(this, AppController.getInstance().getNewVersionAppList().size());
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.d("Badge Error :", badgesNotSupportedException.getMessage());
        }

        appController = AppController.getInstance();
        llBody = findViewById(R.id.llBody);
        llLoading = findViewById(R.id.llLoading);
        updatedList = findViewById(R.id.updatedList);
        appPackageList = appController.getNewVersionAppList();

        // With no packages, no messages would ever arrive to hide the loading view, so the empty
        // view is shown here instead.
        if (appPackageList.size() == 0) {
            llLoading.setVisibility(View.GONE);
            findViewById(R.id.rlEmptyList).setVisibility(View.VISIBLE);
        } else {
            StartScan();
        }
    }

    @Override
    public void onResume() {
        ShowAds(this, findViewById(R.id.adView));
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return true;
            }
            // Any other menu item is reported as handled without doing anything.
            default:
                return true;
        }
    }

    @Override
    public void onButtonClickListener(AppModel appModel) {
        Intent intent = new Intent(this, AppDetailActivity.class);
        // Only the package name is passed, under the "AppModel" key.
        intent.putExtra("AppModel", appModel.getAppPackageName());
        startActivity(intent);
    }

    public void StartScan() {
        // Each call starts a new thread over the whole package list.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void UpdateUI() {
        // Runs on the worker thread, reassigning the shared appModel field on each pass; the
        // bundle carries each model to the handler.
        for (String packageName : appPackageList) {
            appModel = controller.getAppDetailByPackageName(packageName);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Model", appModel);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
}
