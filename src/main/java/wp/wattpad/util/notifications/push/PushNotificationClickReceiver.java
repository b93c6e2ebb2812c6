package wp.wattpad.util.notifications.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * Receives the tap on a push notification: counts it, clears the pushes of that kind still queued
 * (they are read now), and opens the screen the notification was made for.
 */
public class PushNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent target = intent.getParcelableExtra("pnm_notification_intent");
        PushNotificationManager.NotificationType type =
                PushNotificationManager.NotificationType.fromName(intent.getStringExtra("pnm_notification_type"));
        AnalyticsManager.getInstance().sendEvent("notification", "push", null, "click", new KeyValuePair("push_type", type.name()));
        PushNotificationManager manager = AppState.getAppComponent().pushTokenManager();
        if (type == PushNotificationManager.NotificationType.private_message) {
            manager.clearPrivateMessages(context);
        } else if (type == PushNotificationManager.NotificationType.story_upload) {
            manager.clearStoryUploadNotifications(context);
        } else if (type.getRequestCode() == 603) {
            manager.clearNotificationCenterQueue(context);
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
