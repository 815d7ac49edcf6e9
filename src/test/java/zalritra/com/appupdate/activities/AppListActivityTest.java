/*
 * Checks the app list screen in its three modes: user apps, system apps and uninstall. Each is
 * opened the way a user would, from MainActivity. installApps adds two user and two system
 * packages before every test and builds the main screen; the list screen that a click starts is
 * taken through next(). Rows are built straight from the adapter with getView, so their texts can
 * be read without a layout pass.
 */
package zalritra.com.appupdate.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;

public class AppListActivityTest extends AppTest {
    private MainActivity main;

    @Before
    public void installApps() {
        // The last argument marks a system package: only Settings and Phone show up in the system
        // list below.
        installApp("com.example.weather", "Weather", "3.4.1", false);
        installApp("com.example.camera", "camera", "5.0", false);
        installApp("com.android.settings", "Settings", "15", true);
        installApp("com.android.phone", "Phone", "15", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds every adapter row without a convert view and collects its title, giving the list's
     * order as shown.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tvRowTitle)).getText().toString());
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void userAppsListsOnlyUserAppsByNameAndRowOpensDetail() {
        click(main, "User apps");
        AppListActivity list = next(main, AppListActivity.class);
        ListView listView = list.findViewById(R.id.updatedList);
        // The order ignores case: a plain String comparison would put Weather before camera,
        // because capitals sort first. The App Update entry is not among the packages installed in
        // installApps.
        assertEquals(List.of("App Update", "camera", "Weather"), names(listView));

        ListAdapter adapter = listView.getAdapter();
        View row = adapter.getView(2, null, listView);
        assertEquals("com.example.weather", text(row, R.id.tvRowPackageName));
        assertEquals("3.4.1", text(row, R.id.tvRowVersion));
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        // 86,400,000 ms is one day, so the expected install and update dates are days 365 and 400
        // after the epoch, formatted as dd.MM.yyyy in the default time zone.
        assertEquals(format.format(new Date(86_400_000L * 365)), text(row, R.id.tvRowInstallDate));
        assertEquals(format.format(new Date(86_400_000L * 400)), text(row, R.id.tvRowUpdateDate));
        assertEquals("Check update", text(row, R.id.rowBtn));

        // Check update opens the detail screen with the row's package name, a plain string, in the
        // AppModel extra.
        row.findViewById(R.id.rowBtn).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.weather", detail.getStringExtra("AppModel"));
    }

    @Test
    public void systemAppsFromTheDrawerListsOnlySystemApps() {
        // The drawer handler is called directly with the menu item, without opening or animating
        // the drawer.
        main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_system_app));
        AppListActivity list = next(main, AppListActivity.class);
        assertEquals(List.of("Phone", "Settings"), names(list.findViewById(R.id.updatedList)));
    }

    @Test
    public void uninstallListButtonAsksTheSystemToUninstall() {
        main.findViewById(R.id.cvUnInstallApp).performClick();
        AppListActivity list = next(main, AppListActivity.class);
        ListView listView = list.findViewById(R.id.updatedList);
        // Row 1 holds camera, as the package in the DELETE intent below confirms.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Uninstall", text(row, R.id.rowBtn));
        // In the uninstall mode the row button reads Uninstall in red and starts ACTION_DELETE for
        // its own package.
        assertEquals(list.getColor(R.color.RedPrimary), ((TextView) row.findViewById(R.id.rowBtn)).getCurrentTextColor());
        row.findViewById(R.id.rowBtn).performClick();
        Intent uninstall = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.camera", uninstall.getDataString());
    }
}
