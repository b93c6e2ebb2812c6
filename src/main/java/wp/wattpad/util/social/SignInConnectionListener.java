/*
 * Waits for the shared Google client to connect, then runs a silent sign-in and passes its result,
 * with the token listener, to GoogleAuthManager.postSignInResult. Each instance removes itself
 * from the client on its first connect or failure, so one registration serves one request. A
 * failed connection reports onTokenRetrievalFailed on the UI thread.
 */
package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OptionalPendingResult;

import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * One-shot: once connected, takes the signed-in account and has its token fetched.
 */
class SignInConnectionListener extends GoogleAuthManager.ApiClientCallbacks {
    final GoogleAuthManager authManager;
    final SocialNetwork.TokenRetrievalListener callback;

    SignInConnectionListener(GoogleAuthManager authManager, SocialNetwork.TokenRetrievalListener callback) {
        this.authManager = authManager;
        this.callback = callback;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Unregistering first keeps a later reconnect from starting this sign-in again.
        GoogleAuthManager.unregisterCallbacks(this);

        OptionalPendingResult<GoogleSignInResult> optionalResult = Auth.GoogleSignInApi.silentSignIn(GoogleAuthManager.googleApiClient);
        // isDone means a result is ready at once; otherwise the callback below delivers it later.
        if (optionalResult.isDone()) {
            GoogleAuthManager.postSignInResult(authManager, optionalResult.get(), callback);
        } else {
            optionalResult.setResultCallback(result -> GoogleAuthManager.postSignInResult(authManager, result, callback));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GoogleAuthManager.unregisterCallbacks(this);
        ThreadUtils.runOnUiThread(callback::onTokenRetrievalFailed);
    }
}
