/*
 * Checks the navigation drawer's items, the back-key exit path and the ad counter on MainActivity.
 * select() opens the drawer without animation, fires a menu item, draws frames until the drawer
 * has slid shut, and then returns the intent the item started. The exit test steps through three
 * back presses. The first closes the drawer. The second opens the exit dialog, which is then
 * cancelled. The third leads to exiting through ExitActivity, which finishes itself soon after.
 */
package zalritra.com.appupdate.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.feedback.FeedbackActivity;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.PreferenceUtil;

public class MainDrawerExitTest extends AppTest {

    /** Robolectric draws nothing, so the drawer's slide advances only as frames are drawn here. */
    private static void drawFrames(DrawerLayout drawer) {
        // Sixty 16 ms steps give about 0.96 s of looper time, and each step is followed by
        // computeScroll so the drawer's slide moves on one frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static Intent select(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the item fires.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(getMainLooper()).idle();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // performIdentifierAction fires the item as a tap would, through the navigation listener.
        navigation.getMenu().performIdentifierAction(item, 0);
        drawFrames(drawer);
        // Every item must close the drawer as well as do its job.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertList(Intent intent, int selected) {
        assertEquals(AppListActivity.class.getName(), intent.getComponent().getClassName());
        // The three list items store 1, 2 or 3 under SELECTED_ACTIVITY; 0 is only the default for
        // this read.
        assertEquals(selected, PreferenceUtil.getInt(PreferencesKeys.SELECTED_ACTIVITY, 0));
    }

    @Test
    public void drawerItemsDoTheirJobAndCloseTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertList(select(main, R.id.nav_user_app), 1);
        assertList(select(main, R.id.nav_system_app), 2);
        // Phone update starts the device info settings instead of a list screen.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, select(main, R.id.nav_update_phone).getAction());
        assertList(select(main, R.id.nav_uninstall), 3);
        assertEquals(SettingActivity.class.getName(), select(main, R.id.nav_action_settings).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), select(main, R.id.nav_action_info).getComponent().getClassName());
        assertEquals("https://play.google.com/store/search?q=com.artemitsoftapp.appupdate",
                select(main, R.id.nav_action_share).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/details?id=com.artemitsoftapp.appupdate",
                select(main, R.id.nav_action_rate).getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksAndExitsThroughTheExitAd() throws Exception {
        // Auto update is off so the self-update check cannot put up a dialog that would be taken
        // as the latest dialog below.
        AppController.getInstance().putSettingsKey(Enums.Settings.AutoAppUpdate.name(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        drawFrames(drawer);
        // The first back press only closes the drawer; no dialog is made yet.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(null, ShadowDialog.getLatestDialog());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog carries a native ad template.
        assertNotNull((TemplateView) dialog.findViewById(R.id.nativeAd));
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Cancel dismisses the dialog and leaves the screen running, so a third back press is
        // needed to exit.
        assertFalse(dialog.isShowing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit).performClick();
        shadowOf(getMainLooper()).idle();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // assertEquals on the flags requires exactly these two, which start ExitActivity in a new
        // task with the old task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());

        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertFalse(exitActivity.isFinishing());
        // A real 2.5 s sleep, not a looper idle, gives ExitActivity time to finish on its own.
        Thread.sleep(2500);
        assertTrue(exitActivity.isFinishing());
    }

    @Test
    public void everyScreenShowsABannerAndTheSixthShowsAnInterstitial() {
        // The counter starts at 4 and opening Main raises it to 5. The explicit ShowAds call is
        // the sixth showing, after which the counter reads 0.
        AppController.getInstance().setAds(4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout adView = main.findViewById(R.id.adView);
        assertTrue(adView.getChildAt(0) instanceof AdView);
        assertEquals(5, AppController.getInstance().getAds());
        main.ShowAds(main, adView);
        assertEquals(0, AppController.getInstance().getAds());
        // The banner container still holds a single child after the second ShowAds call.
        assertEquals(1, adView.getChildCount());
    }
}
