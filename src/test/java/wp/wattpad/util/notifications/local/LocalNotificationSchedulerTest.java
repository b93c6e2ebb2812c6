/*
 * Schedules a sign-up reminder through the app's local notification manager and fires it through
 * the shadow AlarmManager. The first test checks the alarm time and that firing posts a
 * notification with id 904. The second test keeps the reminder, logs in, and fires the alarm. It
 * then checks that nothing is shown and that the kept reminders no longer hold it. goOff sends the
 * scheduled PendingIntent and then idles the main looper, so broadcast handling has finished
 * before the checks.
 */
package wp.wattpad.util.notifications.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.notifications.local.alarms.SignUpNotificationAlarm;

/**
 * A local reminder sets an alarm, and the alarm going off shows the notification; the
 * sign-up reminder's alarm going off once someone is signed in shows nothing and drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationSchedulerTest extends WebApiTest {

    @Test
    public void reminderSetsAnAlarmAndItsAlarmShowsTheNotification() throws Exception {
        Context context = AppState.getContext();
        // One minute ahead keeps the alarm in the future, and the shadow records the exact trigger
        // time, which must equal this value.
        long at = System.currentTimeMillis() + 60_000L;
        AppState.getAppComponent().getLocalNotificationManager().scheduleNotificationAlarm(new SignUpNotificationAlarm(new Date(at)));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm reads the alarm without removing it, so goOff below finds the
        // same one.
        assertEquals(at, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        goOff(alarms);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 904 is the notification id both tests look for.
        assertNotNull(shadowOf(notifications).getNotification(904));
    }

    @Test
    public void signUpReminderGoingOffWhenSignedInShowsNothing() throws Exception {
        Context context = AppState.getContext();
        AppState.getAppComponent().getLocalNotificationManager().scheduleNotificationAlarm(
                new SignUpNotificationAlarm(new Date(System.currentTimeMillis() + 60_000L)));
        // Reminders are kept in preferences as JSON text, so finding the id field shows this one
        // was saved before the alarm fires.
        assertTrue(AppPreferences.getLocalNotifications().contains("\"notification_id\":904"));
        // Being logged in when the alarm fires is the state this test checks.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));

        goOff((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(904));
        // The reminder is dropped from the kept ones.
        assertFalse(AppPreferences.getLocalNotifications().contains("\"notification_id\":904"));
    }

    /** The alarm's broadcast reaches the app's receiver, as when its time comes. */
    private static void goOff(AlarmManager alarms) throws PendingIntent.CanceledException {
        // send() delivers the PendingIntent directly, without advancing the clock, and throws
        // CanceledException if the intent was cancelled.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        // Idling runs the receiver and any work it posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
