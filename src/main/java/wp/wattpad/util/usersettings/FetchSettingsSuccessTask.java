package wp.wattpad.util.usersettings;

import java.util.List;

/**
 * Runnable implementation to hand the fetched settings to the fetch's callback on the UI thread.
 */
class FetchSettingsSuccessTask implements Runnable {
    final FetchSettingsRunnable task;
    final List<NotificationSetting> notificationSettings;

    FetchSettingsSuccessTask(FetchSettingsRunnable task, List<NotificationSetting> notificationSettings) {
        this.task = task;
        this.notificationSettings = notificationSettings;
    }

    @Override
    public void run() {
        task.callback.onSuccess(notificationSettings);
    }
}
