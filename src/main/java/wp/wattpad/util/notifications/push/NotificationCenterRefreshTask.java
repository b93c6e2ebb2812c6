package wp.wattpad.util.notifications.push;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;

/**
 * After a notification-centre push, drops the cached notifications list so that the next look at
 * it asks the server.
 */
class NotificationCenterRefreshTask implements Runnable {
    final PushNotificationManager manager;
    final PushNotificationManager.NotificationType type;

    NotificationCenterRefreshTask(PushNotificationManager manager, PushNotificationManager.NotificationType type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void run() {
        String username = AppState.getAppComponent().accountManager().getLoginUserName();
        if (username != null) {
            AppState.getAppComponent().httpCacheManager().invalidate(UrlManager.getUserNotificationsUrl(username));
        }
    }
}
