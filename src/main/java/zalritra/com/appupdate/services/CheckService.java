/*
 * Runs one background version check per start command. It reads the installed user apps and sends
 * one asynchronous request per package. Success and failure both go through onAnswer, which counts
 * answers. After the last answer the service publishes the packages with another store version to
 * AppController, posts a notification if there are any, and stops itself. newVersionAppList and
 * answered are reset at each start.
 */
package zalritra.com.appupdate.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.activities.AppUpdateListActivity;
import zalritra.com.appupdate.models.AppModel;
import zalritra.com.appupdate.models.CheckAppVersionModel;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Background check: asks the server for every installed user app, saves the packages with another
 * store version and, when there are any, posts a notification that opens the update list.
 */
public class CheckService extends Service {
    public static final String CHANNEL_ID = "AppUpdate";
    public static final int NOTIFICATION_ID = 1;
    /**
     * Package names of the apps whose store version differs from the installed one.
     */
    public List<String> newVersionAppList = new ArrayList<>();
    public List<AppModel> appModels = new ArrayList<>();
    private int answered;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appModels = new Controller(this).GetAppList(false);
        // The list and the counter are reset so one run's results do not carry into the next.
        newVersionAppList.clear();
        answered = 0;
        for (AppModel appModel : appModels) {
            new AsyncVersionChecker(getApplicationContext(), new AsyncVersionChecker.VolleyCallback<CheckAppVersionModel>() {
                @Override
                public void onSuccess(CheckAppVersionModel result) {
                    if (Controller.IsNewVersion(appModel, result)) {
                        newVersionAppList.add(appModel.getAppPackageName());
                    }
                    onAnswer();
                }

                @Override
                public void onFailure(VolleyError error) {
                    onAnswer();
                }
            }).execute(appModel.getAppPackageName());
        }
        // With no user apps no callback comes. onAnswer then raises answered to 1, which is not
        // below size 0, so the service publishes an empty list and stops.
        if (appModels.isEmpty()) {
            onAnswer();
        }
        // The service is not restarted if the system kills it during a run.
        return START_NOT_STICKY;
    }

    private void onAnswer() {
        // With 4 apps, the first three answers return here. The fourth makes answered 4, and the
        // code below runs.
        if (++answered < appModels.size()) {
            return;
        }
        // Published even when empty, so the earlier list is replaced.
        AppController.getInstance().setNewVersionAppList(newVersionAppList);
        if (!newVersionAppList.isEmpty()) {
            showNotification();
        }
        stopSelf();
    }

    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel. Creating one that already exists leaves
        // it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Tapping the notification opens AppUpdateListActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, AppUpdateListActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_update)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tvNewUpdateAvailable))
                .setNumber(newVersionAppList.size())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id makes each run replace the previous notification rather than add another.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
