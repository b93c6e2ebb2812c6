package wp.wattpad.util.notifications.push;

/**
 * After a log-out: stops pushes to this device for the user who left and removes the push
 * notifications shown for them.
 */
class LoginStateChangedTask implements Runnable {
    final PushNotificationManager manager;

    LoginStateChangedTask(PushNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.unregisterPushNotifications();
        manager.clearPrivateMessages(manager.context);
        manager.clearStoryUploadNotifications(manager.context);
        manager.clearNotificationCenterQueue(manager.context);
    }
}
