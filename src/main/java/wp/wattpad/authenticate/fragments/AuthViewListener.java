package wp.wattpad.authenticate.fragments;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.AuthenticationView;
import wp.wattpad.authenticate.ui.ForgotPasswordDialog;
import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.util.DateFormatter;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * The {@link AuthenticationView.Listener} that {@link AuthenticationFragment} registers to handle events from
 * its {@link AuthenticationView}.
 */
/* package */ class AuthViewListener implements AuthenticationView.Listener {
	// the containing fragment
	final AuthenticationFragment fragment;

	/* package */ AuthViewListener(AuthenticationFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Handles requests from the UI for Facebook-based authentication.
	 */
	@Override
	public void onFacebookAuthenticationRequested() {
		// MOCK_SIGN_UP skips real authentication and goes straight to onboarding for the chosen
		// platform. Every other type authenticates.
		switch (fragment.authType) {
			case MOCK_SIGN_UP: {
				fragment.startOnboarding(AuthenticationPlatform.FACEBOOK);
				break;
			}
			default: {
				fragment.authenticateWithFacebook();
				break;
			}
		}
	}

	/**
	 * Handles requests from the UI for Google-based authentication.
	 */
	@Override
	public void onGoogleAuthenticationRequested() {
		switch (fragment.authType) {
			case MOCK_SIGN_UP: {
				fragment.startOnboarding(AuthenticationPlatform.GOOGLE);
				break;
			}
			default: {
				fragment.authenticateWithGoogle();
				break;
			}
		}
	}

	/**
	 * Handles requests from the UI for native authentication, either sign in or sign up.
	 * @param email the user's email, required for signups.
	 * @param username the user's email or username.
	 * @param password the user's account password.
	 * @param birthday the user's birthday, required for signups.
	 */
	@Override
	public void onNativeAuthenticationRequested(String email, String username, String password, String birthday) {
		// Only LOG_IN and SIGN_UP reach authenticate, with no result callback. Any other type
		// besides MOCK_SIGN_UP is logged and ignored.
		switch (fragment.authType) {
			case MOCK_SIGN_UP: {
				fragment.startOnboarding(AuthenticationPlatform.WATTPAD);
				break;
			}

			case LOG_IN:
			case SIGN_UP: {
				fragment.authenticate(fragment.authType, email, username, password,
						birthday, null);
				break;
			}

			default: {
				Logger.warn(
						AuthenticationFragment.TAG,
						"onNativeAuthenticationRequested",
						LogCategory.OTHER,
						"Unsupported authentication type requested: " + fragment.authType);
			}
		}
	}

	/**
	 * Handles requests for the UI to toggle between sign in and sign up mode
	 */
	@Override
	public void onToggleModeRequested() {
		// The mock flow stays in sign-up mode. A toggle request only shows a snackbar.
		if (fragment.authType == AuthenticationType.MOCK_SIGN_UP) {
			if (fragment.authView != null) {
				SnackbarUtils.showSnackbar(fragment.authView, "Ignoring request to switch to Login!");
			}

			return;
		}

		if (fragment.listener != null) {
			// Asks the host for the opposite mode. The fragment never changes its own authType.
			fragment.listener.onModeSwitchRequested(fragment.authType == AuthenticationType.LOG_IN ? AuthenticationType.SIGN_UP : AuthenticationType.LOG_IN);
		}
	}

	/**
	 * Handles requests from the user to reset a forgotten password.
	 */
	@Override
	public void onForgotPasswordRequested() {
		ForgotPasswordDialog.show(fragment.getActivity());
	}

	@Override
	public void onHintRequested() {
		if (fragment.smartLockHelper != null) {
			fragment.smartLockHelper.requestHint();
		}
	}

	@Override
	public void onBirthdayFieldClicked() {
		// The first time, the picker opens at the minimum birth date. After that it opens at the
		// last picked date, since the same calendar is reused.
		if (fragment.birthday == null) {
			fragment.birthday = DateFormatter.getMinBirthdate();
		}

		// Any open picker is dismissed first, so only one is showing at a time.
		if (fragment.dialog != null) {
			fragment.dialog.dismiss();
		}

		fragment.dialog = OnBoardingUtils.showDatePickerDialog(fragment.getActivity(), fragment.birthday, new BirthdayPickerListener(this));
	}
}
