package wp.wattpad.util.notifications.push;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import wp.wattpad.AppState;

/**
 * Receives the pushes sent to this install and hands each to the push notification manager.
 */
public class PushListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        AppState.getAppComponent().pushTokenManager().handleNotification(this, from, data);
    }
}
