/*
 * Signs out only after the connection callback fires on the shared static Google API client, not
 * at the moment it is registered.
 */
package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;

/**
 * One-shot: once connected, signs the Google account out of the shared client.
 */
class ClearAccountConnectionListener extends GoogleAuthManager.ApiClientCallbacks {

    @Override
    public void onConnected(Bundle connectionHint) {
        // Unregistering first, on both success and failure, keeps this listener from running again
        // on a later connection of the shared client.
        GoogleAuthManager.unregisterCallbacks(this);
        Auth.GoogleSignInApi.signOut(GoogleAuthManager.googleApiClient);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GoogleAuthManager.unregisterCallbacks(this);
    }
}
