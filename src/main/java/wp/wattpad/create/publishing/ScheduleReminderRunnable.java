/*
 * Schedules three local reminder alarms for a story, counted from now. Each alarm is built with
 * the story id, its FIRST/SECOND/THIRD type and the manager's connectionUtils, and is handed to
 * the local notification manager.
 */
package wp.wattpad.create.publishing;

import java.util.Calendar;
import java.util.Date;

import wp.wattpad.AppState;
import wp.wattpad.util.notifications.local.alarms.CreateNotificationAlarm;

class ScheduleReminderRunnable implements Runnable {
    final MyWorksManager manager;
    final String storyId;

    ScheduleReminderRunnable(MyWorksManager manager, String storyId) {
        this.manager = manager;
        this.storyId = storyId;
    }

    @Override
    public void run() {
        // Reminders after 5, 15 and 30 days
        Calendar calendar = Calendar.getInstance();
        // The alarm date is read from the calendar right after this add.
        calendar.add(Calendar.DATE, 5);
        AppState.getAppComponent().getLocalNotificationManager()
                .scheduleNotificationAlarm(new CreateNotificationAlarm(new Date(calendar.getTimeInMillis()), storyId,
                CreateNotificationAlarm.CreateAlarmType.FIRST, manager.connectionUtils));
        // The same calendar object is advanced, so the offsets add up: 5 + 10 = 15 days from now.
        calendar.add(Calendar.DATE, 10);
        AppState.getAppComponent().getLocalNotificationManager()
                .scheduleNotificationAlarm(new CreateNotificationAlarm(new Date(calendar.getTimeInMillis()), storyId,
                CreateNotificationAlarm.CreateAlarmType.SECOND, manager.connectionUtils));
        // 5 + 10 + 15 = 30 days from now. Reordering or resetting the calendar would change all
        // later dates.
        calendar.add(Calendar.DATE, 15);
        AppState.getAppComponent().getLocalNotificationManager()
                .scheduleNotificationAlarm(new CreateNotificationAlarm(new Date(calendar.getTimeInMillis()), storyId,
                CreateNotificationAlarm.CreateAlarmType.THIRD, manager.connectionUtils));
    }
}
