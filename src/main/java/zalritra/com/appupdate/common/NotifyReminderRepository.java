/*
 * Switches a scheduled reminder on or off. Turning it on saves the status flag as true and takes
 * the selected day from the shared AppController. It turns that day into a repeat period, stores
 * the period back on the controller, and asks NotificationScheduler to fire AlarmReceiver at the
 * controller's hour and minute. Turning it off cancels that alarm and saves the flag as false.
 */
package zalritra.com.appupdate.common;

import android.content.Context;
import android.util.Log;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.models.NotifyDayModel;
import zalritra.com.appupdate.services.AlarmReceiver;
import zalritra.com.appupdate.services.NotificationScheduler;
import zalritra.com.appupdate.services.PreferenceUtil;

public class NotifyReminderRepository {
    public NotifyDayModel dayModel;
    public String TAG = NotifyReminderRepository.class.getSimpleName();
    public Context context;
    public AppController appController;

    /**
     * Takes the shared AppController once. Each call below then reads the current day, hour and
     * minute from it at call time.
     */
    public NotifyReminderRepository(Context context) {
        this.context = context;
        appController = AppController.getInstance();
    }

    public void OnNotificationReminder() {
        PreferenceUtil.commitBoolean(Enums.Settings.ReminderStatus.toString(), true);
        dayModel = appController.getSelectedNotifyDay();
        // The daily period is used when the selected day has no name; getNotifyDay() is only read
        // otherwise.
        appController.setPeriod(dayModel.getName() == null ? Enums.NotifyDay.Daily.getValue() : dayModel.getNotifyDay().getValue());
        Log.d("UpdateApp", "Period : " + appController.getPeriod());
        // The period is read back from the controller, so the alarm is scheduled with the value
        // stored just above.
        NotificationScheduler.setReminder(context, AlarmReceiver.class, appController.getHour(), appController.getMin(), appController.getPeriod());
    }

    public void OffNotificationReminder() {
        NotificationScheduler.cancelReminder(context, AlarmReceiver.class);
        PreferenceUtil.commitBoolean(Enums.Settings.ReminderStatus.toString(), false);
    }
}
