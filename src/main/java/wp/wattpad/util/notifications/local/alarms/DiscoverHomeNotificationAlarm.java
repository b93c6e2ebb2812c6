/*
 * Defines a local alarm whose dispatch builds a default-channel notification with a fixed title
 * and message and reports it to the listener at once, with no loading step. A tap goes to
 * LocalNotificationClickReceiver with the notification id, and createIntent gives the intent that
 * opens DiscoverActivity.
 */
package wp.wattpad.util.notifications.local.alarms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.util.notifications.common.NotificationChannelType;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.notifications.local.LocalNotificationClickReceiver;
import wp.wpbeta.R;

/**
 * Brings a reader who has been away back to the discover home page.
 */
public final class DiscoverHomeNotificationAlarm extends NotificationAlarm
{
    public DiscoverHomeNotificationAlarm(Date date)
    {
        // Every instance uses notification id 905, so showing a second one replaces the first.
        super(905, date);
    }

    /**
     * Rebuilds a stored alarm; reading the JSON is left to NotificationAlarm.
     */
    public DiscoverHomeNotificationAlarm(JSONObject jsonobject)
    {
        super(jsonobject);
    }

    @Override
    public NotificationAlarmType getType()
    {
        return NotificationAlarmType.RETENTION_DISCOVER_HOME;
    }

    @Override
    public void dispatch(Context context, Listener listener)
    {
        Intent intent = new Intent(AppState.getContext(), LocalNotificationClickReceiver.class);
        intent.putExtra("extra_id", getNotificationId());
        WattpadNotification notification = new WattpadNotification(context, getNotificationId(), NotificationChannelType.DEFAULT);
        String message = context.getString(R.string.discover_notification_message_text);
        // The pending intent uses the notification id as its request code with
        // FLAG_UPDATE_CURRENT, so a later alarm of this type updates the extras of the same click
        // intent instead of adding one.
        notification.setContent(context.getString(R.string.discover_notification_title_text), message, message, null,
                PendingIntent.getBroadcast(context, getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        listener.onAlarmDisplayed(this, notification);
    }

    @Override
    public Intent createIntent(Context context, Object data)
    {
        return new Intent(context, DiscoverActivity.class);
    }
}
