package wp.wattpad.create.publishing;

import java.util.Calendar;
import java.util.Date;

import wp.wattpad.AppState;
import wp.wattpad.util.notifications.local.models.WriterReminder;

class ScheduleReminderRunnable implements Runnable {
    final MyWorksManager manager;
    final String storyId;

    ScheduleReminderRunnable(MyWorksManager manager, String storyId) {
        this.manager = manager;
        this.storyId = storyId;
    }

    @Override
    public void run() {
        // Reminders after 5, 15 and 30 days (field 5 is Calendar.DATE)
        Calendar calendar = Calendar.getInstance();
        calendar.add(5, 5);
        AppState.getAppComponent().getLocalNotificationManager()
                .schedule(new WriterReminder(new Date(calendar.getTimeInMillis()), storyId,
                WriterReminder.ReminderStage.FIRST, manager.myWorksApi));
        // Adds to the already advanced calendar: 5 + 10 = 15 days from now.
        calendar.add(5, 10);
        AppState.getAppComponent().getLocalNotificationManager()
                .schedule(new WriterReminder(new Date(calendar.getTimeInMillis()), storyId,
                WriterReminder.ReminderStage.SECOND, manager.myWorksApi));
        // 15 + 15 = 30 days. Every reminder keeps the current time of day.
        calendar.add(5, 15);
        AppState.getAppComponent().getLocalNotificationManager()
                .schedule(new WriterReminder(new Date(calendar.getTimeInMillis()), storyId,
                WriterReminder.ReminderStage.THIRD, manager.myWorksApi));
    }
}
