/*
 * Passes the outcome of NotificationAlarm.dispatch back to the scheduler.
 * LocalNotificationScheduler.showNotification creates one of these per dispatch, and each keeps
 * that scheduler so a failed display can drop the stored record through removeAlarm. Both
 * callbacks send the same analytics shape as the scheduler's click handler, with a story id added
 * for Story and Create alarms.
 */
package wp.wattpad.util.notifications.local;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.common.NotificationUtils;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.notifications.local.alarms.CreateNotificationAlarm;
import wp.wattpad.util.notifications.local.alarms.NotificationAlarm;
import wp.wattpad.util.notifications.local.alarms.StoryNotificationAlarm;

/**
 * Receives the outcome of NotificationAlarm.dispatch. On success it posts the notification and
 * sends a foreground event. Otherwise it drops the stored entry and sends an error event.
 */
class NotificationDisplayCallback
	implements NotificationAlarm.Listener
{
	NotificationDisplayCallback(LocalNotificationScheduler notificationScheduler)
	{
		scheduler = notificationScheduler;
	}

	/**
	 * Posts the notification under the WattpadNotification's own id and leaves the stored alarm in
	 * place, so handleNotificationClick can still find it and remove it.
	 */
	@Override
	public void onAlarmDisplayed(NotificationAlarm alarm, WattpadNotification notification)
	{
		NotificationUtils.showNotification(AppState.getContext(), notification.getId(), notification.build());
		Logger.log(LocalNotificationScheduler.TAG, "showNotification", LogCategory.OTHER, "Displayed: " + alarm);
		// Unlike the click handler, this has no UntrackedNotificationAlarm check, so those alarms
		// also send a foreground event.
		if (alarm instanceof StoryNotificationAlarm)
		{
			StoryNotificationAlarm localStoryNotification = (StoryNotificationAlarm)alarm;
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "foreground", new KeyValuePair[] { new KeyValuePair("push_type", localStoryNotification.getType().toString()), new KeyValuePair("storyid", localStoryNotification.getStoryId()) });
		}
		else if (alarm instanceof CreateNotificationAlarm)
		{
			CreateNotificationAlarm localCreateNotification = (CreateNotificationAlarm)alarm;
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "foreground", new KeyValuePair[] { new KeyValuePair("push_type", localCreateNotification.getType().toString()), new KeyValuePair("storyid", localCreateNotification.getStoryId()) });
		}
		else
		{
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "foreground", new KeyValuePair[] { new KeyValuePair("push_type", alarm.getType().toString()) });
		}
	}

	/**
	 * The log is labelled showNotification because that scheduler method started the dispatch.
	 * Only the stored record is removed here; no AlarmManager entry or PendingIntent is cancelled.
	 */
	@Override
	public void onAlarmCancelled(NotificationAlarm alarm)
	{
		Logger.warn(LocalNotificationScheduler.TAG, "showNotification", LogCategory.OTHER, "Failed to display " + alarm + " , most likely to do unmet display conditions.");
		// After this, handleNotificationAlarm and handleNotificationClick no longer find the alarm
		// and only log a warning.
		scheduler.removeAlarm(alarm);
		if (alarm instanceof StoryNotificationAlarm)
		{
			StoryNotificationAlarm localStoryNotification = (StoryNotificationAlarm)alarm;
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "error", new KeyValuePair[] { new KeyValuePair("push_type", localStoryNotification.getType().toString()), new KeyValuePair("storyid", localStoryNotification.getStoryId()) });
		}
		else if (alarm instanceof CreateNotificationAlarm)
		{
			CreateNotificationAlarm localCreateNotification = (CreateNotificationAlarm)alarm;
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "error", new KeyValuePair[] { new KeyValuePair("push_type", localCreateNotification.getType().toString()), new KeyValuePair("storyid", localCreateNotification.getStoryId()) });
		}
		else
		{
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "error", new KeyValuePair[] { new KeyValuePair("push_type", alarm.getType().toString()) });
		}
	}

	/**
	 * Package-private and final, so each callback reports to the scheduler that created it.
	 */
	final LocalNotificationScheduler scheduler;
}
