/*
 * Holds what the app knows about one installed package: name, icon, package name, source
 * directory, version string, install and last-update times, plus an update status, type, id and a
 * newUpdate string filled in later through setters. Three comparators, held in static fields,
 * order lists of these objects. They take Object and cast, so any element that is not an AppModel
 * throws ClassCastException. Only sortByAppName is reachable from outside the class.
 */
package zalritra.com.appupdate.models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Comparator;

public class AppModel implements Serializable {

    private Drawable appIcon;
    private String appName;
    private String appPackageName;
    private String appSourceDir;
    private int appUpdateStatus;
    private long appUpdateDate;
    private String appVersion;
    private long appInstalledDate;
    private int appType;
    private int id;
    private String newUpdate;

    /**
     * Leaves appUpdateStatus, appType and id at 0 and newUpdate null; the eight-argument form also
     * sets the status at construction.
     */
    public AppModel(String appName,Drawable appIcon,String appPackageName,String appSourceDir,String appVersion,long appInstalledDate,long appLastTimeUpdate){
        this.appName = appName;
        this.appIcon = appIcon;
        this.appPackageName = appPackageName;
        this.appSourceDir = appSourceDir;
        this.appVersion = appVersion;
        this.appInstalledDate = appInstalledDate;
        // The parameter named appLastTimeUpdate is stored as appUpdateDate, which getAppUpdateDate
        // returns and the update-date comparator reads.
        this.appUpdateDate = appLastTimeUpdate;
    }

    /**
     * Leaves every field at its default, null references and 0 numbers, so getAppName returns null
     * until it is set.
     */
    public AppModel() {
    }

    public AppModel(String appName,Drawable appIcon,String appPackageName,String appSourceDir,String appVersion,long appInstalledDate,long appLastTimeUpdate,int appUpdateStatus){
        this.appName = appName;
        this.appIcon = appIcon;
        this.appPackageName = appPackageName;
        this.appSourceDir = appSourceDir;
        this.appVersion = appVersion;
        this.appInstalledDate = appInstalledDate;
        this.appUpdateDate = appLastTimeUpdate;
        this.appUpdateStatus = appUpdateStatus;
    }

    public int getAppUpdateStatus() {
        return appUpdateStatus;
    }

    public void setAppUpdateStatus(int appUpdateStatus) {
        this.appUpdateStatus = appUpdateStatus;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppSourceDir() {
        return appSourceDir;
    }

    public void setAppSourceDir(String appSourceDir) {
        this.appSourceDir = appSourceDir;
    }

    public long getAppUpdateDate() {
        return appUpdateDate;
    }

    public void setAppUpdateDate(long appUpdateDate) {
        this.appUpdateDate = appUpdateDate;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Shared, stateless instances; sortByAppName is public and non-final, so any code can replace
     * it.
     */
    public static Comparator<Object> sortByAppName = new SortByAppName();
    private static Comparator<Object> sortByAppInstalledDate = new SortByAppInstalledDate();
    private static Comparator<Object> sortByAppUpdateDate = new SortByAppUpdateDate();

    /**
     * Orders by last-update time, newest first, because obj2 is compared against obj1. Example:
     * update times 100 and 200 give Long(200).compareTo(100) = 1, so the 200 entry sorts ahead.
     */
    private static class SortByAppUpdateDate implements Comparator<Object>{
        @Override
        public int compare(Object obj1, Object obj2) {
            // Long.compareTo returns the sign directly, with no subtraction that could overflow on
            // far-apart values.
            return Long.valueOf(((AppModel)obj2).getAppUpdateDate()).compareTo(Long.valueOf(((AppModel)obj1).getAppUpdateDate()));
        }
    }

    private static class SortByAppName implements Comparator<Object> {

        @Override
        public int compare(Object object1, Object object2) {
            // Upper-casing both names makes the order case-insensitive, so "apple" and "Apple"
            // compare equal; a null name throws NullPointerException.
            String appName1 =((AppModel)object1).getAppName().toUpperCase();
            String appName2 =((AppModel)object2).getAppName().toUpperCase();
            return appName1.compareTo(appName2);
        }
    }

    /**
     * Compares install dates, ascending, so the oldest install comes first.
     */
    private static class SortByAppInstalledDate implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {
            return Long.valueOf(((AppModel)obj1).getAppInstalledDate()).compareTo(Long.valueOf(((AppModel)obj2).getAppInstalledDate()));
        }
    }

    public long getAppInstalledDate() {
        return appInstalledDate;
    }

    public void setAppInstalledDate(long appInstalledDate) {
        this.appInstalledDate = appInstalledDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewUpdate() {
        return newUpdate;
    }

    public void setNewUpdate(String newUpdate) {
        this.newUpdate = newUpdate;
    }
}
