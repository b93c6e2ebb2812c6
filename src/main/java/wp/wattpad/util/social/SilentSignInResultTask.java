/*
 * Builds a SocialUserData profile from a Google sign-in result and posts it to the listener on the
 * UI thread. An unsuccessful result or one without an account posts onUserDataRetrievalFailed
 * instead.
 */
package wp.wattpad.util.social;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.social.models.SocialUserData;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Turns the signed-in Google account into the user's profile and hands it to the listener on the
 * UI thread.
 */
class SilentSignInResultTask implements Runnable {
    final GoogleAuthManager authManager;
    final GoogleSignInResult result;
    final SocialNetwork.UserDataRetrievalListener listener;

    SilentSignInResultTask(GoogleAuthManager authManager, GoogleSignInResult result, SocialNetwork.UserDataRetrievalListener listener) {
        this.authManager = authManager;
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void run() {
        GoogleSignInAccount account = result.getSignInAccount();
        if (!result.isSuccess() || account == null) {
            ThreadUtils.runOnUiThread(listener::onUserDataRetrievalFailed);
            return;
        }
        // The display name serves as both username and name, and it can be null when the account
        // has none.
        final SocialUserData userData = new SocialUserData(account.getDisplayName());
        userData.setName(account.getDisplayName());
        userData.setEmail(account.getEmail());
        // The avatar stays null when the account has no photo; toString gives the Uri as text.
        if (account.getPhotoUrl() != null) {
            userData.setAvatarUrl(account.getPhotoUrl().toString());
        }
        ThreadUtils.runOnUiThread(() -> listener.onUserDataRetrieved(userData));
    }
}
