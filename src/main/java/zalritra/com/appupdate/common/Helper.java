/*
 * Applies the app's primary dark colour to a screen's status bar.
 */
package zalritra.com.appupdate.common;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import zalritra.com.appupdate.R;

/**
 * Window helpers for a screen.
 */
public class Helper {
    public Activity activity;

    public Helper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarColor() {
        // The status bar colour takes effect only while the window draws the system bar
        // backgrounds, so this flag is set first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
