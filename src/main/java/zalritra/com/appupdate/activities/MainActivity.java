/*
 * Runs the app's home screen: it sets up the toolbar, navigation drawer and ad views, then sends
 * button and drawer taps to the app-list, settings, feedback and device-info screens. init()
 * assigns the controllers and views that later steps read, so it runs in onCreate before the
 * auto-update check, and before onResume picks a random entry from Controller's ad list for the
 * own-ad card. Two version checks fill the same new-version card: the AsyncVersionChecker in
 * onCreate compares the server's version string with currentVersion, and GetVersionCode sends a
 * Volley request and acts on its force-update flag. Back presses close the drawer or open an exit
 * dialog, and CloseAdReceiver, live from onCreate to onDestroy, opens ExitActivity in a cleared
 * task when its broadcast says so.
 */
package zalritra.com.appupdate.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.adapter.ItemAdapter;
import zalritra.com.appupdate.ads.AdNative;
import zalritra.com.appupdate.ads.AdReward;
import zalritra.com.appupdate.ads.ExitAd;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.feedback.FeedbackActivity;
import zalritra.com.appupdate.models.AdGameModel;
import zalritra.com.appupdate.models.AppVersionModel;
import zalritra.com.appupdate.models.CheckAppVersionModel;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.models.ItemModel;
import zalritra.com.appupdate.models.MockData;
import zalritra.com.appupdate.services.AsyncVersionChecker;
import zalritra.com.appupdate.services.Controller;
import zalritra.com.appupdate.services.PreferenceUtil;
import zalritra.com.appupdate.services.ServiceHelper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Loaded in onCreate; the exit dialog's Yes button shows it through onAdShow.
     */
    public ExitAd exitAd;
    public TextView tvAppUpdateTitle;
    public ImageView myAdIcon;
    public TextView myAdName;
    public CardView cvAdMyAndroid, cvNewVersionAvailable;
    public RippleBackground rippleBackground;
    public MockData mockData;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private CloseAdReceiver receiver;
    public String TAG = MainActivity.class.getSimpleName();
    public ItemAdapter itemAdapter;
    /**
     * Reassigned on every resume, and null when the ad list is empty, in which case the own-ad
     * card stays hidden.
     */
    public AdGameModel randomModel;
    public Animation blink, zoomIn, zoomOut;
    /**
     * init() sets an empty list, and getAdModel() replaces it with Controller's list on each
     * resume.
     */
    public List<AdGameModel> adModels;
    public boolean doubleClickToExit = false;
    /**
     * Holds the extra from the last CloseAdReceiver broadcast.
     */
    Boolean isCloseAd = false;
    public AppController appController;
    public Controller controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        cvNewVersionAvailable = findViewById(R.id.cvNewVersionAvailable);
        tvAppUpdateTitle = findViewById(R.id.tvAppUpdateTitle);
        // The card stays hidden until a version check finds a different or forced version.
        cvNewVersionAvailable.setVisibility(View.GONE);
        // Must run before the AutoAppUpdate check below, which reads appController, and that field
        // is only assigned inside init().
        init();


        receiver = new CloseAdReceiver();
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        registerReceiver(receiver, new IntentFilter(CloseAdReceiver.ACTION));

        exitAd = new ExitAd(this);
        // Loading now means the ad can be ready by the time the exit dialog's Yes button asks for
        // it.
        exitAd.loadAndShow();
        new AdReward(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar
                , R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The version check runs only when the AutoAppUpdate setting is on and
        // IsNetworkConnected() reports a connection.
        if (appController.getSettingsKey(Enums.Settings.AutoAppUpdate.name())) {
            if (IsNetworkConnected()) {
                AsyncVersionChecker versionChecker = new AsyncVersionChecker(getApplicationContext(), new AsyncVersionChecker.VolleyCallback<CheckAppVersionModel>() {
                    @Override
                    public void onSuccess(CheckAppVersionModel result) {
                        String serverVersion = result.getVersion();
                        // Only inequality is tested: with currentVersion "1.2", a server "1.3"
                        // shows the card, and so would "1.1", while "1.2", "" or null leave it
                        // hidden.
                        if (serverVersion != null && !serverVersion.isEmpty() && !serverVersion.equals(currentVersion)) {
                            cvNewVersionAvailable.setVisibility(View.VISIBLE);
                            tvAppUpdateTitle.setText(getString(R.string.app_version_title) + " " + result.getVersion());
                            // This calls the no-argument UpdateApp(), not the UpdateApp(View)
                            // overload in this class.
                            UpdateApp();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // A failed request is only logged, so the card stays hidden.
                        Log.d(TAG, String.valueOf(error));
                    }
                });
                // The check runs in the background; onCreate does not wait for its answer.
                versionChecker.execute(getPackageName());


            }
        }
    }


    public void checkAppVersion() {

        // The prefix is joined directly to "version=", so it must already end where a query
        // parameter can begin; for currentVersion "1.0" and package "a.b" the query part is
        // "version=1.0&platform=0&packageName=a.b", with nothing URL-encoded.
        String url = ServiceHelper.CheckAppVersion + "version=" + currentVersion + "&platform=" + 0 + "&packageName=" + getPackageName();


        new GetVersionCode().execute(url);

    }


    @Override
    protected void onResume() {
        // getAdModel() refreshes adModels as well as choosing randomModel, so the size check below
        // sees the fresh list.
        randomModel = getAdModel();
        ShowAds(this, findViewById(R.id.adView));
        // randomModel is non-null exactly when adModels is non-empty, so initAdView() is only
        // reached with a chosen entry.
        if (PreferenceUtil.getBoolean(PreferencesKeys.SHOW_MY_AD, false) && adModels.size() > 0) {
            initAdView();
            // The own-ad card and the uninstall card swap places: each branch shows one and hides
            // the other.
            cvAdMyAndroid.setVisibility(View.VISIBLE);
            findViewById(R.id.cvUnInstallApp).setVisibility(View.GONE);
        } else {
            cvAdMyAndroid.setVisibility(View.GONE);
            findViewById(R.id.cvUnInstallApp).setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    public void StartAnimation() {
        rippleBackground = findViewById(R.id.content_header);
        rippleBackground.startRippleAnimation();
    }

    public void initAdView() {
        // getIcon() must hold a decimal drawable resource id; any other text makes
        // Integer.parseInt throw NumberFormatException.
        myAdIcon.setImageResource(Integer.parseInt(randomModel.getIcon()));
        myAdName.setText(randomModel.getTitle());
        // The lambda reads the field at click time, so it follows whichever entry the latest
        // resume picked.
        myAdIcon.setOnClickListener(view -> {
            Controller.GoPlayStore(MainActivity.this, randomModel.getAppUrl());
        });
    }


    public void UpdateApp(View view) {
        goPlayApp(getPackageName());
    }


    public void init() {

        // Starting with an empty list keeps adModels non-null before the first onResume replaces
        // it.
        adModels = new ArrayList<>();
        controller = new Controller(getApplicationContext());
        appController = AppController.getInstance();
        mockData = new MockData(this);
        List<ItemModel> itemModels = mockData.GetAllItems();
        itemAdapter = new ItemAdapter(this, itemModels);
        myAdIcon = findViewById(R.id.myAdIcon);
        myAdName = findViewById(R.id.myAdName);
        cvAdMyAndroid = findViewById(R.id.cvAdMyAndroid);
        StartAnimation();

    }


    public AdGameModel getAdModel() {
        adModels = controller.GetAdGameList();
        Random random = new Random();
        if (adModels.size() > 0) {
            // nextInt(size) returns 0 to size-1, so a list of 3 yields index 0, 1 or 2 with equal
            // odds.
            return adModels.get(random.nextInt(adModels.size()));
        }
        // Null marks an empty list, and onResume checks the list size before randomModel is used.
        return null;
    }


    public void MyAndroid(View view) {
        // Relies on randomModel being set; onResume only shows the own-ad card when it is.
        Controller.GoPlayStore(MainActivity.this, randomModel.getAppUrl());
    }


    public void UserApp(View view) {
        // UserApp, SystemApp and UnInstallApp all open the same AppListActivity and differ only in
        // the Enums.GoActivity value written to SELECTED_ACTIVITY before the start.
        PreferenceUtil.commitInt(PreferencesKeys.SELECTED_ACTIVITY, Enums.GoActivity.UserAppUpdate.getValue());
        startActivity(new Intent(MainActivity.this, AppListActivity.class));
    }

    public void SystemApp(View view) {
        PreferenceUtil.commitInt(PreferencesKeys.SELECTED_ACTIVITY, Enums.GoActivity.SystemAppUpdate.getValue());
        startActivity(new Intent(MainActivity.this, AppListActivity.class));
    }

    public void UnInstallApp(View view) {
        PreferenceUtil.commitInt(PreferencesKeys.SELECTED_ACTIVITY, Enums.GoActivity.UnInstallApp.getValue());
        startActivity(new Intent(MainActivity.this, AppListActivity.class));
    }

    public void PhoneUpdate(View view) {
        startActivityForResult(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), 0);
    }


    public void ScanApp(View view) {
        // Does nothing when IsNetworkConnected() reports no connection.
        if (IsNetworkConnected()) {
            startActivity(new Intent(MainActivity.this, AppVersionCheckerActivity.class));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Settings opens from both this toolbar item and the drawer's nav_action_settings entry.
        if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Handlers get a null View, and the methods called here never read their View argument.
        switch (id) {
            case R.id.nav_user_app:
                UserApp(null);
                break;
            case R.id.nav_system_app:
                SystemApp(null);
                break;
            case R.id.nav_update_phone:
                PhoneUpdate(null);
                break;
            case R.id.nav_uninstall:
                UnInstallApp(null);
                break;
            case R.id.nav_action_settings:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
            case R.id.nav_action_info:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                break;
            case R.id.nav_action_share:
                ShareApp();
                break;
            case R.id.nav_action_rate:
                RateApp(MainActivity.this);
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after every item, including ids no case matches.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through onBackPressed so the drawer and exit-dialog logic applies; any
                // other key returns false without calling super.onKeyDown.
                onBackPressed();
                return true;
        }
        return false;
    }

    public void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // With a null parent, the layout_* attributes on the layout's root are not applied.
        dialog.setView(getLayoutInflater().inflate(R.layout.alert_exit_app, null));
        final AlertDialog alertDialog = dialog.create();
        // A transparent window lets only the layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // These lookups come after show(), once the dialog has built its content view from the
        // layout set above.
        TemplateView templateView = alertDialog.findViewById(R.id.nativeAd);
        TextView btnYes = alertDialog.findViewById(R.id.dialog_exit);
        TextView btnNo = alertDialog.findViewById(R.id.dialog_cancel);
        btnYes.setOnClickListener(v -> {
            // Yes shows the exit ad, then dismisses the dialog; No only dismisses it.
            exitAd.onAdShow();
            alertDialog.dismiss();

        });

        btnNo.setOnClickListener(v -> {
            alertDialog.dismiss();

        });


        // The native ad is loaded into the dialog's TemplateView after the dialog is on screen.
        new AdNative(this, templateView);

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer only closes, so a second back press is needed to reach the exit dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }


    public class CloseAdReceiver extends BroadcastReceiver {

        /**
         * Broadcasts must use this exact action string to match the IntentFilter built in
         * onCreate.
         */
        public static final String ACTION = "zalritra.com.appupdate.ACTION_CLOSE_AD";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as false and starts nothing.
            isCloseAd = intent.getBooleanExtra("isCloseAd", false);
            if (isCloseAd) {

                Intent dialogIntent = new Intent(MainActivity.this, ExitActivity.class);
                // NEW_TASK with CLEAR_TASK removes the task's existing activities, this one
                // included, before ExitActivity starts.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dialogIntent);

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * doInBackground only adds a Volley request to the queue and returns null at once; Volley
     * sends the request and, by default, delivers the listener on the main thread, which is where
     * the card views get updated.
     */
    private class GetVersionCode extends AsyncTask<String, Void, String> {
        @SuppressLint({"WrongThread", "StaticFieldLeak"})
        @Override
        protected String doInBackground(String... params) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, params[0],
                    response -> {
                        // A null or empty body leaves the card unchanged.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();

                            AppVersionModel result;
                            try {
                                result = gson.fromJson(response, AppVersionModel.class);
                            } catch (JsonSyntaxException e) {
                                // A body that is not the expected JSON, such as an error page,
                                // changes nothing, as a failed request does.
                                Log.e("Error", e.toString());
                                return;
                            }

                            if (result != null) {
                                // A non-null type with the force flag calls UpdateApp() and hides
                                // the card, and a non-null type without it shows the card with
                                // getCurrentVersion(); a null type changes nothing.
                                if (result.getType() != null && result.isForceUpdate()) {
                                    UpdateApp();
                                    cvNewVersionAvailable.setVisibility(View.GONE);
                                } else if (result.getType() != null && !result.isForceUpdate()) {
                                    cvNewVersionAvailable.setVisibility(View.VISIBLE);
                                    tvAppUpdateTitle.setText(getString(R.string.app_version_title) + " " + result.getCurrentVersion());
                                }

                            }
                        }
                    }, error -> Log.e("Error", error.toString()));

            // Every execution shares the app's RequestQueue.
            AppController.getInstance().getRequestQueue().add(stringRequest);


            // This returns before any response arrives, so onPostExecute always receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            // The response is handled in the Volley listener above, not here.
            super.onPostExecute(aVoid);


        }
    }

}
