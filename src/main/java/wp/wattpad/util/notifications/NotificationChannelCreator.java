/*
 * Registers every NotificationChannelGroupType as a channel group, then every
 * NotificationChannelType as a channel, with the system NotificationManager. Enum entries become
 * user-visible names through string resources. Groups are created first so that each group id a
 * channel points at is already registered. On devices below API 26 the call does nothing.
 */
package wp.wattpad.util.notifications;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.util.notifications.common.NotificationChannelGroupType;
import wp.wattpad.util.notifications.common.NotificationChannelType;
import wp.wpbeta.R;

public class NotificationChannelCreator
{
	public NotificationChannelCreator(Context appContext, NotificationManager systemNotificationManager)
	{
		context = appContext;
		notificationManager = systemNotificationManager;
	}

	public void createChannels()
	{
		int sdkVersion = Build.VERSION.SDK_INT;
		// notification channels exist from Android O (API 26) on
		if (sdkVersion < Build.VERSION_CODES.O)
			return;
		NotificationManager groupNotificationManager = notificationManager;
		NotificationChannelGroupType[] arrayOfGroupType = NotificationChannelGroupType.values();
		// Presized to the enum length because exactly one entry is added per enum constant.
		List<NotificationChannelGroup> localGroups = new ArrayList<>(arrayOfGroupType.length);
		for (NotificationChannelGroupType localGroupType : arrayOfGroupType)
		{
			localGroups.add(new NotificationChannelGroup(localGroupType.getId(), context.getString(localGroupType.getNameResId())));
		}
		groupNotificationManager.createNotificationChannelGroups(localGroups);
		NotificationManager channelNotificationManager = notificationManager;
		NotificationChannelType[] arrayOfChannelType = NotificationChannelType.values();
		List<NotificationChannel> localChannels = new ArrayList<>(arrayOfChannelType.length);
		for (NotificationChannelType localChannelType : arrayOfChannelType)
		{
			// Each channel's id, label and importance come from its enum constant; recreating a
			// channel with an existing id keeps any settings the user has changed.
			NotificationChannel localNotificationChannel = new NotificationChannel(localChannelType.getId(), context.getString(localChannelType.getNameResId()), localChannelType.getImportance());
			// Every channel gets lights in the app's orange colour and shows a launcher badge.
			localNotificationChannel.enableLights(true);
			localNotificationChannel.setLightColor(ContextCompat.getColor(context, R.color.wattpad_orange));
			NotificationChannelGroupType localGroupType = localChannelType.getGroup();
			// A type with no group yields a null group id, which leaves that channel ungrouped.
			localNotificationChannel.setGroup(localGroupType != null ? localGroupType.getId() : null);
			localNotificationChannel.setShowBadge(true);
			localChannels.add(localNotificationChannel);
		}
		channelNotificationManager.createNotificationChannels(localChannels);
	}

	private final Context context;
	private final NotificationManager notificationManager;
}
