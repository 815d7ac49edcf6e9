/*
 * Checks the list of packages with newer versions, which AppUpdateListActivity builds from a
 * package list set on the AppController singleton. In the filled case the test waits until the
 * loading view is gone before reading rows. In the empty case the empty view shows straight after
 * setup, with no wait.
 */
package zalritra.com.appupdate.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;

public class AppUpdateListActivityTest extends AppTest {

    @Test
    public void listsTheSavedPackagesAndRowOpensDetail() throws Exception {
        installApp("com.example.notes", "Notes", "2.0", false);
        installApp("com.example.camera", "Camera", "5.0", false);
        // The screen takes its packages from this singleton list, so the list must be set before
        // the activity is built.
        AppController.getInstance().setNewVersionAppList(List.of("com.example.notes", "com.example.camera"));
        AppUpdateListActivity list = Robolectric.buildActivity(AppUpdateListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.llLoading).getVisibility() == View.GONE);

        ListView listView = list.findViewById(R.id.updatedList);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.rlEmptyList).getVisibility());
        // Row 1 belongs to camera, the second package given, and its button opens the detail
        // screen with that package name.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.rowBtn).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.camera", detail.getStringExtra("AppModel"));
    }

    @Test
    public void emptySavedListShowsTheEmptyView() {
        AppController.getInstance().setNewVersionAppList(List.of());
        AppUpdateListActivity list = Robolectric.buildActivity(AppUpdateListActivity.class).setup().get();
        // An empty list needs no loading, so both views are already settled when setup() returns.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlEmptyList).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.llLoading).getVisibility());
    }
}
