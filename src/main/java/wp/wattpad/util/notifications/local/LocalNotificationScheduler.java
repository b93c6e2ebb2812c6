/*
 * Schedules local notifications with AlarmManager and keeps a persisted record of them as a JSON
 * array in AppPreferences. Each alarm is tied to a broadcast PendingIntent for
 * LocalNotificationAlarmReceiver whose request code is the alarm's notification id. The stored
 * set, reloaded on every call, is what handleNotificationAlarm and handleNotificationClick search.
 * An alarm must therefore be stored before it fires or is clicked, or those lookups only log a
 * warning. Display goes through NotificationAlarm.dispatch with a NotificationDisplayCallback,
 * which removes the record when display fails.
 */
package wp.wattpad.util.notifications.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.common.NotificationUtils;
import wp.wattpad.util.notifications.local.alarms.CreateNotificationAlarm;
import wp.wattpad.util.notifications.local.alarms.NotificationAlarm;
import wp.wattpad.util.notifications.local.alarms.NotificationAlarmType;
import wp.wattpad.util.notifications.local.alarms.StoryNotificationAlarm;
import wp.wattpad.util.notifications.local.alarms.UntrackedNotificationAlarm;

public class LocalNotificationScheduler
{
	public LocalNotificationScheduler()
	{
		context = AppState.getContext();
		alarmManager = (AlarmManager)context.getSystemService("alarm");
	}

	public void scheduleNotificationAlarm(NotificationAlarm alarm)
	{
		Date now = new Date();
		// An alarm whose display time has already passed is shown at once instead of being
		// scheduled. It is stored first so the display callback or a later click can still find
		// and remove it.
		if (alarm.getDisplayTime().before(now))
		{
			Logger.info(TAG, "scheduleNotificationAlarm", LogCategory.OTHER, "Notification scheduled to be shown in the past. It is being shown now.");
			unscheduleNotificationAlarm(alarm);
			storeAlarm(alarm);
			showNotification(alarm);
			return;
		}
		// Drops any stored copy now; the alarm is stored again only after AlarmManager accepts it,
		// so a failed schedule leaves no record behind.
		removeAlarm(alarm);
		// Only looks up an existing alarm
		PendingIntent existingIntent = buildPendingIntent(alarm, PendingIntent.FLAG_NO_CREATE);
		if (existingIntent != null)
		{
			Logger.warn(TAG, "scheduleNotificationAlarm", LogCategory.OTHER, "Previous alarm with ID " + alarm.getNotificationId() + " exists. Canceling it.");
			alarmManager.cancel(existingIntent);
		}
		PendingIntent alarmIntent = buildPendingIntent(alarm, PendingIntent.FLAG_UPDATE_CURRENT);
		try
		{
			// RTC uses wall-clock time and doesn't wake the device, so the alarm is delivered when
			// the device is next awake.
			alarmManager.set(AlarmManager.RTC, alarm.getDisplayTime().getTime(), alarmIntent);
		}
		catch (SecurityException localSecurityException)
		{
			Logger.log(TAG, "scheduleNotificationAlarm", LogCategory.OTHER, "AN-5133 Failed to schedule the notification: " + alarm + ". We are likely over limit.", localSecurityException, true);
			// On SecurityException the PendingIntent is cancelled and nothing is stored or
			// reported.
			alarmIntent.cancel();
			return;
		}
		storeAlarm(alarm);
		Logger.info(TAG, "scheduleNotificationAlarm", LogCategory.OTHER, "Scheduled: " + alarm);
		AnalyticsManager.getInstance().sendEvent("notification", "local", null, "schedule", new KeyValuePair[] { new KeyValuePair("push_type", alarm.getType().toString()) });
	}

	public void unscheduleNotificationAlarm(NotificationAlarm alarm)
	{
		Logger.info(TAG, "unscheduleNotificationAlarm", LogCategory.OTHER, "Un-scheduling notification " + alarm);
		removeAlarm(alarm);
		cancelAlarm(alarm);
	}

	public void unscheduleAllNotifications()
	{
		Logger.info(TAG, "unscheduleAllNotifications", LogCategory.OTHER, "Un-scheduling all local notifications.");
		Set<NotificationAlarm> localSet = loadScheduledAlarms();
		// The set is loaded before the preference is cleared so that the cancel loop still sees
		// every alarm.
		AppPreferences.clearLocalNotifications();
		Iterator<NotificationAlarm> localIterator = localSet.iterator();
		while (localIterator.hasNext())
			cancelAlarm(localIterator.next());
	}

