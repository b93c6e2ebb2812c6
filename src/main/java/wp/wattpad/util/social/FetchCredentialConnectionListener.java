/*
 * Connection listener for a saved-credential fetch. Once the shared Google API client connects, it
 * unregisters itself so it acts only once. It then asks the manager's CredentialManager to fetch,
 * passing clearFirst through as the interpersonal flag that turns off auto sign-in. A failed
 * connection only unregisters it, and the callback is not told.
 */
package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

class FetchCredentialConnectionListener extends GoogleAuthManager.ApiClientCallbacks {
    final GoogleAuthManager authManager;
    final boolean clearFirst;
    final CredentialManager.CredentialCallback callback;

    FetchCredentialConnectionListener(GoogleAuthManager authManager, boolean clearFirst, CredentialManager.CredentialCallback callback) {
        super();
        this.authManager = authManager;
        this.clearFirst = clearFirst;
        this.callback = callback;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        GoogleAuthManager.unregisterCallbacks(this);

        if (authManager.credentialManager != null) {
            authManager.credentialManager.fetchCredential(GoogleAuthManager.googleApiClient, authManager.getActivity(), clearFirst, callback);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GoogleAuthManager.unregisterCallbacks(this);
    }
}
