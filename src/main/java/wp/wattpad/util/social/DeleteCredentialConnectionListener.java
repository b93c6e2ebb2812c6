package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;

/**
 * One-shot: once connected, deletes the saved credential. Nothing is deleted when the helper has
 * no credential manager or the connection fails.
 */
class DeleteCredentialConnectionListener extends GoogleAuthManager.ApiClientCallbacks {
    final GoogleAuthManager authManager;
    final Credential credential;

    DeleteCredentialConnectionListener(GoogleAuthManager authManager, Credential credential) {
        this.authManager = authManager;
        this.credential = credential;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        GoogleAuthManager.unregisterCallbacks(this);
        if (authManager.credentialManager != null) {
            authManager.credentialManager.deleteCredential(GoogleAuthManager.googleApiClient, authManager.getActivity(), credential);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GoogleAuthManager.unregisterCallbacks(this);
    }
}
