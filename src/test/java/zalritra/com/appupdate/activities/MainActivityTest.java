/*
 * Checks the main screen's cards, its self-update check and its menu adapter. The self-update
 * check runs on its own when MainActivity is set up unless the AutoAppUpdate setting is false.
 * Tests that call checkAppVersion() turn it off first, so the setup's own check cannot add a
 * dialog or show the card. Properties set on data, such as showMyAd or a forced update for a
 * package, change what these checks receive and so what the screen shows.
 */
package zalritra.com.appupdate.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.PreferenceUtil;

public class MainActivityTest extends AppTest {

    /** The splash asks the server for the show-my-ad flag; Main then starts. */
    private MainActivity startFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // An unset key returns whichever default is passed, so the two reads agree only once the
        // splash has stored a value.
        waitFor(() -> PreferenceUtil.getBoolean(PreferencesKeys.SHOW_MY_AD, true) == PreferenceUtil.getBoolean(PreferencesKeys.SHOW_MY_AD, false));
        // Main is built directly rather than from the splash's started intent; only the stored
        // flag carries over.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void promoCardOpensThePromotedAppsStorePage() throws Exception {
        MainActivity main = startFromSplash();
        // With the default showMyAd answer, the promo card shows in place of the uninstall card.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cvAdMyAndroid).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cvUnInstallApp).getVisibility());
        assertEquals("My Android", text(main, R.id.myAdName));
        main.findViewById(R.id.myAdIcon).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.artemitsoftapp.myandroid", store.getDataString());
    }

    @Test
    public void withoutShowMyAdTheUninstallCardShows() throws Exception {
        data.setProperty("showMyAd", "false");
        MainActivity main = startFromSplash();
        assertEquals(View.GONE, main.findViewById(R.id.cvAdMyAndroid).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cvUnInstallApp).getVisibility());
    }

    @Test
    public void selfUpdateCheckShowsNewVersionAndUpdateOpensStore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Waiting for the dialog means the check has finished, so the card and its title are set
        // by then.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cvNewVersionAvailable).getVisibility());
        assertEquals("New version: 1.0.44", text(main, R.id.tvAppUpdateTitle));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper before the started activity is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.artemitsoftapp.appupdate",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Choosing update also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void selfUpdateCheckAsksNothingWhenAutoUpdateIsOff() throws Exception {
        AppController.getInstance().putSettingsKey(Enums.Settings.AutoAppUpdate.name(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With auto update off, setup runs no check, so after settle() there is neither a dialog
        // nor the card.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, main.findViewById(R.id.cvNewVersionAvailable).getVisibility());
    }

    @Test
    public void checkAppVersionShowsCardOrForcedUpdateDialog() throws Exception {
        AppController.getInstance().putSettingsKey(Enums.Settings.AutoAppUpdate.name(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup ran no check, so the card and any dialog below come only from these explicit
        // calls.
        main.checkAppVersion();
        waitFor(() -> main.findViewById(R.id.cvNewVersionAvailable).getVisibility() == View.VISIBLE);
        assertEquals("New version: 1.0.44", text(main, R.id.tvAppUpdateTitle));
        // A newer version that is not forced shows the card without any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Marking this package's update as forced turns the same check into a showing dialog and
        // hides the card.
        data.setProperty("forceUpdate.com.artemitsoftapp.appupdate", "true");
        main.checkAppVersion();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.cvNewVersionAvailable).getVisibility());
    }

    @Test
    public void menuRowRecycledForAnotherItemShowsThatItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView parent = new ListView(main);
        // The fresh row for position 0 is passed back as the convert view for position 1, as a
        // ListView does on scrolling; the title must follow the new position.
        View row = main.itemAdapter.getView(0, null, parent);
        View recycled = main.itemAdapter.getView(1, row, parent);
        assertEquals("System App Update", ((TextView) recycled.findViewById(R.id.tvRowTitle)).getText().toString());
    }

    @Test
    public void checkAppVersionIgnoresAnAnswerThatIsNotJson() throws Exception {
        AppController.getInstance().putSettingsKey(Enums.Settings.AutoAppUpdate.name(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The error page is served only after setup, which ran no check, so only the call below
        // receives it.
        serveErrorPage();
        main.checkAppVersion();
        settle();
        // An answer that is not JSON leaves the card hidden and shows no dialog.
        assertEquals(View.GONE, main.findViewById(R.id.cvNewVersionAvailable).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void phoneUpdateOpensDeviceInfoSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Phone update");
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
