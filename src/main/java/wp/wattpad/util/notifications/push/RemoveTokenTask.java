package wp.wattpad.util.notifications.push;

import java.util.List;

import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ApiException;

/**
 * Tells the server to stop sending pushes to the given device token, then forgets the stored
 * token, its user and the app version, so that the next registration starts afresh.
 */
class RemoveTokenTask implements Runnable {
    final PushNotificationManager manager;
    final List<NameValuePair> params;

    RemoveTokenTask(PushNotificationManager manager, List<NameValuePair> params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            manager.getRegistrationService().unregisterPushToken(params);
            manager.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_token");
            manager.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_token_user");
            manager.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_app_version");
        } catch (ApiException e) {
            Logger.e(PushNotificationManager.TAG, LogCategory.OTHER, "Failed to remove GCM token: " + e.getMessage());
        }
    }
}
