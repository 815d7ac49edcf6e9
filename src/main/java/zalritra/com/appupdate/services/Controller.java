/*
 * Reads installed apps from the PackageManager into AppModel objects. It also decides whether a
 * server answer means a newer version, and holds small Play Store and launcher-badge helpers.
 * GetAppList filters packages by the system flag, builds each model through
 * getAppDetailByPackageName, and sorts the result by name. IsNewVersion is static, so callback
 * code can call it without an instance.
 */
package zalritra.com.appupdate.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.Constants;
import zalritra.com.appupdate.models.AdGameModel;
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.models.CheckAppVersionModel;
import zalritra.com.appupdate.models.Enums;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads installed apps from the PackageManager and holds the store and badge helpers the screens
 * share.
 */
public class Controller {
    public String TAG = Controller.class.getSimpleName();
    public Context context;

    public Controller(Context context) {
        this.context = context;
    }

    /**
     * An app that is not installed gives an empty model.
     */
    public AppModel getAppDetailByPackageName(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // A package missing at lookup time is not an error for callers: they get an empty AppModel
        // instead.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            ApplicationInfo app = packageInfo.applicationInfo;
            return new AppModel(app.loadLabel(packageManager).toString(), app.loadIcon(packageManager), packageName,
                    app.sourceDir, packageInfo.versionName, packageInfo.firstInstallTime, packageInfo.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, String.valueOf(e));
            return new AppModel();
        }
    }

    /**
     * The installed system apps, or the user apps, sorted by name.
     */
    public List<AppModel> GetAppList(boolean systemApps) {
        List<AppModel> appModels = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // An app is kept when its system flag matches the request. An app with FLAG_SYSTEM set
            // and systemApps false gives true != false, so it is skipped.
            if (((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) == systemApps) {
                // This is a second lookup by name, so a package removed in between yields an empty
                // model in the list.
                appModels.add(getAppDetailByPackageName(app.packageName));
            }
        }
        Collections.sort(appModels, AppModel.sortByAppName);
        return appModels;
    }

    /**
     * True when the server knows the app and its store version is another than the installed one.
     */
    public static boolean IsNewVersion(AppModel appModel, CheckAppVersionModel result) {
        // A null answer, a null or empty version, and the NotFoundApp marker all mean no update.
        String onlineVersion = result == null ? null : result.getVersion();
        // Only inequality is tested. Installed "1.2" against server "1.3" gives true, and against
        // "1.2" gives false. A lower server version, such as "1.1", also gives true.
        return onlineVersion != null && !onlineVersion.isEmpty()
                && !onlineVersion.equals(Enums.Error.NotFoundApp.toString())
                && !onlineVersion.equals(appModel.getAppVersion());
    }

    /**
     * The maker's promoted apps, built in code as MockData builds its items.
     */
    public List<AdGameModel> GetAdGameList() {
        List<AdGameModel> adGameModels = new ArrayList<>();

        AdGameModel adGameModel = new AdGameModel();
        adGameModel.setId(1);
        adGameModel.setIcon(String.valueOf(R.mipmap.icon_device));
        adGameModel.setTitle("My Android");
        // The store link is built from the package name constant.
        adGameModel.setAppUrl("https://play.google.com/store/apps/details?id=" + Constants.MY_ANDROID_PACKAGE_NAME);
        adGameModels.add(adGameModel);

        return adGameModels;
    }

    public static void GoPlayStore(Context context, String appUrl) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }

    public void ClearBadge() {
        try {
            // Launchers without badge support throw. The exception is logged and otherwise
            // ignored.
            Badges.removeBadge(context);
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.d("Badge Error :", badgesNotSupportedException.getMessage());
        }
    }
}
