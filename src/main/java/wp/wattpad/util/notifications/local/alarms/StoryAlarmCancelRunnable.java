package wp.wattpad.util.notifications.local.alarms;

/**
 * Tells the listener that the story notification will not be shown.
 */
class StoryAlarmCancelRunnable implements Runnable
{
    final StoryNotificationAlarm alarm;
    final NotificationAlarm.Listener listener;

    StoryAlarmCancelRunnable(StoryNotificationAlarm alarm, NotificationAlarm.Listener listener)
    {
        this.alarm = alarm;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.onAlarmCancelled(alarm);
    }
}
