/*
 * Forwards a silent sign-in result that arrived later to GoogleAuthManager.postSilentSignInResult,
 * reading the auth manager and user-data listener from the owning SilentSignInConnectionListener
 * when the result comes in.
 */
package wp.wattpad.util.social;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Receives a silent sign-in result that was not ready at once.
 */
class SilentSignInResultCallback implements ResultCallback<GoogleSignInResult> {
    final SilentSignInConnectionListener owner;

    SilentSignInResultCallback(SilentSignInConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(GoogleSignInResult result) {
        GoogleAuthManager.postSilentSignInResult(owner.authManager, result, owner.listener);
    }
}
