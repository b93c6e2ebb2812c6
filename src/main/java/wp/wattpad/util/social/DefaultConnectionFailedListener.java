/*
 * Logs each failed connection of the shared Google client as a warning with the ConnectionResult's
 * text; it does not retry or try to resolve the failure.
 */
package wp.wattpad.util.social;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Stays registered on the shared Google client and logs failed connections.
 */
class DefaultConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.warn(GoogleAuthManager.TAG, "onConnectionFailed", LogCategory.OTHER, "Google client connection failed: " + result);
    }
}
