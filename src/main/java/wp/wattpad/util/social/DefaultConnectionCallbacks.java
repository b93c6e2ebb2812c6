/*
 * Logs under the auth manager's tag when the shared Google client connects or is suspended; it
 * changes no state and never unregisters itself.
 */
package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Stays registered on the shared Google client and logs its connection changes.
 */
class DefaultConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    @Override
    public void onConnected(Bundle connectionHint) {
        Logger.info(GoogleAuthManager.TAG, "onConnected", LogCategory.OTHER, "Google client connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // cause is the client's int suspension code, logged as a bare number.
        Logger.info(GoogleAuthManager.TAG, "onConnectionSuspended", LogCategory.OTHER, "Google client suspended: " + cause);
    }
}
