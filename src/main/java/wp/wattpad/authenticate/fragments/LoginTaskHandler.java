package wp.wattpad.authenticate.fragments;

import android.text.TextUtils;

import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.util.SnackbarUtils;

/**
 * Ends a login with a social network's token. A failure without a message means the network's
 * account has no app account yet: the user's profile is fetched and an account registered with the
 * same token.
 */
class LoginTaskHandler implements AuthenticationTask.ResultListener {
    final TokenRetrievalHandler parent;
    final String token;

    LoginTaskHandler(TokenRetrievalHandler parent, String token) {
        this.parent = parent;
        this.token = token;
    }

    @Override
    public void onSuccess() {
        AuthenticationFragment fragment = parent.owner.host;
        fragment.setAuthInProgress(false);
        if (fragment.listener != null) {
            fragment.listener.onPlatformSelected(parent.owner.platform);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (TextUtils.isEmpty(message)) {
            parent.owner.socialClient.retrieveUserData(new UserDataHandler(parent.owner, token));
            return;
        }
        AuthenticationFragment fragment = parent.owner.host;
        fragment.setAuthInProgress(false);
        if (fragment.authView != null) {
            SnackbarUtils.showSnackbar(fragment.authView, message);
        }
    }
}
