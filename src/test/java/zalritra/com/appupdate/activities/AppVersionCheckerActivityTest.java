/*
 * Checks the scan that compares installed apps with the store and keeps those with another
 * version, in the database update list and on screen. The scan is started from MainActivity's Scan
 * apps item. Its ActivityController is kept so that a later pause and resume can show the list
 * refreshed after the detail screen's Play removes an entry. Without a network the item starts
 * nothing.
 */
package zalritra.com.appupdate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.db.DbHelper;
import zalritra.com.appupdate.models.AppModel;

public class AppVersionCheckerActivityTest extends AppTest {

    /**
     * Maps stored rows to their package names, keeping the stored order.
     */
    private static List<String> packages(List<AppModel> models) {
        List<String> packages = new ArrayList<>();
        for (AppModel model : models) {
            packages.add(model.getAppPackageName());
        }
        return packages;
    }

    @Test
    public void scanListsOnlyAppsWithAnotherStoreVersion() throws Exception {
        installApp("com.example.notes", "Notes", "2.0", false);
        installApp("com.example.camera", "Camera", "5.0", false);
        installApp("com.example.private", "Private", "1.0", false);
        installApp("com.android.settings", "Settings", "1.0", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Scan apps");
        // The controller is kept, not just the activity, so the screen can be paused and resumed
        // at the end.
        ActivityController<AppVersionCheckerActivity> controller = Robolectric.buildActivity(
                AppVersionCheckerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppVersionCheckerActivity scan = controller.get();
        waitFor(() -> scan.findViewById(R.id.llLoading).getVisibility() == View.GONE);

        ListView list = scan.findViewById(R.id.updatedList);
        // Of the installed packages only Notes has another store version. Camera matches, and
        // Private and the system Settings package are left out. The first entry is not installed
        // by this test.
        assertEquals(List.of("com.artemitsoftapp.appupdate", "com.example.notes"), packages(new DbHelper(scan).GetUpdateList(1)));
        assertEquals(List.of("com.artemitsoftapp.appupdate", "com.example.notes"), listedPackages(list));
        View row = list.getAdapter().getView(1, null, list);
        TextView button = row.findViewById(R.id.rowBtn);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.tvRowTitle)).getText().toString());
        assertEquals("New update available", button.getText().toString());
        assertEquals(scan.getColor(R.color.greenPrimary), button.getCurrentTextColor());

        button.performClick();
        AppDetailActivity detail = next(scan, AppDetailActivity.class);
        click(detail, "Play");
        // After a pause and resume the list no longer holds Notes, whose update-list row Play has
        // just removed.
        controller.pause().resume();
        assertEquals(List.of("com.artemitsoftapp.appupdate"), listedPackages(scan.findViewById(R.id.updatedList)));
    }

    private static List<String> listedPackages(ListView list) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are read as AppModel, so this shows the data behind the rows rather
            // than their text.
            packages.add(((AppModel) list.getAdapter().getItem(i)).getAppPackageName());
        }
        return packages;
    }

    @Test
    public void scanOpensNothingWithoutNetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null active network makes the device look offline to the screen.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, "Scan apps");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
