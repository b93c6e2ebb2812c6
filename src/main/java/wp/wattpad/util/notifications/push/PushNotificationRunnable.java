package wp.wattpad.util.notifications.push;

import android.app.PendingIntent;
import android.text.TextUtils;

import wp.wattpad.util.notifications.common.NotificationUtils;
import wp.wattpad.util.notifications.push.model.items.FollowerUpdateItem;
import wp.wattpad.util.notifications.push.model.items.NotificationCenterItem;

/**
 * Shows the single notification-centre push once its deep link has given the intent that a tap
 * sends. Runs in the background, as it loads the image.
 */
class PushNotificationRunnable implements Runnable {
    final PushAppLinkCallback callback;
    final PendingIntent contentIntent;

    PushNotificationRunnable(PushAppLinkCallback callback, PendingIntent contentIntent) {
        this.callback = callback;
        this.contentIntent = contentIntent;
    }

    @Override
    public void run() {
        NotificationCenterItem item = callback.appLink;
        PushNotificationManager manager = callback.manager;
        callback.notification.setContent(item.getTitle(), item.getMessage(), item.getTicker(),
                !TextUtils.isEmpty(item.getImageUrl()) ? manager.loadNotificationBitmap(callback.context, item.getImageUrl()) : null,
                contentIntent);
        // A follower update about a story shows the story's cover when expanded.
        if (item instanceof FollowerUpdateItem) {
            callback.notification.setBigContentView(manager.createFollowerUpdateRemoteViews(callback.context, (FollowerUpdateItem) item));
        }
        NotificationUtils.showNotification(callback.context, callback.notification.getId(), callback.notification.build());
    }
}
