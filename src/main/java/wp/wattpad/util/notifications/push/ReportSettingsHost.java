package wp.wattpad.util.notifications.push;

import wp.wattpad.AppState;
import wp.wattpad.util.usersettings.NotificationSettingsManager;

/**
 * On a change of connection, sends the push settings that were changed while they could not be
 * sent.
 */
class ReportSettingsHost implements Runnable {
    final PushNotificationManager manager;

    ReportSettingsHost(PushNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        NotificationSettingsManager settings = AppState.getAppComponent().notificationSettingsManager();
        if (settings.hasSettingsChangePending()) {
            settings.updateUserSettings(NotificationSettingsManager.NotificationSettingType.PUSH);
        }
    }
}
