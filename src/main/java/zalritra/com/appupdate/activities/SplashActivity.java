/*
 * Shows a full-screen splash with the app's version, queues a background fetch of a remote show-ad
 * flag and, after a five-second countdown, hands control to AppController to show an ad if one is
 * available before opening MainActivity. The fetch and the timer run independently. The fetch
 * stores its result in preferences through PreferenceUtil. The timer's onFinish is the only path
 * to MainActivity: it opens it directly when the Application is not an AppController, or through
 * the callback given to showAdIfAvailable.
 */
package zalritra.com.appupdate.activities;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.services.Controller;
import zalritra.com.appupdate.services.PreferenceUtil;
import zalritra.com.appupdate.services.ServiceHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class SplashActivity extends BaseActivity {

    public String TAG = SplashActivity.class.getSimpleName();
    private static final String LOG_TAG = "SplashActivity";
    /**
     * Countdown length in seconds; createTimer multiplies it by 1000, so 5 becomes a 5000 ms timer
     * that ticks once a second.
     */
    private static final long COUNTER_TIME = 5;
    /**
     * Whole seconds left, rounded up by onTick and set to 0 in onFinish; here it is only logged.
     */
    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    public Controller controller;
    public TextView tvAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        controller = new Controller(this);
        // The version label comes from the detail record Controller returns for this app's own
        // package name.
        String appVersion  =  controller.getAppDetailByPackageName(getPackageName()).getAppVersion();


        tvAppVersion = findViewById(R.id.tvAppVersion);
        tvAppVersion.setText(getResources().getString(R.string.appVersion, appVersion));


        // The package name is appended as the packageName query parameter directly after the
        // ServiceHelper.ShowMyAd prefix, with no encoding.
        String url = ServiceHelper.ShowMyAd + "packageName=" + getPackageName();
        new GetShowMyAd().execute(url);



        // The timer starts right after the fetch is queued and does not wait for it, so the two
        // can finish in either order.
        createTimer(COUNTER_TIME);
    }

    private void createTimer(long seconds) {
        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction and adding one rounds up: 4300 ms
                        // left gives 4 + 1 = 5.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                        Log.e(LOG_TAG, "App is done loading in: " + secondsRemaining);
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;

                        Application application = getApplication();

                        // Without an AppController the ad step is skipped and MainActivity opens
                        // at once, so the splash still moves on.
                        if (!(application instanceof AppController)) {
                            Log.e(LOG_TAG, "Failed to cast application to AppController.");
                            startMainActivity();
                            return;
                        }

                        ((AppController) application)
                                .showAdIfAvailable(
                                        SplashActivity.this,
                                        () -> startMainActivity()
                                );
                    }
                };
        countDownTimer.start();
    }

    // Start the main activity.
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash, so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the countdown ends opens nothing later.
        countDownTimer.cancel();
        super.onDestroy();
    }


    /**
     * Used only to enqueue the Volley request; the real result arrives through the listeners
     * below, not through the task's return value.
     */
    private class GetShowMyAd extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            StringRequest request = new StringRequest(Request.Method.GET, strings[0], new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null || !response.isEmpty()) {
                        // parseBoolean yields true only for the text "true" in any letter case;
                        // any other body stores false.
                        boolean showMyAd = Boolean.parseBoolean(response);
                        // Save the showMyAd value using PreferenceUtil
                        PreferenceUtil.commitBoolean(PreferencesKeys.SHOW_MY_AD, showMyAd);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request stores false, so the saved flag always reflects the latest
                    // attempt.
                    PreferenceUtil.commitBoolean(PreferencesKeys.SHOW_MY_AD, false);
                    Log.e("Error", error.toString());
                }
            });

            AppController.getInstance().getRequestQueue().add(request);

            // Returns right after queueing, so onPostExecute runs before the response arrives and
            // always receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}
