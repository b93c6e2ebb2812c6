/*
 * Carries a finished notification and the load listener that holds both the alarm and its
 * listener. When run, it reports that alarm as displayed with the notification, reading alarm and
 * listener from the load listener at that moment.
 */
package wp.wattpad.util.notifications.local.alarms;

import wp.wattpad.util.notifications.common.WattpadNotification;

/**
 * Hands the built create notification to the alarm's listener for display.
 */
class CreateAlarmReadyRunnable implements Runnable
{
    final CreateAlarmStoryLoadListener loadListener;
    final WattpadNotification notification;

    CreateAlarmReadyRunnable(CreateAlarmStoryLoadListener loadListener, WattpadNotification notification)
    {
        this.loadListener = loadListener;
        this.notification = notification;
    }

    @Override
    public void run()
    {
        loadListener.listener.onAlarmDisplayed(loadListener.alarm, notification);
    }
}
