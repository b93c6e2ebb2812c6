package wp.wattpad.util.notifications.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.util.notifications.local.alarms.SignUpNotificationAlarm;

/** Job 51: a local reminder sets an alarm, and the alarm going off shows the notification. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationSchedulerTest {

    @Test
    public void reminderSetsAnAlarmAndItsAlarmShowsTheNotification() {
        Context context = AppState.getContext();
        LocalNotificationScheduler scheduler = AppState.getAppComponent().getLocalNotificationManager();
        long at = System.currentTimeMillis() + 60_000L;
        scheduler.scheduleNotificationAlarm(new SignUpNotificationAlarm(new Date(at)));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(at, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        scheduler.handleNotificationAlarm(904);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(904));
    }
}
