/*
 * Receives the outcome of resolving a push notification's deep link. On success it wraps the
 * resolved intent in a broadcast to PushNotificationClickReceiver, tagged with the notification
 * type's name. It then passes the resulting PendingIntent, together with this callback, to
 * PushNotificationRunnable on a background thread. On error it only logs the deep-link URL.
 */
package wp.wattpad.util.notifications.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.notifications.push.model.items.NotificationCenterItem;
import wp.wattpad.util.threading.ThreadUtils;

class PushAppLinkCallback
    implements AppLinkManager.IntentListener
{

    final PushNotificationManager manager;
    final Context context;
    final PushNotificationManager.NotificationType type;
    final int requestCode;
    final NotificationCenterItem appLink;
    final WattpadNotification notification;

    PushAppLinkCallback(PushNotificationManager pushManager, Context appContext, PushNotificationManager.NotificationType notificationType, int code, NotificationCenterItem message, WattpadNotification wattpadNotification)
    {
        manager = pushManager;
        context = appContext;
        type = notificationType;
        requestCode = code;
        appLink = message;
        notification = wattpadNotification;
    }

    @Override
    public void onError()
    {
        Logger.logError(PushNotificationManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("PushNotificationManager invalid app link: ").append(appLink.getDeepLinkUrl()).toString(), true);
    }

    @Override
    public void onSuccess(Intent intent)
    {
        // Set on the resolved intent before it is nested, so the flag travels inside the click
        // broadcast.
        intent.putExtra("INTENT_CLEAR_NOTIFICATION_CENTER", true);
        Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
        clickIntent.putExtra("pnm_notification_intent", intent);
        // Stored as the enum constant's name, so renaming a NotificationType constant changes the
        // string the receiver gets.
        clickIntent.putExtra("pnm_notification_type", type.name());
        // A repeated requestCode reuses the pending intent and replaces its extras; distinct codes
        // keep separate ones.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ThreadUtils.execute(new PushNotificationRunnable(this, broadcast));
    }
}
