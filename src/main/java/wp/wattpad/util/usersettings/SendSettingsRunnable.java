package wp.wattpad.util.usersettings;

import wp.wattpad.util.threading.ThreadUtils;

/**
 * Runnable implementation to send the locally stored settings of one type to the server, then
 * tell the listener on the UI thread.
 */
class SendSettingsRunnable implements Runnable {
    final NotificationSettingsManager owner;
    final NotificationSettingsManager.NotificationSettingType type;
    final NotificationSettingsManager.SettingsUpdateListener listener;

    SendSettingsRunnable(NotificationSettingsManager owner,
                         NotificationSettingsManager.NotificationSettingType type,
                         NotificationSettingsManager.SettingsUpdateListener listener) {
        this.owner = owner;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.updateUserSettings(type);
        // The listener hears of completion whether or not the server took the settings.
        ThreadUtils.runOnUiThread(listener::onComplete);
    }
}
