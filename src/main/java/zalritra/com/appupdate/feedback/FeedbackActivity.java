/*
 * Shows a feedback screen with three icons. Tapping one opens FeedbackInfoActivity with an "mHelp"
 * extra: 1 for ivLike, 2 for ivHelp, 3 for ivDislike. That screen picks its message and buttons
 * from this number. The toolbar's navigation icon closes the screen with a slide animation, and
 * the base class's ShowAds gets the adView container on every resume.
 */
package zalritra.com.appupdate.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.activities.BaseActivity;
import zalritra.com.appupdate.common.Helper;
import zalritra.com.appupdate.common.NotifyReminderRepository;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivDislike;
    public ImageView ivLike;
    public ImageView ivHelp;
    public LinearLayout adView;
    public NotifyReminderRepository notifyReminderRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar tlToolbar = findViewById(R.id.toolbar);
        tlToolbar.setTitle(R.string.item_feedback);
        setSupportActionBar(tlToolbar);
        tlToolbar.setNavigationIcon(R.drawable.ic_action_back);
        // With this toolbar set as the support action bar, a tap on its navigation icon reaches
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        notifyReminderRepository = new NotifyReminderRepository(this);

        //Status Bar Setting
        new Helper(this).setStatusBarColor();

        ivDislike = findViewById(R.id.ivDislike);
        ivLike = findViewById(R.id.ivLike);
        ivHelp = findViewById(R.id.ivHelp);
        adView = findViewById(R.id.adView);

        ivDislike.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        ivLike.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
        // Returns true for every item, so any other menu item is reported as handled without doing
        // anything.
        return true;
    }

///Add Ads
    @Override
    public void onResume() {
        // Called on each resume rather than only in onCreate, so returning from
        // FeedbackInfoActivity calls ShowAds again.
        ShowAds(this, findViewById(R.id.adView));
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivDislike:
                openActivity(3);
                break;

            case R.id.ivLike:
                openActivity(1);
                break;

            case R.id.ivHelp:
                openActivity(2);
                break;
        }
    }

    /**
     * The number is passed under the "mHelp" key, which FeedbackInfoActivity reads with a default
     * of 1.
     */
    public void openActivity(Integer value) {
        Intent next = new Intent(this, FeedbackInfoActivity.class);
        next.putExtra("mHelp", value);
        startActivity(next);
        // overridePendingTransition has to follow startActivity directly to apply to this
        // transition; the same holds after finish above.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
