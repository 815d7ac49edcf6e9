/*
 * Registers, and removes, one repeating wake-up alarm that broadcasts an explicit intent to the
 * given receiver class. Both paths build the same PendingIntent, so cancelReminder matches what
 * setReminder registered.
 */
package zalritra.com.appupdate.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules and cancels the repeating reminder alarm that reaches the given receiver.
 */
public class NotificationScheduler {
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;

    /**
     * The first alarm goes off at the next hour:minute, then every period minutes.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min, int period) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already past today moves to tomorrow. At 10:30, hour 9 and minute 0 give 09:00
        // today, which is before now, so the first alarm is 09:00 the next day.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Minutes are turned into milliseconds, with a long factor so the product cannot overflow
        // int: 1440 gives 86,400,000.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), period * 60 * 1000L,
                getPendingIntent(context, cls));
    }

    public static void cancelReminder(Context context, Class<?> cls) {
        PendingIntent pendingIntent = getPendingIntent(context, cls);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // The PendingIntent itself is cancelled as well, not only the alarm.
        pendingIntent.cancel();
    }

    private static PendingIntent getPendingIntent(Context context, Class<?> cls) {
        // A fixed request code and the receiver class identify the alarm, so a new setReminder for
        // the same class replaces the old one.
        return PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, new Intent(context, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
