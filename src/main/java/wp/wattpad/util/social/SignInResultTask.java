/*
 * Turns a Google sign-in result into an OAuth access token for the profile and email scopes. run
 * blocks on GoogleAuthUtil.getToken, so it belongs off the UI thread, and then posts exactly one
 * of onTokenRetrieved or onTokenRetrievalFailed to the UI thread.
 */
package wp.wattpad.util.social;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.io.IOException;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Runs in the background: gets the signed-in account's token and hands it to the callback on the
 * UI thread. No account, or no token, is a failure.
 */
class SignInResultTask implements Runnable {
    /**
     * Scope string in the form getToken expects: the oauth2: prefix, then space-separated scopes.
     */
    static final String SCOPES = "oauth2:profile email";

    final GoogleAuthManager authManager;
    final GoogleSignInResult result;
    final SocialNetwork.TokenRetrievalListener callback;

    SignInResultTask(GoogleAuthManager authManager, GoogleSignInResult result, SocialNetwork.TokenRetrievalListener callback) {
        this.authManager = authManager;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        String token = null;
        GoogleSignInAccount account = result.getSignInAccount();
        // An unsuccessful result, a missing account or an account without an email skips the
        // request and leaves token null, which is reported as a failure.
        if (result.isSuccess() && account != null && account.getEmail() != null) {
            try {
                token = GoogleAuthUtil.getToken(AppState.getContext(), account.getEmail(), SCOPES);
            } catch (IOException | GoogleAuthException e) {
                Logger.warn(GoogleAuthManager.TAG, "getToken", LogCategory.OTHER, "No Google token: " + e);
            }
        }
        // Effectively final copy so the lambda can capture it.
        final String finalToken = token;
        ThreadUtils.runOnUiThread(() -> {
            if (finalToken != null) {
                callback.onTokenRetrieved(finalToken);
            } else {
                callback.onTokenRetrievalFailed();
            }
        });
    }
}
