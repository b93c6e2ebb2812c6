/*
 * Turns a social profile fetched with a token into a registration. For Facebook with no email it
 * stops and gives the profile and token to the fragment's listener. Otherwise it starts a Facebook
 * or Google registration task whose callback is a RegistrationTaskHandler. That handler receives
 * the same user data, so the onboarding birthday and gender come from the profile retrieved here.
 * Failures clear the in-progress flag and show a registration error snackbar: code 9 for an
 * unsupported platform, 15 when the profile could not be fetched.
 */
package wp.wattpad.authenticate.fragments;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.tasks.registration.FacebookRegistrationTask;
import wp.wattpad.authenticate.tasks.registration.GoogleRegistrationTask;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.social.models.SocialUserData;
import wp.wpbeta.R;

class UserDataHandler implements SocialNetwork.UserDataRetrievalListener {

    final AuthenticationFragment.SocialLoginListener owner;
    /**
     * The social access token, used to register or, in the missing-email case, passed on to the
     * listener.
     */
    final String token;

    UserDataHandler(AuthenticationFragment.SocialLoginListener parent, String source) {
        owner = parent;
        token = source;
    }

    @Override
    public void onUserDataRetrieved(SocialUserData userData) {
        FragmentActivity activity = owner.host.getActivity();
        // Without an activity no task can be built, so this goes through the failure path instead.
        if (activity == null) {
            Logger.info(AuthenticationFragment.TAG, "registerNewUser", LogCategory.OTHER,
                    "Cannot start authentication without a host Activity.");
            onUserDataRetrievalFailed();
            return;
        }
        // No email from Facebook: the listener takes over with the user data and token
        if (owner.platform == AuthenticationPlatform.FACEBOOK && TextUtils.isEmpty(userData.getEmail())) {
            owner.host.setAuthInProgress(false);
            AuthenticationFragment.AuthenticationFragmentListener listener = owner.host.listener;
            if (listener != null) {
                listener.onSocialAuthCompleted(owner.platform, userData, token);
            }
            return;
        }
        RegistrationTaskHandler userCallback = new RegistrationTaskHandler(this, userData);
        if (owner.platform == AuthenticationPlatform.FACEBOOK) {
            // The avatar URL may be empty, in which case the task registers without an avatar.
            owner.host.authTask = new FacebookRegistrationTask(activity, ImageLoader
                    .forContext(owner.host.getContext()), userCallback, token, userData.getEmail(), userData.getAvatarUrl());
        } else if (owner.platform == AuthenticationPlatform.GOOGLE) {
            owner.host.authTask = new GoogleRegistrationTask(activity, userCallback, token);
        } else {
            // Unlike the other failure path, this one shows code 9 and does not check isAdded or
            // whether the activity is finishing.
            Logger.warn(AuthenticationFragment.TAG, "registerNewUser", LogCategory.OTHER,
                    "Unexpected login medium: " + owner.platform);
            owner.host.setAuthInProgress(false);
            if (owner.host.authView != null) {
                SnackbarUtils.showSnackbar(owner.host.authView, owner.host
                        .getString(R.string.internal_registration_error_with_code, 9));
            }
            return;
        }
        // The unsupported-platform branch returns first, so start() is reached only right after
        // authTask was assigned.
        owner.host.authTask.start();
    }

    @Override
    public void onUserDataRetrievalFailed() {
        Activity activity = owner.host.getActivity();
        // When the activity is finishing or the fragment is detached, nothing is logged, cleared
        // or shown.
        if (activity != null && !activity.isFinishing() && owner.host.isAdded()) {
            Logger.error(AuthenticationFragment.TAG, "SocialLoginListener#registerNewUser",
                    LogCategory.OTHER,
                    "Failed to retrieve user data from " + owner.platform.name() + " with token.", false);
            owner.host.setAuthInProgress(false);
            if (owner.host.authView != null) {
                SnackbarUtils.showSnackbar(owner.host.authView,
                        owner.host.getString(R.string.internal_registration_error_with_code, 15));
            }
        }
    }
}
