/*
 * Robolectric tests of DbHelper on the app's SQLite database. Rows are written through Insert,
 * InsertUpdateList and UpdateList and read back through GetAllList and GetUpdateList, keyed by app
 * type. One test first writes a version-3 APPLIST table, so DbHelper must upgrade that file before
 * the insert and read run.
 */
package zalritra.com.appupdate.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import zalritra.com.appupdate.models.AppModel;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * The source dir is derived from the package name. The 20 is read back later as the update
     * date, while type and update status vary per call.
     */
    private static AppModel app(String name, String packageName, int type, int status) {
        AppModel model = new AppModel(name, null, packageName, "/data/app/" + packageName, "1.0", 10, 20, status);
        model.setAppType(type);
        return model;
    }

    @Test
    public void listsByTypeAndUpdateStatusAndDeletesOnlyUpdateRows() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.Insert(app("Zeta", "com.example.zeta", 1, 0));
        db.Insert(app("Alpha", "com.example.alpha", 1, 0));
        db.Insert(app("System", "com.example.system", 2, 0));
        db.InsertUpdateList(app("Alpha", "com.example.alpha", 1, 1));

        // Type 1 yields three rows: both plain inserts plus Alpha's update-list row. They come
        // back sorted by name, so Alpha is first and Zeta is at index 2 with the values it was
        // inserted with.
        List<AppModel> users = db.GetAllList(1);
        assertEquals(3, users.size());
        assertEquals("Alpha", users.get(0).getAppName());
        assertEquals("Zeta", users.get(2).getAppName());
        assertEquals(20, users.get(2).getAppUpdateDate());
        assertEquals(0, users.get(2).getAppUpdateStatus());
        assertEquals(1, db.GetAllList(2).size());
        assertEquals("com.example.alpha", db.GetUpdateList(1).get(0).getAppPackageName());

        // Deleting by package removes only Alpha's update-list row. The update list empties, and
        // the type-1 list drops from 3 to 2, keeping both plain inserts.
        db.DeleteByPackageName("com.example.alpha");
        assertEquals(0, db.GetUpdateList(1).size());
        assertEquals(2, db.GetAllList(1).size());
    }

    @Test
    public void updateListRewritesTheStoredRow() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.Insert(app("Notes", "com.example.notes", 1, 0));
        // Rewriting an existing row with status 1 keeps the count at one, yet the row now shows up
        // in the update list.
        db.UpdateList(app("Notes", "com.example.notes", 1, 1));
        assertEquals(1, db.GetAllList(1).size());
        assertEquals("com.example.notes", db.GetUpdateList(1).get(0).getAppPackageName());
    }

    @Test
    public void upgradedTableReadsTypeAndStatusByName() {
        Context context = RuntimeEnvironment.getApplication();
        File path = context.getDatabasePath(DbHelper.DATABASE_NAME);
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // This older layout has no update-status column and stores dates as TEXT. Marking it
        // version 3 makes the DbHelper opened next treat the file as old and upgrade it.
        old.execSQL("CREATE TABLE APPLIST (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, AppName TEXT, AppPackageName TEXT,"
                + " AppSourceDir TEXT, AppVersion TEXT, AppUpdateVersion TEXT, AppInstalledDate TEXT, AppUpdateDate TEXT, AppType INTEGER)");
        old.setVersion(3);
        old.close();

        DbHelper db = new DbHelper(context);
        db.Insert(app("Settings", "com.android.settings", 2, 0));
        // Reading back type 2 and status 0 shows that the columns are found by name, not by their
        // position in the old layout.
        AppModel settings = db.GetAllList(2).get(0);
        assertEquals(2, settings.getAppType());
        assertEquals(0, settings.getAppUpdateStatus());
    }
}
