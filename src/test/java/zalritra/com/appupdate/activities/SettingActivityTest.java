/*
 * Checks the settings list: the reminder switch, the notify period and language dialogs, the auto
 * update switch and the promoted apps row. Rows are rebuilt from the adapter with row() each time
 * they are read, so each read shows the current settings. Row clicks go through the list's
 * performItemClick, with the row index as both position and id. Alarms are read from both the
 * activity's and the application's AlarmManager. confirmOnNewScreen reopens settings to show that
 * a saved choice comes back.
 */
package zalritra.com.appupdate.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.R;
import zalritra.com.appupdate.common.PreferencesKeys;
import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.PreferenceUtil;

public class SettingActivityTest extends AppTest {
    private SettingActivity settings;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The alarms scheduled through the activity's or the application's AlarmManager. */
    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (Context context : List.of(settings, settings.getApplicationContext())) {
            alarms.addAll(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
        }
        return alarms;
    }

    private View row(int position) {
        ListView list = settings.findViewById(R.id.lvSettings);
        // A new row from the adapter, built without a convert view, so it reflects the settings as
        // they are now.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void choose(int row, int listId, int choice) {
        ListView list = settings.findViewById(R.id.lvSettings);
        // The row index serves as both position and id.
        list.performItemClick(row(row), row, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(listId);
        // Tapping a choice only checks it; the positive button below is what applies it.
        choices.performItemClick(null, choice, choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work that the OK press posted to the main looper before the test reads the outcome.
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the row's dialog on a new Settings screen and presses OK without a tap. */
    private void confirmOnNewScreen(int row) {
        // No item is tapped, so the dialog's preselected item is what gets saved. The checks after
        // this call therefore show whether the saved choice was restored.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.lvSettings)).performItemClick(row(row), row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void reminderSwitchSchedulesAndCancelsTheAlarm() {
        View reminder = row(0);
        reminder.findViewById(R.id.swBtn).performClick();
        // The reminder starts on: after one click the stored value is false, even though an unset
        // key would read true here.
        assertFalse(PreferenceUtil.getBoolean(Enums.Settings.ReminderStatus.toString(), true));
        assertEquals("Off", text(reminder, R.id.tvRowSubTitle));
        // The icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.ic_notifications_off, shadowOf(((android.widget.ImageView) reminder.findViewById(R.id.ivRowImage))
                .getDrawable()).getCreatedFromResId());
        assertTrue(scheduled().isEmpty());

        reminder.findViewById(R.id.swBtn).performClick();
        assertTrue(PreferenceUtil.getBoolean(Enums.Settings.ReminderStatus.toString(), false));
        // 1440 minutes is one day, so the reminder repeats daily.
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled().get(0);
        assertEquals(1440 * 60_000L, alarm.getIntervalMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger falls at 12:30 local time and less than a day ahead, so it is the next
        // 12:30 from now.
        assertEquals(12, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, first.get(Calendar.MINUTE));
        long fromNow = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(fromNow > 0 && fromNow <= 86_400_000L);

        reminder.findViewById(R.id.swBtn).performClick();
        // A third click turns the reminder off again and removes its alarm.
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void notifyPeriodDialogSavesAndReschedules() {
        ListView list = settings.findViewById(R.id.lvSettings);
        list.performItemClick(row(1), 1, 1);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listRingtone);
        // There are five period choices, and the first is checked by default.
        assertEquals(5, choices.getAdapter().getCount());
        assertEquals(0, choices.getCheckedItemPosition());
        // This first dialog is dismissed so that the one choose() opens becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        choose(1, R.id.listRingtone, 2);
        assertEquals("Every five days", text(row(1), R.id.tvRowSubTitle));
        // Choice 2 is every five days: 7200 minutes is 120 hours, or five days, and the alarm now
        // uses that interval.
        assertEquals(7200 * 60_000L, scheduled().get(0).getIntervalMs());
        list.performItemClick(row(1), 1, 1);
        // Reopening the dialog checks the saved choice.
        assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listRingtone)).getCheckedItemPosition());

