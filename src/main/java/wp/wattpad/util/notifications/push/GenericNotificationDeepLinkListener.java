/*
 * Serves as the callback for resolving a push's deep link. On success it builds an
 * other_notifications notification under id 605 and posts it. A tap sends
 * PushNotificationClickReceiver the resolved intent and the type name, and a foreground push
 * analytics event is logged. On error it logs the bad link and falls back to
 * manager.showOtherNotification with the same title, message, ticker and image URL.
 */
package wp.wattpad.util.notifications.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.notifications.common.NotificationUtils;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Shows a push of an unknown type that came with a deep link: a tap opens what the link resolves
 * to. When it resolves to nothing, the push is shown as one that opens the app.
 */
class GenericNotificationDeepLinkListener implements AppLinkManager.IntentListener {
    final PushNotificationManager manager;
    final String deepLinkUrl;
    final Context context;
    final String imageUrl;
    final String title;
    final String message;
    final String ticker;

    GenericNotificationDeepLinkListener(PushNotificationManager manager, String deepLinkUrl, Context context, String imageUrl,
                                        String title, String message, String ticker) {
        this.manager = manager;
        this.deepLinkUrl = deepLinkUrl;
        this.context = context;
        this.imageUrl = imageUrl;
        this.title = title;
        this.message = message;
        this.ticker = ticker;
    }

    @Override
    public void onSuccess(Intent intent) {
        ThreadUtils.execute(() -> {
            PushNotificationManager.NotificationType type = PushNotificationManager.NotificationType.other_notifications;
            // Same id as showOtherNotification, so a generic push always replaces the previous one.
            WattpadNotification notification = new WattpadNotification(context, 605, type.getChannel());
            // The resolved intent is nested as an extra, so what a tap finally opens is decided by
            // the click receiver, not here.
            Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
            clickIntent.putExtra("pnm_notification_intent", intent);
            clickIntent.putExtra("pnm_notification_type", type.name());
            // The large icon is loaded only for a non-empty image URL; a null or empty URL gives a
            // notification with no image.
            notification.setContent(title, message, ticker,
                    !TextUtils.isEmpty(imageUrl) ? manager.loadNotificationBitmap(context, imageUrl) : null,
                    PendingIntent.getBroadcast(context, 605, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Posting under the same id replaces any generic push still on screen, so only the
            // latest one is shown.
            NotificationUtils.showNotification(context, notification.getId(), notification.build());
            AnalyticsManager.getInstance().sendEvent("notification", "push", null, "foreground", new KeyValuePair("push_type", type.name()));
        });
    }

    @Override
    public void onError() {
        Logger.w(PushNotificationManager.TAG, LogCategory.OTHER, "createUnknownNotification() invalid deep link: " + deepLinkUrl);
        // Both outcomes hand their work to ThreadUtils.execute, so neither onSuccess nor onError
        // builds or posts a notification itself.
        ThreadUtils.execute(() -> manager.showOtherNotification(context, title, message, ticker, imageUrl,
                PushNotificationManager.NotificationType.other_notifications.toString(), null));
    }
}
