package wp.wattpad.util.notifications.local.alarms;

/**
 * Tells the alarm's listener that the create notification will not be shown.
 */
class CreateAlarmCancelRunnable implements Runnable
{
    final CreateAlarmStoryLoadListener loadListener;

    CreateAlarmCancelRunnable(CreateAlarmStoryLoadListener loadListener)
    {
        this.loadListener = loadListener;
    }

    @Override
    public void run()
    {
        loadListener.listener.onAlarmCancelled(loadListener.alarm);
    }
}
