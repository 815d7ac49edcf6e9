/*
 * Builds the splash screen under Robolectric and checks its version label. It then waits until the
 * showMyAd preference is stored as true. Finally it advances the main looper clock to show that
 * the switch to MainActivity happens at the five-second mark and not before.
 */
package zalritra.com.appupdate.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.services.PreferenceUtil;

public class SplashActivityTest extends AppTest {

    @Test
    public void showsVersionAndOpensMainAfterFiveSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version 1.0.43", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
        // The flag is written off the test thread, so the test waits for it before asserting. The
        // false default makes a missing key count as not yet set.
        waitFor(() -> PreferenceUtil.getBoolean(PreferencesKeys.SHOW_MY_AD, false));
        assertTrue(PreferenceUtil.getBoolean(PreferencesKeys.SHOW_MY_AD, false));

        // Four seconds of simulated time must start nothing. The next single second brings the
        // total to five, where MainActivity must be started and the splash must be finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
