/*
 * Shows the exit layout briefly, then closes itself about two seconds after each resume.
 */
package zalritra.com.appupdate.activities;

import android.os.Bundle;

import zalritra.com.appupdate.R;

public class ExitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
    }

    @Override
    protected void onResume() {

        Thread th = new Thread() {

            public void run() {
                try {
                    sleep(1000 * 2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the activity still finishes if the sleep is interrupted; each
                    // resume starts a new timer thread.
                    finish();
                }
            }
        };
        th.start();

        super.onResume();
    }

}
