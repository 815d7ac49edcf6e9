package zalritra.com.appupdate.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zalritra.com.appupdate.AppController;

/**
 * Reached by the reminder alarm; starts the background update check.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppController.getInstance().startCheckService();
    }
}
