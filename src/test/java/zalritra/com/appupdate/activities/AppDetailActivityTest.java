/*
 * Checks the detail screen, which receives a package name in the "AppModel" extra and runs a
 * background update check. open() installs a package, starts the screen and waits until the status
 * text leaves its loading message, so each test reads a settled result. The tests cover three
 * outcomes: a newer store version, the same version and an unknown package. They also cover a
 * check that must not hold up the screen and the intents behind the four action buttons.
 */
package zalritra.com.appupdate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.db.DbHelper;
import zalritra.com.appupdate.models.AppModel;

public class AppDetailActivityTest extends AppTest {

    /**
     * The current version is asserted before the wait because it comes from the installed package,
     * not from the check. The wait ends as soon as the status text changes from the loading
     * message, whatever the outcome.
     */
    private AppDetailActivity open(String packageName, String label, String version) throws Exception {
        installApp(packageName, label, version, false);
        Intent intent = new Intent().putExtra("AppModel", packageName);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        assertEquals(version, ((TextView) detail.findViewById(R.id.tvCurrentVersion)).getText().toString());
        waitFor(() -> !text(detail, R.id.tvCheckUpdate).equals("Checking for an update…"));
        return detail;
    }

    private static String text(AppDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Seeds one update-list row for the package through DbHelper, so a test can see whether the
     * screen removes it; GetUpdateList(1) reads it back.
     */
    private static void storeUpdateRow(String packageName) {
        AppModel model = new AppModel("Notes", null, packageName, "", "2.0", 1, 2, 1);
        new DbHelper(org.robolectric.RuntimeEnvironment.getApplication()).InsertUpdateList(model);
    }

    @Test
    public void anotherStoreVersionOffersTheUpdate() throws Exception {
        AppDetailActivity detail = open("com.example.notes", "Notes", "2.0");
        // Notes is installed as 2.0 and the check answers 2.1.0, so the button offers that version
        // in green.
        assertEquals("New update available", text(detail, R.id.tvCheckUpdate));
        assertEquals("Update now 2.1.0", text(detail, R.id.btnUpdateChecker));
        assertEquals(detail.getColor(R.color.greenPrimary), ((Button) detail.findViewById(R.id.btnUpdateChecker)).getCurrentTextColor());
    }

    @Test
    public void screenOpensWithoutWaitingForTheCheck() throws Exception {
        installApp("com.example.notes", "Notes", "2.0", false);
        // Counted down right after setup() returns, so it marks the moment the screen is up.
        CountDownLatch opened = new CountDownLatch(1);
        AtomicBoolean checkedBeforeOpening = new AtomicBoolean();
        // A busy background: the check starts once the screen is up, or after 3 s at the latest.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                // await returns false on timeout, so the flag becomes true only if the screen was
                // not up within 3 s, that is, if setup() was held up by the check.
                checkedBeforeOpening.set(!opened.await(3, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the task still runs below, so the screen still gets
                // its result.
                Thread.currentThread().interrupt();
            }
            task.run();
        }).start());
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("AppModel", "com.example.notes")).setup().get();
        opened.countDown();
        assertFalse(checkedBeforeOpening.get());
        // The check runs on a plain thread here, so the test waits for its result instead of
        // asserting at once.
        waitFor(() -> text(detail, R.id.tvCheckUpdate).equals("New update available"));
        assertEquals("Update now 2.1.0", text(detail, R.id.btnUpdateChecker));
    }

    @Test
    public void sameStoreVersionShowsNoUpdate() throws Exception {
        AppDetailActivity detail = open("com.example.camera", "Camera", "5.0");
        // The installed and store versions are the same, so the button shows no update in orange.
        assertEquals("No update", text(detail, R.id.btnUpdateChecker));
        assertEquals(detail.getColor(R.color.orange), ((Button) detail.findViewById(R.id.btnUpdateChecker)).getCurrentTextColor());
    }

    @Test
    public void unknownPackageIsUnpublishedAndLeavesTheUpdateList() throws Exception {
        // The row is stored first so the test can show that an unpublished result deletes it.
        storeUpdateRow("com.example.gone");
        AppDetailActivity detail = open("com.example.gone", "Gone", "1.0");
        Button button = detail.findViewById(R.id.btnUpdateChecker);
        assertEquals("Unpublished", button.getText().toString());
        assertEquals(detail.getColor(R.color.GreyDark), button.getCurrentTextColor());
        // Besides the grey label, the button stops taking clicks, and the package's update-list
        // row is gone.
        assertFalse(button.isClickable());
        assertTrue(new DbHelper(detail).GetUpdateList(1).isEmpty());
    }

    @Test
    public void buttonsStartTheirIntentsForThePackage() throws Exception {
        storeUpdateRow("com.example.notes");
        AppDetailActivity detail = open("com.example.notes", "Notes", "2.0");

        // Each click's intent is popped from the started-activity queue before the next click, so
        // each assertion reads the intent of its own button.
        click(detail, "Play");
        // Pressing Play also deletes the update-list row stored at the start of this test.
        assertTrue(new DbHelper(detail).GetUpdateList(1).isEmpty());
        assertEquals("market://details?id=com.example.notes", shadowOf(detail).getNextStartedActivity().getDataString());

        click(detail, "Launch");
        assertEquals("com.example.notes", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());

        click(detail, "Uninstall");
        Intent uninstall = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        click(detail, "Share");
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/search?q=com.example.notes", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
