/*
 * Receives the result of a native login or registration task and keeps that request's inputs so it
 * can start it again. Success clears progress, dismisses any captcha dialog, saves the credential
 * outside test builds, and asks the host to continue (log in) or start onboarding (sign up).
 * Failure clears progress and shows the message. It then retries once on an SSL message or reacts
 * to specific error codes with a captcha dialog or the native form. The caller's own listener is
 * told last, except when there is no host activity or an SSL retry starts.
 */
package wp.wattpad.authenticate.fragments;

import android.app.Activity;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.authenticate.tasks.login.UsernameLoginTask;
import wp.wattpad.authenticate.tasks.registration.EmailRegistrationTask;
import wp.wattpad.authenticate.tasks.registration.CaptchaRegistrationTask;
import wp.wattpad.authenticate.ui.CaptchaDialog;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class WattpadAuthenticationListener implements AuthenticationTask.AuthenticationListener {
	final AuthenticationFragment fragment;
	final String username;
	final String password;
	final AuthenticationType authType;
	final String birthday;
	/**
	 * An optional caller listener, such as the CredentialAuthenticationListener from
	 * signInWithCredential; it may be null.
	 */
	final AuthenticationTask.AuthenticationListener nextCallback;
	final String email;

	WattpadAuthenticationListener(AuthenticationFragment fragment, String username,
					 String password, AuthenticationType authType, String finalBirthday,
					 AuthenticationTask.AuthenticationListener callback, String email) {
		this.fragment = fragment;
		this.username = username;
		this.password = password;
		this.authType = authType;
		this.birthday = finalBirthday;
		this.nextCallback = callback;
		this.email = email;
	}

	@Override
	public void onAuthenticationSuccess() {
		// Unblock the UI
		fragment.setAuthInProgress(false);

		// If shown, dismiss the dialog
		if (fragment.smartLockDialog != null) {
			fragment.smartLockDialog.dismiss();
			fragment.smartLockDialog = null;
		}

		// Saves after every successful attempt outside test builds, including attempts started
		// from a saved credential.
		if (! BuildUtils.isTestBuild()) {
			fragment.saveCredential(username, password);
		}

		// Notify the client activity of a successful native authentication request
		if (fragment.listener != null) {
			// Other types get no host call. Sign-up hands the entered birthday string to
			// onboarding.
			if (authType == AuthenticationType.LOG_IN) {
				fragment.listener.onPlatformSelected(AuthenticationPlatform.WATTPAD);
			} else if (authType == AuthenticationType.SIGN_UP) {
				if (fragment.authView != null) {
					fragment.authView.hideKeyboard();
				}

				OnBoardingSession onBoardingSession = new OnBoardingSession(AuthenticationPlatform.WATTPAD);
				onBoardingSession.setBirthday(birthday);
				fragment.listener.onOnboardingRequired(AuthenticationPlatform.WATTPAD, onBoardingSession);
			}
		}

		if (nextCallback != null) {
			nextCallback.onAuthenticationSuccess();
		}
	}

	@Override
	public void onAuthenticationFailure(int errorCode, String message) {
		// Unblock the UI
		fragment.setAuthInProgress(false);

		// Report the error to the user
		if (fragment.getView() != null) {
			SnackbarUtils.showSnackbar(fragment.getView(), message);
		}

		final Activity activity = fragment.getActivity();
		// Without an activity no retry or dialog can be built, and nextCallback is not told
		// either.
		if (activity == null) {
			Logger.warn(
					AuthenticationFragment.TAG,
					"authenticateWithWattpad#onAuthenticationFailure",
					LogCategory.OTHER,
					"Authentication failed but the Fragment can take no resolution steps without a host Activity.");
			return;
		}

		// Retry once when the failure was caused by SSL
		if (fragment.allowSslRetry && message.contains("SSL")) {
			fragment.allowSslRetry = false;
			fragment.setAuthInProgress(true);
			if (authType == AuthenticationType.LOG_IN) {
				fragment.authTask = new UsernameLoginTask(activity, this, username,
						password);
				fragment.authTask.start();
			} else if (authType == AuthenticationType.SIGN_UP) {
				// A registration retry passes no birthday, the same as the first attempt.
				fragment.authTask = new EmailRegistrationTask(activity, this, username, password, email);
				fragment.authTask.start();
			}
			return;
		}

		// Codes other than these three get only the snackbar and the caller notification.
		switch (errorCode) {
			case 1094:
				// The dialog is built again for each attempt so it carries this attempt's inputs. Its
				// result starts a verified sign-up that reports back to this listener.
				if (fragment.smartLockDialog != null) {
					fragment.smartLockDialog.dismiss();
				}
				fragment.smartLockDialog = new CaptchaDialog(activity,
						(captchaToken, challengeId) -> startCaptchaFlow(activity, this, username, password, email,
								captchaToken, challengeId));

				fragment.smartLockDialog.show();
				break;

			// Reopens the existing captcha dialog, if there is one, instead of building a new one.
			case 1005:
				if (fragment.smartLockDialog != null) {
					fragment.smartLockDialog.show();
				}
				break;

			case 1133:
				// Stored on the fragment so the native form stays shown after the view is rebuilt;
				// any captcha dialog is dropped.
				fragment.nativeAuthRequired = true;
				if (fragment.authView != null) {
					fragment.authView.showNativeAuthentication();
				}

				if (fragment.smartLockDialog != null) {
					fragment.smartLockDialog.dismiss();
					fragment.smartLockDialog = null;
				}
				break;
		}

		if (nextCallback != null) {
			nextCallback.onAuthenticationFailure(errorCode, message);
		}
	}

	private void startCaptchaFlow(Activity activity, AuthenticationTask.AuthenticationListener callback,
		final String username, final String password,
		final String email, final String captchaToken, final String challengeId) {
		// Turns the guard and progress back on before the captcha registration task replaces
		// fragment.authTask.
		fragment.setAuthInProgress(true);

		fragment.authTask = new CaptchaRegistrationTask(activity, callback,
				username, password, email, captchaToken, challengeId);
		fragment.authTask.start();
	}
}
