/*
 * Continues a social login once the network returns an access token, by starting a Facebook or
 * Google login task on the host fragment with a LoginTaskHandler as its callback. The task is
 * stored in host.authTask before it is started. Any failure before a task starts goes through
 * onTokenRetrievalFailed. Those failures are a missing host activity or any other platform. That
 * method clears the in-progress flag and shows a login error snackbar with internal code 15.
 */
package wp.wattpad.authenticate.fragments;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.tasks.login.FacebookLoginTask;
import wp.wattpad.authenticate.tasks.login.GoogleLoginTask;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wpbeta.R;

class TokenRetrievalHandler implements SocialNetwork.TokenRetrievalListener {

    final AuthenticationFragment.SocialLoginListener owner;

    TokenRetrievalHandler(AuthenticationFragment.SocialLoginListener parent) {
        owner = parent;
    }

    @Override
    public void onTokenRetrieved(String token) {
        // The task constructors need an Activity, so without one the flow goes to the failure
        // path, which still clears progress while the fragment is added.
        FragmentActivity activity = owner.host.getActivity();
        if (activity == null) {
            Logger.info(AuthenticationFragment.TAG, "SocialLoginListener#onTokenRetrieved",
                    LogCategory.OTHER, "Cannot start authentication without a host Activity.");
            onTokenRetrievalFailed();
            return;
        }
        LoginTaskHandler callback = new LoginTaskHandler(this, token);
        if (owner.platform == AuthenticationPlatform.FACEBOOK) {
            // The login task constructors throw IllegalArgumentException on an empty token, so an
            // empty token fails here rather than later.
            owner.host.authTask = new FacebookLoginTask(activity, callback, token);
            owner.host.authTask.start();
        } else if (owner.platform == AuthenticationPlatform.GOOGLE) {
            owner.host.authTask = new GoogleLoginTask(activity, callback, token);
            owner.host.authTask.start();
        } else {
            // Any platform other than Facebook or Google is logged and treated as a token failure.
            Logger.info(AuthenticationFragment.TAG, LogCategory.OTHER,
                    "Attempt to login via unsupported login medium " + owner.platform.name());
            onTokenRetrievalFailed();
        }
    }

    @Override
    public void onTokenRetrievalFailed() {
        Activity activity = owner.host.getActivity();
        // UI updates happen only while the activity is alive and the fragment is added. Otherwise
        // the failure is ignored.
        if (activity != null && !activity.isFinishing() && owner.host.isAdded()) {
            Logger.info(AuthenticationFragment.TAG, "SocialLoginListener#onTokenRetrievalFailed",
                    LogCategory.OTHER, "Failed to retrieve user authentication token.");
            owner.host.setAuthInProgress(false);
            // With no authView, only the progress flag is reset and no message appears.
            if (owner.host.authView != null) {
                SnackbarUtils.showSnackbar(owner.host.authView, owner.host.getString(R.string.internal_login_error_with_code, 15));
            }
        }
    }
}
