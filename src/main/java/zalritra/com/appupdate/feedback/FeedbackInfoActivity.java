/*
 * Shows a help text chosen by the "mHelp" number from FeedbackActivity and offers two buttons. One
 * opens a chooser to send a plain-text email with a preset subject. The other calls the base
 * class's RateApp. Value 1, also used when the extra is missing, keeps both buttons. Values 2 and
 * 3 hide the rate button, leaving email as the only action. Like FeedbackActivity, it closes on
 * the toolbar's navigation icon and calls ShowAds on each resume.
 */
package zalritra.com.appupdate.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.activities.BaseActivity;
import zalritra.com.appupdate.common.Helper;
import zalritra.com.appupdate.common.NotifyReminderRepository;

public class FeedbackInfoActivity extends BaseActivity implements View.OnClickListener {

    public Button btnSendEmail;
    public Button btnGoPlay;
    public TextView tvHelpMessage;
    public NotifyReminderRepository notifyReminderRepository;
    public Integer value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_info);

        Toolbar tlToolbar = findViewById(R.id.toolbar);
        tlToolbar.setTitle(R.string.item_feedback);
        setSupportActionBar(tlToolbar);
        tlToolbar.setNavigationIcon(R.drawable.ic_action_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        notifyReminderRepository = new NotifyReminderRepository(this);

        //Status Bar Setting
        new Helper(this).setStatusBarColor();

        btnSendEmail = findViewById(R.id.btnSendEmail);
        btnGoPlay = findViewById(R.id.btnGoPlay);
        tvHelpMessage = findViewById(R.id.tvHelpMessage);

        btnGoPlay.setOnClickListener(this);
        btnSendEmail.setOnClickListener(this);

        // A launch without the extra falls back to 1 and shows the first message with both
        // buttons.
        value = getIntent().getIntExtra("mHelp", 1);

        // Has to run after the findViewById calls above, since setView uses tvHelpMessage and
        // btnGoPlay.
        setView(value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        ShowAds(this, findViewById(R.id.adView));
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGoPlay:
                goPlay();
                break;
            case R.id.btnSendEmail:
                sendEmail();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    protected void sendEmail() {

        String title = getResources().getString(R.string.btnSendMail);
        Log.i(title, "");
        String[] TO = {"feedback@mail.example"};
        String[] CC = {""};
        // With ACTION_SEND and type text/plain, the chooser offers apps that accept a plain-text
        // share. Recipients, CC, subject and body travel as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        // The subject is the app name and the feedback label joined by one space.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.item_feedback));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            // the user can choose the email client
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.btnSendMail) + "..."));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes this activity to BaseActivity's RateApp.
     */
    public void goPlay() {
        RateApp(this);
    }

    /**
     * value is unboxed for each comparison, so it must not be null; the caller passes a
     * getIntExtra result, which never is. Any number other than 1, 2 or 3 leaves the layout's own
     * text and both buttons unchanged.
     */
    public void setView(Integer value) {
        if (value == 1) {
            tvHelpMessage.setText(getResources().getString(R.string.tvHelpInfo));
        } else if (value == 2) {
            tvHelpMessage.setText(getResources().getString(R.string.tvHelpMessage));
            btnGoPlay.setVisibility(View.GONE);
        } else if (value == 3) {
            tvHelpMessage.setText(getResources().getString(R.string.tvHelpNegattiveComments));
            btnGoPlay.setVisibility(View.GONE);
        }
    }
}
