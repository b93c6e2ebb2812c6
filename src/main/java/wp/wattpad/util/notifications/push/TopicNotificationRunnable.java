package wp.wattpad.util.notifications.push;

import android.app.PendingIntent;
import android.text.TextUtils;

import wp.wattpad.util.notifications.common.NotificationUtils;

/**
 * Shows a topic (HQ) push once its deep link has given the intent that a tap sends. Runs in the
 * background, as it loads the image.
 */
class TopicNotificationRunnable implements Runnable {
    final TopicAppLinkCallback callback;
    final PendingIntent contentIntent;

    TopicNotificationRunnable(TopicAppLinkCallback callback, PendingIntent contentIntent) {
        this.callback = callback;
        this.contentIntent = contentIntent;
    }

    @Override
    public void run() {
        callback.notification.setContent(callback.title, callback.message, callback.ticker,
                !TextUtils.isEmpty(callback.imageUrl) ? callback.manager.loadNotificationBitmap(callback.context, callback.imageUrl) : null,
                contentIntent);
        NotificationUtils.showNotification(callback.context, callback.notification.getId(), callback.notification.build());
    }
}
