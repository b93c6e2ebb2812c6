/*
 * Background job that loads one user's settings of one type and hands the outcome back on the UI
 * thread. NotificationSettingsManager.fetchSettings checks the login and then runs it through
 * ThreadUtils.execute. A loaded list goes to FetchSettingsSuccessTask and a ConnectionException
 * goes to ErrorLogTask; each one keeps this runnable so it can reach the callback.
 */
package wp.wattpad.util.usersettings;

import java.util.List;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Runnable implementation to fetch the user's notification settings.
 */
class FetchSettingsRunnable implements Runnable {
    final NotificationSettingsManager owner;
    final String userId;
    final NotificationSettingsManager.NotificationSettingType type;
    final NotificationSettingsManager.FetchSettingsListener callback;

    FetchSettingsRunnable(NotificationSettingsManager owner,
                          String userId,
                          NotificationSettingsManager.NotificationSettingType type,
                          NotificationSettingsManager.FetchSettingsListener callback) {
        this.owner = owner;
        this.userId = userId;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Blocking network call; for PUSH it also writes each non-empty value into
            // AppPreferences before returning.
            final List<NotificationSetting> notificationSettings = owner.loadSettings(userId, type);
            ThreadUtils.runOnUiThread(new FetchSettingsSuccessTask(this, notificationSettings));
        } catch (ConnectionException connectionException) {
            ThreadUtils.runOnUiThread(new ErrorLogTask(this, connectionException));
        }
    }
}
