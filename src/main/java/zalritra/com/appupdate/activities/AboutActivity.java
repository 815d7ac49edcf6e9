/*
 * Shows the about screen with this app's version and a banner ad, and opens the feedback form from
 * a button.
 */
package zalritra.com.appupdate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.feedback.FeedbackInfoActivity;
import zalritra.com.appupdate.services.Controller;

public class AboutActivity extends BaseActivity

{

    public Controller controller;
    public TextView tvAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.title_about);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        controller = new Controller(this);
        tvAppVersion = findViewById(R.id.tvAppVersion);

        // The version comes from the controller's details for this app's own package name and is
        // put into the appVersion format string.
        String appVersion = controller.getAppDetailByPackageName(getPackageName()).getAppVersion();
        tvAppVersion.setText(getString(R.string.appVersion, appVersion));
    }

    @Override
    public void onResume() {

        // The banner is requested again on every resume, before the base class resume runs.
        ShowAds(this, findViewById(R.id.adView));

        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected (MenuItem item){

        // Only the home arrow is handled, closing the screen with a slide-back animation; true is
        // returned for every menu item.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }

        return true;
    }

    /**
     * Tap handler that opens the feedback screen with mHelp set to 3 and slides it in from the
     * right.
     */
    public void GoFeedback(View view) {
        Intent feedback = new Intent(this, FeedbackInfoActivity.class);
        feedback.putExtra("mHelp", 3);
        startActivity(feedback);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
