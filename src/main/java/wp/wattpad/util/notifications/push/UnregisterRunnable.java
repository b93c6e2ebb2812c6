/*
 * Unregisters the device from push for a list of topics through the registration service. It then
 * removes the stored token, the token's user and the app version from lifetime preferences. If
 * unregister throws ConnectionException, all three values are kept and only the stack trace is
 * logged at info level.
 */
package wp.wattpad.util.notifications.push;

import android.util.Log;

import java.util.List;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

class UnregisterRunnable
    implements Runnable
{

    final PushNotificationManager manager;
    final List topicList;

    UnregisterRunnable(PushNotificationManager pushManager, List list)
    {
        manager = pushManager;
        topicList = list;
    }

    @Override
    public void run()
    {
        try
        {
            manager.getRegistrationService().unregister(topicList);
            // Only reached after unregister returns, so a failed call leaves the stored token in
            // place.
            manager.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_token");
            manager.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_token_user");
            manager.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_app_version");
            return;
        }
        catch (ConnectionException exception)
        {
            Logger.logInfo(PushNotificationManager.TAG, LogCategory.OTHER, Log.getStackTraceString(exception));
        }
    }
}
