package wp.wattpad.util.notifications.push;

/**
 * A topic push whose deep link could not be resolved is still shown, as a generic notification
 * that opens the app.
 */
class TopicFallbackRunnable implements Runnable {
    final TopicAppLinkCallback callback;

    TopicFallbackRunnable(TopicAppLinkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.showOtherNotification(callback.context, callback.title, callback.message, callback.ticker,
                callback.imageUrl, PushNotificationManager.NotificationType.topics.name(), callback.appLink);
    }
}
