/*
 * Robolectric tests of the background update check. runCheckFromAlarm schedules the reminder
 * alarm, fires its pending intent, and runs the CheckService that this started. It then waits
 * until AppController holds a saved new-version list. Each test first installs packages, and may
 * change the store data or serve an error page through AppTest helpers. It then checks which
 * package names were saved and whether a notification opening AppUpdateListActivity was posted.
 */
package zalritra.com.appupdate.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeSet;

import zalritra.com.appupdate.AppController;
import zalritra.com.appupdate.AppTest;
import zalritra.com.appupdate.activities.AppUpdateListActivity;
import zalritra.com.appupdate.common.NotifyReminderRepository;

public class CheckServiceTest extends AppTest {

    /** The reminder's alarm goes off; the service it starts runs until it has saved its list. */
    private static NotificationManager runCheckFromAlarm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new NotifyReminderRepository(app).OnNotificationReminder();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // Idling the main looper lets whatever the alarm's pending intent triggers run, so the
        // service start is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is created and
        // given a start command by hand (flags 0, start id 1) with the recorded intent.
        Robolectric.buildService(CheckService.class, service).create().startCommand(0, 1);
        // The list stays null until the check saves it. A non-null list therefore marks the end of
        // the check, even when the list is empty.
        waitFor(() -> AppController.getInstance().getNewVersionAppList() != null);
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmCheckSavesAppsWithAnotherVersionAndNotifies() throws Exception {
        // Of the four installs only Notes is saved, together with the app's own package. The
        // checks may finish in any order, so the names are compared as sets.
        installApp("com.example.notes", "Notes", "2.0", false);
        installApp("com.example.camera", "Camera", "5.0", false);
        installApp("com.example.private", "Private", "1.0", false);
        installApp("com.android.settings", "Settings", "1.0", true);
        // Taking the count before the check means the difference measures only the threads this
        // check adds.
        long dispatchers = dispatcherThreads();
        NotificationManager notifications = runCheckFromAlarm();
        // The four checks share one request queue, whose four network threads stay up.
        assertTrue(dispatcherThreads() - dispatchers <= 4);

        List<String> saved = AppController.getInstance().getNewVersionAppList();
        assertEquals(new TreeSet<>(List.of("com.artemitsoftapp.appupdate", "com.example.notes")), new TreeSet<>(saved));
        // The size check catches a duplicate name that the set comparison would hide.
        assertEquals(2, saved.size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(notification);
        // The intent saved in the notification's content intent must open the update list screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppUpdateListActivity.class.getName(), open.getComponent().getClassName());
    }

    private static long dispatcherThreads() {
        // Counts the live threads that are Volley NetworkDispatcher instances.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void answerThatIsNotJsonCountsAsFailedAndTheCheckEnds() throws Exception {
        // With the error page served, each answer is not JSON. The check must still end with an
        // empty list rather than a null one, and post nothing.
        serveErrorPage();
        installApp("com.example.notes", "Notes", "2.0", false);
        NotificationManager notifications = runCheckFromAlarm();
        assertTrue(AppController.getInstance().getNewVersionAppList().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void noNotificationWhenNoAppHasAnotherVersion() throws Exception {
        // Giving the app's own package the same store version as its version label leaves no
        // installed package with a different version. The saved list is empty and no notification
        // is posted.
        data.setProperty("version.com.artemitsoftapp.appupdate", "1.0.43");
        installApp("com.example.camera", "Camera", "5.0", false);
        NotificationManager notifications = runCheckFromAlarm();
        assertTrue(AppController.getInstance().getNewVersionAppList().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
