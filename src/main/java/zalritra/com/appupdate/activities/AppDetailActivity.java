/*
 * Shows one installed app's icon, name and version, then asks online for the app's published
 * version and reports whether an update exists. The package name arrives as the AppModel extra and
 * is used to look up local details, run the check, and drive the store, launch, uninstall and
 * share buttons. The check runs in the background and only its success callback changes the
 * labels; when the app is reported as not found, its row is also deleted from the local database.
 */
package zalritra.com.appupdate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.ads.AdNative;
import zalritra.com.appupdate.db.DbHelper;
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.models.CheckAppVersionModel;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.AsyncVersionChecker;
import zalritra.com.appupdate.services.Controller;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AppDetailActivity
        extends BaseActivity

{

    public String TAG = AppDetailActivity.class.getSimpleName();
    public CollapsingToolbarLayout ctl;
    public TextView tvCurrentVersion, tvCheckUpdate;
    public ImageView ivAppIcon;
    public Button btnUpdateChecker;
    public Controller controller;
    /**
     * Created with the activity as its context when the object is constructed, before onCreate
     * runs.
     */
    public DbHelper dbHelper = new DbHelper(this);
    public AppModel model;
    public String onlineVersion;
    public String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_header);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        controller = new Controller(this);
        // The AppModel extra carries the package name as a plain string, not a model object.
        packageName = getIntent().getStringExtra("AppModel");

        ctl = findViewById(R.id.toolbar_layout);
        tvCurrentVersion = findViewById(R.id.tvCurrentVersion);
        ivAppIcon = findViewById(R.id.ivAppIcon);
        btnUpdateChecker = findViewById(R.id.btnUpdateChecker);
        tvCheckUpdate = findViewById(R.id.tvCheckUpdate);

        // Local details for that package supply the icon, toolbar title and current version shown
        // below.
        model = controller.getAppDetailByPackageName(packageName);

        ivAppIcon.setImageDrawable(model.getAppIcon());

        toolbar.setTitle(model.getAppName());
        tvCurrentVersion.setText(model.getAppVersion());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        init();
    }

    @Override
    public void onResume() {

        // A new native ad loader is created for the nativeAd view on every resume.
        new AdNative(this, findViewById(R.id.nativeAd));

        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
        return true;
    }

    public void init() {

        // The online check runs only when IsNetworkConnected() returns true. Otherwise the
        // labels keep their layout text.
        if (IsNetworkConnected()) {

            AsyncVersionChecker asyncVersionChecker = new AsyncVersionChecker(getApplicationContext(), new AsyncVersionChecker.VolleyCallback<CheckAppVersionModel>() {

                @Override
                public void onSuccess(CheckAppVersionModel result) {

                    onlineVersion = result.getVersion();
                    // A missing or empty reply leaves the labels as they are.
                    if (onlineVersion == null || onlineVersion.isEmpty()) {
                        return;
                    }
                    Log.d("onlineVersion : ", onlineVersion + " currentVersion : " + model.getAppVersion());

                    // A package missing from the store comes back as the NotFoundApp text; the
                    // button is then greyed and made unclickable, and the package's stored row is
                    // deleted.
                    if (onlineVersion.equals(Enums.Error.NotFoundApp.toString())) {

                        tvCheckUpdate.setText(R.string.tvAppIsUnpublished);
                        btnUpdateChecker.setText(R.string.tvAppIsUnpublished);
                        btnUpdateChecker.setTextColor(getResources().getColor(R.color.GreyDark));
                        btnUpdateChecker.setClickable(false);
                        dbHelper.DeleteByPackageName(packageName);
                    } else if (model.getAppVersion().equals(onlineVersion)) {

                        // Reached only on exact string equality, for example local 2.0 against
                        // online 2.0.
                        tvCheckUpdate.setText(R.string.tvNoUpdateAvailable);
                        btnUpdateChecker.setText(R.string.tvNoUpdateAvailable);
                        btnUpdateChecker.setTextColor(getResources().getColor(R.color.orange));

                    } else {

                        // Any other string counts as an update, with no ordering test: local 2.1
                        // against online 2.0 also ends up here, and the button shows the
                        // tvUpdateNow text, a space, then 2.0.
                        String mOnlineVersion = getResources().getString(R.string.tvUpdateNow)+" "+onlineVersion;
                        tvCheckUpdate.setTextColor(getResources().getColor(R.color.greenPrimary));
                        btnUpdateChecker.setTextColor(getResources().getColor(R.color.greenPrimary));
                        tvCheckUpdate.setText(R.string.tvNewUpdateAvailable);
                        btnUpdateChecker.setText(mOnlineVersion);
                    }

                }

                // Errors are ignored, so a failed request leaves the labels unchanged.
                @Override
                public void onFailure(VolleyError error) {
                }
            });
            // The check runs in the background; its answer reaches the callback above.
            asyncVersionChecker.execute(packageName);

        }


    }

    public void GoPlayApp(View view) {

        // The package's row is deleted from the database before the store is opened.
        dbHelper.DeleteByPackageName(packageName);
        goPlayApp(packageName);

    }

    public void LaunchApp(View view) {

        launchApp(packageName);
    }

    public void UnInstallApp(View view) {

        unInstallApp(packageName);
    }

    public void ShareApp(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Sends a Play Store search link built from the package name as plain text to whatever app
        // handles ACTION_SEND.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/search?q=" + packageName);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

}
