/*
 * Maps the Facebook SDK's three login outcomes onto the two-way LoginListener: success passes
 * through, while cancel and error both become onLoginFailure, so the listener cannot tell them
 * apart.
 */
package wp.wattpad.util.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.social.base.SocialNetwork;

/**
 * Ends a Facebook login: success when the SDK logged in, failure on cancel or error.
 */
class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookHelper helper;
    final SocialNetwork.LoginListener listener;

    FacebookLoginCallback(FacebookHelper helper, SocialNetwork.LoginListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult result) {
        listener.onLoginSuccess();
    }

    @Override
    public void onCancel() {
        listener.onLoginFailure();
    }

    @Override
    public void onError(FacebookException error) {
        // Only the error's message is logged; the listener gets no detail about it.
        Logger.warn(FacebookHelper.TAG, "onError", LogCategory.OTHER, "Facebook login failed: " + error.getMessage());
        listener.onLoginFailure();
    }
}
