/*
 * Handles the result of a social registration task started by UserDataHandler, and reports to the
 * fragment reached through parent.owner.host. On success it clears the in-progress flag and
 * dismisses any snackbar. It then gives the listener an onboarding session prefilled from the
 * social profile. On failure it shows the error text and clears the flag.
 */
package wp.wattpad.authenticate.fragments;

import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.social.models.SocialUserData;

class RegistrationTaskHandler implements AuthenticationTask.ResultListener {

    /**
     * Gives access to the fragment and the platform through its owner.
     */
    final UserDataHandler parent;
    final SocialUserData userData;

    RegistrationTaskHandler(UserDataHandler parent, SocialUserData userData) {
        this.parent = parent;
        this.userData = userData;
    }

    @Override
    public void onSuccess() {
        // The flag is cleared before the listener check, so it is reset even when no listener is
        // attached.
        parent.owner.host.setAuthInProgress(false);
        AuthenticationFragment.AuthenticationFragmentListener listener = parent.owner.host.listener;
        if (listener != null) {
            if (parent.owner.host.authView != null) {
                parent.owner.host.authView.dismissSnackbar();
            }
            OnBoardingSession session = new OnBoardingSession(parent.owner.platform);
            // The birthday is set only when day, month and year are all positive, so a day of 0
            // leaves the session without a birthday.
            if (userData.getBirthDay() > 0 && userData.getBirthMonth() > 0 && userData.getBirthYear() > 0) {
                session.setBirthday(OnBoardingUtils.formatDate(userData.getBirthYear(), userData.getBirthMonth(), userData.getBirthDay()));
            }
            if (userData.getGender() != null) {
                session.setGender(userData.getGender());
            }
            listener.onOnboardingRequired(parent.owner.platform, session);
        }
    }

    @Override
    public void onFailure(int authError, String errorMessage) {
        // The message is shown only while the fragment has a view. Progress is cleared either way.
        if (parent.owner.host.getView() != null) {
            SnackbarUtils.showSnackbar(parent.owner.host.getView(), errorMessage);
        }
        parent.owner.host.setAuthInProgress(false);
    }
}
