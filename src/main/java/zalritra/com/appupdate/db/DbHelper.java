/*
 * Keeps a list of apps in one SQLite table named APPLIST, where each row is marked with an app
 * type and an update status. The writers map an AppModel's getters onto columns. Insert leaves the
 * status unset, InsertUpdateList writes it, and UpdateList rewrites rows matched by package name.
 * The two readers rebuild AppModel objects row by row, filtering by type or by status and sorting
 * by name. Deletion removes either one package's rows with status 1 or the whole table. The three
 * writers close the database after each call; the readers and deleters do not.
 */
package zalritra.com.appupdate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import zalritra.com.appupdate.models.AppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper opens AppUpdate.db on the first getReadableDatabase or getWritableDatabase
 * call. It chooses onCreate or onUpgrade by comparing the stored schema version with the one
 * passed to super.
 */
public class DbHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "AppUpdate.db";
    // Tables
    public static final String TABLE_APP_LIST = "APPLIST";
    // Columns
    public static final String APPLIST_COLUMN_ID = "Id";
    public static final String APPLIST_COLUMN_AppName = "AppName";
    public static final String APPLIST_COLUMN_AppPackageName = "AppPackageName";
    public static final String APPLIST_COLUMN_AppSourceDir = "AppSourceDir";
    public static final String APPLIST_COLUMN_AppVersion = "AppVersion";
    public static final String APPLIST_COLUMN_AppUpdateVersion = "AppUpdateVersion";
    public static final String APPLIST_COLUMN_AppInstalledDate = "AppInstalledDate";
    public static final String APPLIST_COLUMN_AppUpdateDate = "AppUpdateDate";
    public static final String APPLIST_COLUMN_AppUpdateStatus = "AppUpdateStatus";
    public static final String APPLIST_COLUMN_AppType = "AppType";


    public DbHelper(Context context) {
        // Schema version 4. A device with no database gets onCreate, which already includes
        // AppUpdateStatus. A database stored under a lower version gets onUpgrade instead.
        super(context, DATABASE_NAME, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the full current schema for fresh installs. The column order here must match the
        // cursor positions 0 to 7 used by GetAllList and GetUpdateList, which find the last two
        // columns by name since onUpgrade appends AppUpdateStatus after AppType.
        StringBuilder query = new StringBuilder("CREATE TABLE ");

        query.append(TABLE_APP_LIST).append(" (");
        // Ids are assigned by SQLite. No writer here sets them, and the readers parse them back
        // from text.
        query.append(APPLIST_COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,");
        query.append(APPLIST_COLUMN_AppName).append(" TEXT, ");
        query.append(APPLIST_COLUMN_AppPackageName).append(" TEXT, ");
        query.append(APPLIST_COLUMN_AppSourceDir).append(" TEXT, ");
        query.append(APPLIST_COLUMN_AppVersion).append(" TEXT, ");
        query.append(APPLIST_COLUMN_AppUpdateVersion).append(" TEXT, ");
        query.append(APPLIST_COLUMN_AppInstalledDate).append(" TEXT, ");
        query.append(APPLIST_COLUMN_AppUpdateDate).append(" TEXT, ");
        query.append(APPLIST_COLUMN_AppUpdateStatus).append(" INTEGER, ");
        query.append(APPLIST_COLUMN_AppType).append(" INTEGER)");

        db.execSQL(query.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The same single ALTER runs for any older version, since it is the only upgrade step
        // defined.
        if (newVersion > oldVersion) {
            StringBuilder queryUpdate = new StringBuilder("ALTER TABLE ");

            queryUpdate.append(TABLE_APP_LIST).append(" ADD COLUMN ");
            // SQLite fills rows that already exist with the DEFAULT 0. Those rows then match
            // GetUpdateList(0) and are outside DeleteByPackageName's status-1 filter.
            queryUpdate.append(APPLIST_COLUMN_AppUpdateStatus).append(" INTEGER DEFAULT 0");

            db.execSQL(queryUpdate.toString());
        }
    }

    /**
     * Writes a row without AppUpdateStatus, so it holds NULL in a fresh schema or 0 where the
     * column came from onUpgrade; GetAllList reads both as 0. Closes the database on both paths
     * and returns true whenever no exception is thrown, whatever db.insert returned.
     */
    public boolean Insert(AppModel model) {
        // The database is opened before the try, so a failure to open reaches the caller as an
        // exception instead of a false result.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(APPLIST_COLUMN_AppName, model.getAppName());
            contentValues.put(APPLIST_COLUMN_AppPackageName, model.getAppPackageName());
            contentValues.put(APPLIST_COLUMN_AppSourceDir, model.getAppSourceDir());
            contentValues.put(APPLIST_COLUMN_AppVersion, model.getAppVersion());
            contentValues.put(APPLIST_COLUMN_AppUpdateVersion, model.getNewUpdate());
            contentValues.put(APPLIST_COLUMN_AppInstalledDate, model.getAppInstalledDate());
            contentValues.put(APPLIST_COLUMN_AppUpdateDate, model.getAppUpdateDate());
            contentValues.put(APPLIST_COLUMN_AppType, model.getAppType());
            db.insert(TABLE_APP_LIST, null, contentValues);
            db.close();
            return true;
        } catch (Exception e) {
            db.close();
            return false;
        }
    }

    /**
     * Works like Insert but also stores the model's update status, so the row can match
     * GetUpdateList and DeleteByPackageName. db.insert reports failure by returning -1 rather than
     * throwing. A true result therefore means only that no exception occurred.
     */
    public boolean InsertUpdateList(AppModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(APPLIST_COLUMN_AppName, model.getAppName());
            contentValues.put(APPLIST_COLUMN_AppPackageName, model.getAppPackageName());
            contentValues.put(APPLIST_COLUMN_AppSourceDir, model.getAppSourceDir());
            contentValues.put(APPLIST_COLUMN_AppVersion, model.getAppVersion());
            contentValues.put(APPLIST_COLUMN_AppUpdateVersion, model.getNewUpdate());
            contentValues.put(APPLIST_COLUMN_AppInstalledDate, model.getAppInstalledDate());
            contentValues.put(APPLIST_COLUMN_AppUpdateDate, model.getAppUpdateDate());
            contentValues.put(APPLIST_COLUMN_AppType, model.getAppType());
            contentValues.put(APPLIST_COLUMN_AppUpdateStatus, model.getAppUpdateStatus());
            db.insert(TABLE_APP_LIST, null, contentValues);
            db.close();
            return true;
        } catch (Exception e) {
            db.close();
            return false;
        }
    }

    /**
     * Overwrites every column but Id, status included, on all rows whose package name equals the
     * model's. When no row matches, nothing is written and it still returns true, whatever row
     * count db.update reports.
     */
    public boolean UpdateList(AppModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(APPLIST_COLUMN_AppName, model.getAppName());
            contentValues.put(APPLIST_COLUMN_AppPackageName, model.getAppPackageName());
            contentValues.put(APPLIST_COLUMN_AppSourceDir, model.getAppSourceDir());
            contentValues.put(APPLIST_COLUMN_AppVersion, model.getAppVersion());
            contentValues.put(APPLIST_COLUMN_AppUpdateVersion, model.getNewUpdate());
            contentValues.put(APPLIST_COLUMN_AppInstalledDate, model.getAppInstalledDate());
            contentValues.put(APPLIST_COLUMN_AppUpdateDate, model.getAppUpdateDate());
            contentValues.put(APPLIST_COLUMN_AppType, model.getAppType());
            contentValues.put(APPLIST_COLUMN_AppUpdateStatus, model.getAppUpdateStatus());
            // Rewrites the package's stored rows in place.
            db.update(TABLE_APP_LIST, contentValues, APPLIST_COLUMN_AppPackageName + "=?", new String[]{model.getAppPackageName()});
            db.close();
            return true;
        } catch (Exception e) {
            db.close();
            return false;
        }
    }

    /**
     * Builds one AppModel for each row of the given AppType. A type with no rows yields an empty
     * list.
     */
    public List<AppModel> GetAllList(int type) {
        List<AppModel> modelList = new ArrayList<AppModel>();
        // Sorting uses SQLite's default BINARY collation, so uppercase initials come first: "Zoom"
        // is listed before "alarm".
        String query = "SELECT * FROM APPLIST WHERE AppType=" + type + " ORDER BY AppName ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst is false on an empty result, so the loop never runs and the empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                AppModel model = new AppModel();
                // Columns 0 to 7 are read by position, in the order onCreate declares them.
                // AppUpdateStatus and AppType are read by name, as an upgraded table holds them
                // in the other order.
                model.setId(Integer.valueOf(cursor.getString(0)));
                model.setAppName(cursor.getString(1));
                model.setAppPackageName(cursor.getString(2));
                model.setAppSourceDir(cursor.getString(3));
                model.setAppVersion(cursor.getString(4));
                model.setNewUpdate(cursor.getString(5));
                // Both dates are stored as TEXT and parsed with Long.valueOf, so each row's dates
                // must hold decimal number strings.
                model.setAppInstalledDate(Long.valueOf(cursor.getString(6)));
                model.setAppUpdateDate(Long.valueOf(cursor.getString(7)));
                model.setAppUpdateStatus(cursor.getInt(cursor.getColumnIndex(APPLIST_COLUMN_AppUpdateStatus)));
                model.setAppType(Integer.valueOf(cursor.getString(cursor.getColumnIndex(APPLIST_COLUMN_AppType))));
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        // The models hold values already read out of the cursor, so they stay usable after it is
        // closed.
        cursor.close();
        return modelList;
    }

    /**
     * Mirrors GetAllList, with the same column reads and name order, but filters on
     * AppUpdateStatus instead of AppType.
     */
    public List<AppModel> GetUpdateList(int appUpdateStatus) {
        List<AppModel> modelList = new ArrayList<AppModel>();
        // Only rows whose status equals the argument come back. A row that Insert wrote into a
        // fresh schema holds NULL there, and NULL = 0 is not true in SQL, so even GetUpdateList(0)
        // skips it.
        String query = "SELECT * FROM APPLIST WHERE AppUpdateStatus = " + appUpdateStatus + " ORDER BY AppName ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                AppModel model = new AppModel();
                model.setId(Integer.valueOf(cursor.getString(0)));
                model.setAppName(cursor.getString(1));
                model.setAppPackageName(cursor.getString(2));
                model.setAppSourceDir(cursor.getString(3));
                model.setAppVersion(cursor.getString(4));
                model.setNewUpdate(cursor.getString(5));
                model.setAppInstalledDate(Long.valueOf(cursor.getString(6)));
                model.setAppUpdateDate(Long.valueOf(cursor.getString(7)));
                // Rows with a NULL status never reach this line because the WHERE clause excludes
                // them. The string here therefore always holds a number.
                model.setAppUpdateStatus(Integer.valueOf(cursor.getString(cursor.getColumnIndex(APPLIST_COLUMN_AppUpdateStatus))));
                model.setAppType(Integer.valueOf(cursor.getString(cursor.getColumnIndex(APPLIST_COLUMN_AppType))));
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return modelList;
    }


    /**
     * Deletes only this package's rows that have AppUpdateStatus 1. Rows with any other status,
     * including NULL, stay. Opening the database sits inside the try here, so an open failure is
     * also logged and returns false. It returns true even when no row matched.
     */
    public boolean DeleteByPackageName(String packageName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The package name is bound through the ? placeholder rather than pasted into the SQL
            // text.
            db.execSQL("Delete from " + TABLE_APP_LIST + " Where " + APPLIST_COLUMN_AppPackageName + "=? AND " + APPLIST_COLUMN_AppUpdateStatus + "=1", new Object[]{packageName});
            return true;
        } catch (Exception e) {
            Log.d("Delete islemi hata : ", String.valueOf(e));
            return false;
        }
    }

    /**
     * Empties the table but keeps its schema. With AUTOINCREMENT, SQLite keeps the highest Id used
     * so far, so new rows get Ids above those just deleted.
     */
    public boolean DeleteAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("Delete from " + TABLE_APP_LIST);
            return true;
        } catch (Exception e) {
            Log.d("Delete islemi hata : ", String.valueOf(e));
            return false;
        }
    }


}