	public void unscheduleAllNotificationsOfType(NotificationAlarmType alarmType)
	{
		Logger.info(TAG, "unscheduleAllNotificationsOfType", LogCategory.OTHER, "Un-scheduling all notifications of type " + alarmType);
		Set<NotificationAlarm> localSet = loadScheduledAlarms();
		// Iterator.remove drops matching alarms from the loaded set and the remainder is written
		// back, so alarms of other types stay stored.
		Iterator<NotificationAlarm> localIterator = localSet.iterator();
		while (localIterator.hasNext())
		{
			NotificationAlarm localNotification = localIterator.next();
			if (localNotification.getType() == alarmType)
			{
				localIterator.remove();
				cancelAlarm(localNotification);
			}
		}
		saveScheduledAlarms(localSet);
	}

	private void cancelAlarm(NotificationAlarm alarm)
	{
		// With FLAG_NO_CREATE this returns null when no PendingIntent exists for the id; then
		// nothing is cancelled and no cancel event is sent.
		PendingIntent localPendingIntent = buildPendingIntent(alarm, PendingIntent.FLAG_NO_CREATE);
		if (localPendingIntent != null)
		{
			alarmManager.cancel(localPendingIntent);
			// Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups for this id
			// return null.
			localPendingIntent.cancel();
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "cancel", new KeyValuePair[] { new KeyValuePair("push_type", alarm.getType().toString()) });
		}
	}

	public void handleNotificationAlarm(int notificationId)
	{
		// Linear search for the first stored alarm with this id; the do-while leaves
		// localNotification null when the set is empty or has no match.
		Iterator<NotificationAlarm> localIterator = loadScheduledAlarms().iterator();
		NotificationAlarm localNotification;
		do
		{
			if (!localIterator.hasNext())
			{
				localNotification = null;
				break;
			}
			localNotification = localIterator.next();
		}
		while (localNotification.getNotificationId() != notificationId);
		if (localNotification == null)
		{
			Logger.warn(TAG, "handleNotificationAlarm", LogCategory.OTHER, "Asked to handle a notification click for an alarm that is no longer (or has never been) scheduled.");
			return;
		}
		showNotification(localNotification);
	}

	public void showNotification(NotificationAlarm alarm)
	{
		alarm.dispatch(context, new NotificationDisplayCallback(this));
	}

	public void handleNotificationClick(int notificationId, Object data)
	{
		// Clears the posted notification and broadcasts CLOSE_SYSTEM_DIALOGS so the notification
		// shade closes before the target screen opens.
		NotificationUtils.cancelNotification(context, notificationId);
		Intent closeDialogsIntent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		context.sendBroadcast(closeDialogsIntent);
		Iterator<NotificationAlarm> localIterator = loadScheduledAlarms().iterator();
		NotificationAlarm localNotification;
		do
		{
			if (!localIterator.hasNext())
			{
				localNotification = null;
				break;
			}
			localNotification = localIterator.next();
		}
		while (localNotification.getNotificationId() != notificationId);
		if (localNotification == null)
		{
			Logger.warn(TAG, LogCategory.OTHER, "Asked to handle a notification click for an alarm that is no longer (or has never been) scheduled.");
			return;
		}
		Logger.log(TAG, LogCategory.OTHER, "Clicked: " + localNotification);
		// Story and Create alarms report their story id, UntrackedNotificationAlarm sends no click
		// event, and any other alarm reports only its type.
		if (localNotification instanceof StoryNotificationAlarm)
		{
			StoryNotificationAlarm localStoryNotification = (StoryNotificationAlarm)localNotification;
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "click", new KeyValuePair[] { new KeyValuePair("push_type", localNotification.getType().toString()), new KeyValuePair("storyid", localStoryNotification.getStoryId()) });
		}
		else if (localNotification instanceof CreateNotificationAlarm)
		{
			CreateNotificationAlarm localCreateNotification = (CreateNotificationAlarm)localNotification;
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "click", new KeyValuePair[] { new KeyValuePair("push_type", localNotification.getType().toString()), new KeyValuePair("storyid", localCreateNotification.getStoryId()) });
		}
		else if (!(localNotification instanceof UntrackedNotificationAlarm))
		{
			AnalyticsManager.getInstance().sendEvent("notification", "local", null, "click", new KeyValuePair[] { new KeyValuePair("push_type", localNotification.getType().toString()) });
		}
		Intent clickIntent = localNotification.createIntent(context, data);
		if (clickIntent != null)
		{
			// NEW_TASK is needed to start an activity from this non-activity context, and
			// CLEAR_TASK replaces whatever task the activity would join.
			clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			AppState.getContext().startActivity(clickIntent);
		}
		// The record is removed whether or not an intent was built; clicking a Create alarm also
		// cancels and removes every other stored CREATE alarm.
		removeAlarm(localNotification);
		if (localNotification instanceof CreateNotificationAlarm)
			unscheduleAllNotificationsOfType(NotificationAlarmType.CREATE);
	}

	private PendingIntent buildPendingIntent(NotificationAlarm alarm, int flags)
	{
		// PendingIntent matching compares the receiver component and the request code but not
		// extras, so two alarms with the same notification id share one PendingIntent.
		Intent localIntent = new Intent(context, LocalNotificationAlarmReceiver.class);
		localIntent.putExtra("extra_id", alarm.getNotificationId());
		return PendingIntent.getBroadcast(context, alarm.getNotificationId(), localIntent, flags);
	}

	private Set<NotificationAlarm> loadScheduledAlarms()
	{
		// LinkedHashSet keeps the stored order and drops entries equal to an earlier one. A
		// missing or unparsable array gives an empty set. Entries for which fromJson returns null
		// are skipped, so they are gone after the next save.
		Set<NotificationAlarm> localLinkedHashSet = new LinkedHashSet<>();
		JSONArray alarmsJson = JsonUtils.jsonArrayFromString(AppPreferences.getLocalNotifications());
		if (alarmsJson != null)
		{
			for (int i = 0; i < alarmsJson.length(); i++)
			{
				NotificationAlarm localNotification = NotificationAlarm.fromJson(JsonUtils.getJsonObjectOrDefault(alarmsJson, i, (JSONObject)null));
				if (localNotification != null)
					localLinkedHashSet.add(localNotification);
			}
		}
		return localLinkedHashSet;
	}

	private void saveScheduledAlarms(Set<? extends NotificationAlarm> alarms)
	{
		JSONArray alarmsJson = new JSONArray();
		Iterator<? extends NotificationAlarm> localIterator = alarms.iterator();
		while (localIterator.hasNext())
		{
			JsonUtils.appendJsonObject(alarmsJson, localIterator.next().toJson());
		}
		AppPreferences.setLocalNotifications(alarmsJson.toString());
	}

	private void storeAlarm(NotificationAlarm alarm)
	{
		Set<NotificationAlarm> localSet = loadScheduledAlarms();
		// Removing first matters: LinkedHashSet.add ignores an element equal to one already
		// present, so without this step the old object would stay and the new alarm's data would
		// not be saved.
		localSet.remove(alarm);
		localSet.add(alarm);
		saveScheduledAlarms(localSet);
	}

	final void removeAlarm(NotificationAlarm alarm)
	{
		Set<NotificationAlarm> localSet = loadScheduledAlarms();
		localSet.remove(alarm);
		saveScheduledAlarms(localSet);
	}

	public void logScheduledAlarms()
	{
		Set<NotificationAlarm> localSet = loadScheduledAlarms();
		// For two alarms a and b the text is the header line, then "[ a]" and "[ b]" on lines of
		// their own, then a closing "}" line.
		StringBuilder localStringBuilder = new StringBuilder("Currently scheduled alarms: {");
		Iterator<NotificationAlarm> localIterator = localSet.iterator();
		while (localIterator.hasNext())
		{
			NotificationAlarm localNotification = localIterator.next();
			localStringBuilder.append("\n[ ");
			localStringBuilder.append(localNotification);
			localStringBuilder.append(']');
		}
		StringBuilder closedBuilder = localStringBuilder.append("\n}");
		Logger.log(TAG, closedBuilder.toString());
	}

	private Context context;
	private AlarmManager alarmManager;
	static final String TAG = "adventure";
}
