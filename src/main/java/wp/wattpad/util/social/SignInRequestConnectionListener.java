/*
 * Starts a login once the shared Google client connects: a silent sign-in is tried, and its result
 * goes with the request code and login listener to GoogleAuthManager.handleSilentSignInResult.
 * Each instance unregisters itself on its first connect or failure, so it acts once. A failed
 * connection calls onLoginFailure directly, without posting to the UI thread.
 */
package wp.wattpad.util.social;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OptionalPendingResult;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * One-shot: once connected, tries a silent sign-in and hands the result to
 * handleSilentSignInResult, which falls back to the interactive sign-in.
 */
class SignInRequestConnectionListener extends GoogleAuthManager.ApiClientCallbacks {
    final GoogleAuthManager authManager;
    /**
     * Not read here; passed unchanged to handleSilentSignInResult.
     */
    final int requestCode;
    final SocialNetwork.LoginListener listener;

    SignInRequestConnectionListener(GoogleAuthManager authManager, int requestCode, SocialNetwork.LoginListener listener) {
        this.authManager = authManager;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        GoogleAuthManager.unregisterCallbacks(this);

        OptionalPendingResult<GoogleSignInResult> optionalResult = Auth.GoogleSignInApi.silentSignIn(GoogleAuthManager.googleApiClient);
        if (optionalResult.isDone()) {
            GoogleAuthManager.handleSilentSignInResult(authManager, optionalResult.get(), requestCode, listener);
        } else {
            // A result that arrives later goes to the same handler, so both paths end alike.
            optionalResult.setResultCallback(result ->
                    GoogleAuthManager.handleSilentSignInResult(authManager, result, requestCode, listener));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GoogleAuthManager.unregisterCallbacks(this);
        listener.onLoginFailure();
    }
}
