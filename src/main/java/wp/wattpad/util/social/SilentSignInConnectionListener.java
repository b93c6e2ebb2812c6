/*
 * Connection listener behind retrieveUserData. Once the shared client connects, it unregisters
 * itself and runs a silent Google sign-in. A result available at once goes straight to
 * postSilentSignInResult. Otherwise a SilentSignInResultCallback, given this listener, is set on
 * the pending result. A failed connection also unregisters, then runs SilentSignInFailureTask on
 * the UI thread.
 */
package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OptionalPendingResult;

import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

class SilentSignInConnectionListener extends GoogleAuthManager.ApiClientCallbacks {
    final GoogleAuthManager authManager;
    final SocialNetwork.UserDataRetrievalListener listener;

    SilentSignInConnectionListener(GoogleAuthManager authManager, SocialNetwork.UserDataRetrievalListener listener) {
        this.authManager = authManager;
        this.listener = listener;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Unregistering first keeps later connections of the shared client from running this
        // sign-in again.
        GoogleAuthManager.unregisterCallbacks(this);

        OptionalPendingResult<GoogleSignInResult> optionalResult = Auth.GoogleSignInApi.silentSignIn(GoogleAuthManager.googleApiClient);
        if (optionalResult.isDone()) {
            GoogleAuthManager.postSilentSignInResult(authManager, optionalResult.get(), listener);
        } else {
            optionalResult.setResultCallback(new SilentSignInResultCallback(this));
        }

    }

    @Override

    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The listener is removed here as well, so a later successful connection does not start a
        // silent sign-in after the failure was reported.
        GoogleAuthManager.unregisterCallbacks(this);

        ThreadUtils.runOnUiThread(new SilentSignInFailureTask(this));
        return;
    }
}