        confirmOnNewScreen(1);
        assertEquals("Every five days", text(row(1), R.id.tvRowSubTitle));
        // Pressing OK on the untouched dialog keeps five days, both in the subtitle and in the
        // alarm.
        assertEquals(7200 * 60_000L, scheduled().get(0).getIntervalMs());
    }

    @Test
    public void notifyPeriodChangeSchedulesNothingWhileReminderIsOff() {
        // The reminder is switched off first; the new period is still saved and shown, but no
        // alarm is made.
        row(0).findViewById(R.id.swBtn).performClick();
        choose(1, R.id.listRingtone, 4);
        assertEquals("Monthly", text(row(1), R.id.tvRowSubTitle));
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void autoUpdateSwitchIsStoredAndShownOnReopen() {
        // Row 4 is auto update; it starts on, so one click stores false.
        row(4).findViewById(R.id.swBtn).performClick();
        assertFalse(AppController.getInstance().getSettingsKey(Enums.Settings.AutoAppUpdate.name()));
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View autoUpdate = row(4);
        assertFalse(((Switch) autoUpdate.findViewById(R.id.swBtn)).isChecked());
        // The reopened row reads the stored value back for both the switch and the subtitle.
        assertEquals("Does not check this app for updates", text(autoUpdate, R.id.tvRowSubTitle));
        autoUpdate.findViewById(R.id.swBtn).performClick();
        assertTrue(AppController.getInstance().getSettingsKey(Enums.Settings.AutoAppUpdate.name()));
    }

    @Test
    public void languageDialogSavesAppliesAndRestartsTheApp() {
        // Locale.setDefault is global to the JVM, so the old value is restored in finally for the
        // tests that run later.
        Locale before = Locale.getDefault();
        try {
            ListView list = settings.findViewById(R.id.lvSettings);
            list.performItemClick(row(3), 3, 3);
            ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.listLanguage);
            // Eight languages, with English checked before any change.
            assertEquals(8, languages.getAdapter().getCount());
            assertEquals("English", languages.getAdapter().getItem(languages.getCheckedItemPosition()).toString());
            ShadowDialog.getLatestDialog().dismiss();

            // Index 4 is French.
            choose(3, R.id.listLanguage, 4);
            assertEquals("French", AppController.getInstance().getSelectedLanguage().getName());
            assertEquals("French", text(row(3), R.id.tvRowSubTitle));
            assertEquals("fr", Locale.getDefault().getLanguage());
            Intent restart = shadowOf(settings).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            // Only the CLEAR_TASK bit is required; other flags may be set as well.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // Applying a language restarts the app from the splash and finishes this screen.
            assertTrue(settings.isFinishing());

            confirmOnNewScreen(3);
            assertEquals("French", AppController.getInstance().getSelectedLanguage().getName());
            assertEquals("French", text(row(3), R.id.tvRowSubTitle));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void promotedAppsRowShowsWithShowMyAdAndOpensTheStorePage() {
        // The promoted row is hidden before SHOW_MY_AD is committed as true.
        assertEquals(View.GONE, settings.findViewById(R.id.llAdGame).getVisibility());
        PreferenceUtil.commitBoolean(PreferencesKeys.SHOW_MY_AD, true);
        // A new screen is built because the flag is read when the screen is set up.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llAdGame).getVisibility());
        RecyclerView promoted = settings.findViewById(R.id.rvHorizontalList);
        // The holder is created and bound by hand, so row 0 can be read without a layout pass of
        // the RecyclerView.
        RecyclerView.ViewHolder holder = promoted.getAdapter().createViewHolder(promoted, 0);
        promoted.getAdapter().bindViewHolder(holder, 0);
        assertEquals(1, promoted.getAdapter().getItemCount());
        assertEquals("My Android", text(holder.itemView, R.id.tvRowAdName));
        holder.itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.artemitsoftapp.myandroid",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
