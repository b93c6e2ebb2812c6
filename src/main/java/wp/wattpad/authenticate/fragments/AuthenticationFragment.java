/*
 * Hosts the log-in and sign-up screen. It reads its mode from its arguments, builds an
 * AuthenticationView whose events go to an AuthViewListener, and runs native, Facebook, Google or
 * saved-credential authentication. Native attempts go through authenticate(), which checks the
 * inputs, blocks a second attempt with authInProgress, and starts a login or registration task
 * whose result goes to a WattpadAuthenticationListener. The instance is retained, so tasks,
 * helpers and dialogs live on while only the view is rebuilt; progress and native-form state are
 * kept in fields and reapplied to each new view. Results reach the host activity through
 * AuthenticationFragmentListener.
 */
package wp.wattpad.authenticate.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.Credential;

import java.util.Calendar;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.authenticate.tasks.login.UsernameLoginTask;
import wp.wattpad.authenticate.tasks.registration.EmailRegistrationTask;
import wp.wattpad.authenticate.ui.AuthenticationView;
import wp.wattpad.authenticate.ui.CaptchaDialog;
import wp.wattpad.credentials.CredentialStore;
import wp.wattpad.models.EventParameter;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.Clock;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SmartLockHelper;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.social.FacebookHelper;
import wp.wattpad.util.social.GoogleAuthManager;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.social.models.SocialUserData;
import wp.wpbeta.R;

/**
 * Fragment responsible for handling authentication. Provides a view with native authentication forms or buttons for
 * available social providers (Facebook and Google plus).
 *
 * Creating a AuthenticationFragment requires an AuthenticationType passed in as a parameter. Clients of this fragment
 * must implement the AuthenticationFragmentListener.
 *
 * The fragment will create and set up an AuthenticationView as its view.
 */
public class AuthenticationFragment extends Fragment {

	/**
	 * The host activity must implement these callbacks; onAttach throws if it does not. The
	 * reference is cleared in onDetach, so callers in this package check it for null before use.
	 */
	public interface AuthenticationFragmentListener {
		void onPlatformSelected(AuthenticationPlatform platform);
		void onModeSwitchRequested(AuthenticationType loginMode);
		void onOnboardingRequired(AuthenticationPlatform platform, OnBoardingSession session);
		void onSocialAuthCompleted(AuthenticationPlatform platform, SocialUserData userData, String password);
	}

	/**
	 * Allows one automatic retry after a failure whose message mentions SSL.
	 * WattpadAuthenticationListener sets it to false before retrying, so a second SSL failure on
	 * this instance is not retried.
	 */
	boolean allowSslRetry = true;

	static final String TAG = "adventure";

	/**
	 * The type is stored as its enum ordinal and read back with AuthenticationType.fromOrdinal in
	 * onCreate, so the enum order must stay the same between writing and reading the arguments.
	 */
	private static final String ARG_AUTH_FRAGMENT_TYPE = "authentication_fragment_type";
	private static final String ARG_IS_REAUTHENTICATION = "authentication_fragment_is_for_reauthentication";
	private static final String ARG_DISABLE_GOOGLE_AUTO_SIGN_IN = "authentication_fragment_disable_google_auto_sign_in";

	/**
	 * A factory method for creating an AuthenticationFragment. If the Authentication is for reauthentication,
	 * the AuthenticationFragment will only display the "Log In" screen, i.e. it will set the authType
	 * to {@link AuthenticationType#LOG_IN}.
	 * @param authType type of authentication to start with.
	 * @param isForReauthentication True if the new Fragment is to be used for reauthentication.
	 * @param disableGoogleAutoSignIn true if the auto-sign-in functionality from Google should be disabled.
	 * @return An instance of AuthenticationFragment.
	 */
	public static AuthenticationFragment newInstance(AuthenticationType authType, boolean isForReauthentication, boolean disableGoogleAutoSignIn) {
		AuthenticationFragment authenticationFragment =  new AuthenticationFragment();

		// Reauthentication forces LOG_IN whatever type was passed. For example,
		// newInstance(SIGN_UP, true, false) stores LOG_IN's ordinal and sets the reauthentication
		// flag to true.
		AuthenticationType fragmentAuthType = authType;
		if (isForReauthentication) {
			fragmentAuthType = AuthenticationType.LOG_IN;
		}

		Bundle args = new Bundle();
		args.putInt(ARG_AUTH_FRAGMENT_TYPE, fragmentAuthType.ordinal());
		args.putBoolean(ARG_IS_REAUTHENTICATION, isForReauthentication);
		args.putBoolean(ARG_DISABLE_GOOGLE_AUTO_SIGN_IN, disableGoogleAutoSignIn);

		authenticationFragment.setArguments(args);

		return authenticationFragment;
	}

	/**
	 * Null from onDestroyView until the next onCreateView, so code that can run outside the view
	 * lifecycle checks it for null.
	 */
	AuthenticationView authView;

	AuthenticationType authType;
	/**
	 * Set after a failure that requires the native form. onCreateView applies it again, so a
	 * rebuilt view still shows native authentication.
	 */
	boolean nativeAuthRequired;
	private boolean isReauthentication;
	private boolean disableGoogleAutoSignIn;

	AuthenticationFragmentListener listener;

	// Set to true if a process to authenticate the user is already in progress. Used to prevent multiple attempts.
	boolean authInProgress;

	// Used to present to the user a date picker when they tap on the date of birth EditText.
	Dialog dialog;
	/**
	 * Holds the last picked date. It is set to DateFormatter.getMinBirthdate() on the first tap
	 * and updated in place by BirthdayPickerListener, so the picker reopens on the last choice.
	 */
	Calendar birthday;
	// True when signing in with a saved account, so the progress label tells the user so.
	boolean useSavedAccount;
	@Inject
	LoginUtils userSession;
	@Inject
	AnalyticsManager analytics;
	@Inject
	NetworkUtils networkUtils;
	/**
	 * Tracks whether progress is showing, so onCreateView can restore the overlay on a new view
	 * after recreation.
	 */
	private boolean showingProgress;
	@Inject
	WpFeaturesManager featureFlags;
	/**
	 * The current login or registration task. It is replaced on each start, retry or captcha
	 * sign-up, cancelled in onDestroy, and moved between activities by onAttach and onDetach.
	 */
	AuthenticationTask authTask;
	/**
	 * Social helpers are created on first use and kept by the retained instance; onActivityResult
	 * offers results to them.
	 */
	FacebookHelper facebookHelper;
	GoogleAuthManager googleHelper;
	/**
	 * Read once in onCreate. In onCreateView it decides whether a SmartLockHelper is made for the
	 * sign-up email hint.
	 */
	private boolean hasSavedCredentials;
	@Inject
	CredentialStore credentialStore;
	/**
	 * A captcha dialog that WattpadAuthenticationListener creates, reopens or dismisses depending
	 * on the failure code or a success.
	 */
	CaptchaDialog smartLockDialog;
	SmartLockHelper smartLockHelper;
	@Inject
	Clock timeProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppState.getAppComponent().inject(this);

		// Retains this instance across configuration changes. Without it, the running task,
		// helpers, dialog references and progress flags would be lost on rotation.
		setRetainInstance(true);

		Bundle args = getArguments();
		// Assumes the fragment was made by newInstance. Without arguments, getArguments() returns
		// null and this line throws.
		authType = AuthenticationType.fromOrdinal(args.getInt(ARG_AUTH_FRAGMENT_TYPE));
		isReauthentication = args.getBoolean(ARG_IS_REAUTHENTICATION);
		disableGoogleAutoSignIn = args.getBoolean(ARG_DISABLE_GOOGLE_AUTO_SIGN_IN);

		hasSavedCredentials = credentialStore.isAvailable();

		// don't request saved credentials for mock sign up. Only do it in a live environment.
		if (AuthenticationType.MOCK_SIGN_UP != authType && !BuildUtils.isTestBuild()) {
			if (featureFlags.isEnabled(WpFeaturesManager.Feature.GOOGLE_CREDENTIALS_API)) {
				if (googleHelper == null) {
					googleHelper = new GoogleAuthManager(getActivity());
				}

				// The saved credential, if any, is delivered to a SavedCredentialListener built on
				// this fragment.
				googleHelper.requestSavedCredential(disableGoogleAutoSignIn, new SavedCredentialListener(this));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each helper reports whether it consumed the result. The first one to accept it ends
		// dispatch, and only unclaimed results reach the superclass. The sign-in calls below use
		// request code 11 for Facebook and 10 for Google.
		if (facebookHelper != null && facebookHelper.onActivityResult(requestCode, resultCode, data)) {
			return;
		} else if (googleHelper != null && googleHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		} else if (smartLockHelper != null && smartLockHelper.onActivityResult(requestCode, resultCode, data)) {
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// With a retained instance, onDestroy runs only when the host really finishes, not on
		// rotation, so a task survives rotation but is cancelled here.
		if (authTask != null) {
			authTask.cancel();
		}

		// Dismisses an open date picker and drops the reference so it is not reused with a dead
		// window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is built on every call; the retained fields below reapply its state.
		authView = new AuthenticationView(inflater.getContext());
		final FragmentActivity activity = getActivity();

		// configure the auth view for the current authentication type
		if (authType == AuthenticationType.LOG_IN) {
			// Reauthentication shows the log-in form with a different title, shows the explanatory
			// message, hides the switch button and relabels the native button as log in.
			if (isReauthentication) {
				authView.showLogIn();
				((TextView) authView.findCachedViewById(R.id.authentication_view_cta))
						.setText(R.string.reauthenticate_failure_logout_title);
				TextView reauthenticationMessage =
						(TextView) authView.findCachedViewById(R.id.authentication_view_reauthentication_message);
				reauthenticationMessage.setVisibility(View.VISIBLE);
				TextView switchNativeAuthButton =
						(TextView) authView.findCachedViewById(R.id.authentication_view_switch_native_auth_button);
				switchNativeAuthButton.setVisibility(View.GONE);
				((TextView) authView.findCachedViewById(R.id.authentication_view_native_auth_button))
						.setText(R.string.log_in);
			} else {
				authView.showLogIn();
			}
		} else {
			// Every type other than LOG_IN, including MOCK_SIGN_UP, gets the sign-up form. A
			// SmartLockHelper is made only when saved credentials exist, and onHintRequested does
			// nothing while it is null.
			authView.showSignUp();

			if (hasSavedCredentials && activity != null) {
				// The hint's credential reaches the email field through fillEmailFromCredential.
				smartLockHelper = new SmartLockHelper(activity, this::fillEmailFromCredential);
			}
		}

		authView.setListener(new AuthViewListener(this));

		if (nativeAuthRequired) {
			authView.showNativeAuthentication();
		}

		// Restores the progress overlay if an attempt was running when the old view was destroyed.
		// The saved-account label appears only when useSavedAccount is set.
		if (showingProgress) {
			String description = null;
			if (useSavedAccount) {
				description = getString(R.string.signing_in_using_saved_account);
			}

			authView.showProgress(description);
		}

		return authView;
	}

	private void fillEmailFromCredential(final Credential credential) {
		// Fills only an empty email field, so an address the user typed is never overwritten. If
		// the view is gone, the credential is ignored.
		boolean emailFieldIsEmpty = authView != null && TextUtils.isEmpty(authView.getEmailFieldText().getText());

		if (emailFieldIsEmpty) {
			authView.getEmailFieldText().setText(credential.getId());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (authView != null) {
			authView.hideKeyboard();
		}

		// Cleared so callbacks that arrive after the view is destroyed see null and skip UI work.
		authView = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails fast on an activity that cannot receive results, before any task is attached to
		// it.
		if (! (activity instanceof AuthenticationFragmentListener)) {
			throw new ClassCastException(activity.getClass().getName() + " must implement AuthenticationFragmentListener");
		}

		listener = (AuthenticationFragmentListener)activity;

		// A task that outlives its host is attached to the new activity here and detached again in
		// onDetach().
		if (authTask != null) {
			authTask.attach(activity);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so results arriving while there is no host activity do not call a stale one.
		listener = null;

		if (authTask != null) {
			authTask.detach();
		}
	}

	public void showProgress() {
		// The flag is recorded before the view is touched, so a later onCreateView can restore
		// progress even when there is no view now.
		showingProgress = true;

		if (authView != null) {
			String description = null;
			if (useSavedAccount) {
				description = getString(R.string.signing_in_using_saved_account);
			}

			authView.showProgress(description);
		}
	}

	public void hideProgress() {
		// The flag is cleared even when there is no view; an existing view has its overlay, bar
		// and label hidden.
		showingProgress = false;
		if (authView != null) {
			View dimOverlay = authView.findCachedViewById(R.id.authentication_screen_dim_overlay);
			dimOverlay.setVisibility(View.GONE);
			ProgressBar progressBar = (ProgressBar) authView.findCachedViewById(R.id.authentication_screen_progress_bar);
			progressBar.setVisibility(View.GONE);
			TextView progressLabel = (TextView) authView.findCachedViewById(R.id.authentication_screen_progress_label);
			progressLabel.setText(null);
			TextView progressLabel2 = (TextView) authView.findCachedViewById(R.id.authentication_screen_progress_label);
			progressLabel2.setVisibility(View.GONE);
		}
	}

	/**
	 * Attempts to authenticate a user with their credentials.
	 * @param type the authentication type to start.
	 * @param email the user's email; required for new account signup.
	 * @param username the user's email or username.
	 * @param passwordDescription the user's account password.
	 * @param birthday the user's birthday; required for new account signup.
	 * @param callback optional listener notified of the result.
	 */
	void authenticate(
			AuthenticationType type,
			final String email,
			final String username,
			String passwordDescription,
			String birthday,
			final AuthenticationTask.AuthenticationListener callback) {

		// If an authentication request is in progress, silently return
		if (authInProgress) {
			// A call made while another attempt is running is rejected. The optional callback
			// still gets failure code 20000, the same code every local check below reports.
			if (callback != null) {
				callback.onAuthenticationFailure(20000, "Authentication already in progress");
			}
			return;
		}

		// Prevent another request from coming through
		authInProgress = true;

		// Validate the email address if we're attempting to sign up a new user
		if (type == AuthenticationType.SIGN_UP && TextUtils.isEmpty(email)) {
			if (authView != null) {
				SnackbarUtils.showSnackbar(authView, R.string.email_field_empty);
			}
			// Each check failure resets authInProgress, because it was set before the checks ran.
			authInProgress = false;

			if (callback != null) {
				callback.onAuthenticationFailure(20000, "Empty email");
			}
			return;
		}

		// Validate the username/password
		if (TextUtils.isEmpty(username)) {
			if (authView != null) {
				SnackbarUtils.showSnackbar(authView, R.string.username_field_empty);
			}
			authInProgress = false;

			if (callback != null) {
				callback.onAuthenticationFailure(20000, "Empty username");
			}
			return;
		}


		if (TextUtils.isEmpty(passwordDescription)) {
			if (authView != null) {
				SnackbarUtils.showSnackbar(authView, R.string.password_field_empty);
			}
			authInProgress = false;

			if (callback != null) {
				callback.onAuthenticationFailure(20000, "Empty password");
			}
			return;
		}

		// Like the email check, this applies only to SIGN_UP. LOG_IN calls from
		// signInWithCredential and authenticateWithBackdoor pass empty email and birthday values
		// and still get through.
		if (type == AuthenticationType.SIGN_UP && TextUtils.isEmpty(birthday)) {
			if (authView != null) {
				SnackbarUtils.showSnackbar(authView, R.string.birthday_field_empty);
			}

			authInProgress = false;

			if (callback != null) {
				callback.onAuthenticationFailure(20000, "Empty birthday");
			}
			return;
		}

		Logger.info(TAG, "authenticateWithWattpad", LogCategory.OTHER, "Email authentication started.");
		// Sets the guard again and shows progress. The listener clears both on success or failure.
		setAuthInProgress(true);

		final String finalBirthday = birthday;
		// The listener keeps every input so it can start the same request again for an SSL retry
		// or a captcha sign-up.
		WattpadAuthenticationListener authCallback =
				new WattpadAuthenticationListener(this, username, passwordDescription, type, finalBirthday, callback, email);
		FragmentActivity activity = getActivity();

		// Without a host activity no task can be built, so the guard and progress are reset.
		if (activity == null) {
			Logger.warn(TAG, "authenticateWithWattpad", LogCategory.OTHER,
					"Cannot start authentication without a host Activity.");
			setAuthInProgress(false);
			return;
		}

		if (type == AuthenticationType.LOG_IN) {
			authTask = new UsernameLoginTask(activity, authCallback, username, passwordDescription);
			authTask.start();
		} else if (type == AuthenticationType.SIGN_UP) {
			// Registration receives the email but not the birthday; the birthday reaches
			// onboarding through the listener on success.
			authTask = new EmailRegistrationTask(activity, authCallback, username, passwordDescription, email);
			authTask.start();
		}
	}

	public void authenticateWithBackdoor(String email, String password){
		// Only test builds go on; other builds log and return without authenticating.
		if (!BuildUtils.isTestBuild()) {
			Logger.warn(TAG, "authenticateWithBackdoor", LogCategory.OTHER,
					"What part of testing only was unclear?");

			return;
		}

		// The given email fills the username slot of a LOG_IN request, since log-in accepts an
		// email or a username.
		authenticate(AuthenticationType.LOG_IN, "", email, password, "", null);
	}
	/**
	 * Keeps the guard flag and the progress display in step. Callers set the field directly only
	 * when no progress change is wanted.
	 */
	void setAuthInProgress(boolean authInProgress) {
		this.authInProgress = authInProgress;
		if (authInProgress) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	void startOnboarding(AuthenticationPlatform platform) {
		// Without a host listener nothing happens. Otherwise the session carries the date-of-birth
		// field text when it is not empty, so mock sign-up can start onboarding with a birthday
		// already chosen.
		if (listener != null) {
			if (authView != null) {
				authView.hideKeyboard();
			}

			OnBoardingSession onBoardingSession = new OnBoardingSession(platform);
			if (authView != null && !TextUtils.isEmpty(authView.getDobField().getText())) {
				onBoardingSession.setBirthday(authView.getDobField().getText().toString());
			}

			listener.onOnboardingRequired(platform, onBoardingSession);
		}
	}

	void authenticateWithFacebook() {
		// check if Sign In hasn't been requested yet
		if (authInProgress) {
			// Ignored while any attempt is running. Progress is shown and analytics are sent
			// before the network check; when offline, progress is cleared and an error snackbar is
			// shown.
			return;
		}

		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		Logger.info(TAG, "authenticateWithFacebook", LogCategory.OTHER, "Facebook authentication started.");
		setAuthInProgress(true);
		// The event action is login for LOG_IN and signup for every other type, including
		// MOCK_SIGN_UP.
		analytics.sendEvent(
				"landing",
				null,
				null,
				(authType == AuthenticationType.LOG_IN) ? "login" : "signup",
				new EventParameter("account_platform", "facebook"),
				new EventParameter("first_time", userSession.isFirstTime()));

		if (facebookHelper == null) {
			facebookHelper = new FacebookHelper(activity);
		}

		if (networkUtils.isConnected()) {
			// The login result comes back through onActivityResult, which offers it to
			// facebookHelper first. On success the listener asks for an access token.
			facebookHelper.logInWithPermissions(
					11,
					new SocialLoginListener(facebookHelper, AuthenticationPlatform.FACEBOOK),
					FacebookHelper.allPermissions);
		} else {
			setAuthInProgress(false);
			if (authView != null) {
				SnackbarUtils.showSnackbar(authView, R.string.webview_error_message);
			}
		}
	}

	void authenticateWithGoogle() {
		// check if Sign In hasn't been requested yet
		if (authInProgress) {
			// Follows the same guard, analytics and offline handling as authenticateWithFacebook,
			// with googleplus as the platform value.
			return;
		}

		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		Logger.info(TAG, "authenticateWithGoogle", LogCategory.OTHER, "Google authentication started.");
		setAuthInProgress(true);
		analytics.sendEvent(
				"landing",
				null,
				null,
				(authType == AuthenticationType.LOG_IN) ? "login" : "signup",
				new EventParameter("account_platform", "googleplus"),
				new EventParameter("first_time", userSession.isFirstTime()));

		if (googleHelper == null) {
			googleHelper = new GoogleAuthManager(activity);
		}

		if (networkUtils.isConnected()) {
			// Request code 10 goes back through onActivityResult to
			// googleHelper.handleActivityResult.
			googleHelper.signIn(10,
					new SocialLoginListener(googleHelper, AuthenticationPlatform.GOOGLE));
		} else {
			setAuthInProgress(false);
			if (authView != null) {
				SnackbarUtils.showSnackbar(authView, R.string.webview_error_message);
			}
		}
	}

	void deleteCredential(Credential credential) {
		// Does nothing unless the credentials feature flag is on. The helper is created on first
		// use with the current activity.
		if (featureFlags.isEnabled(WpFeaturesManager.Feature.GOOGLE_CREDENTIALS_API)) {
			if (googleHelper == null) {
				googleHelper = new GoogleAuthManager(getActivity());
			}

			googleHelper.deleteCredential(credential);
		}
	}

	void saveCredential(String username, String password) {
		// Gated by the same feature flag as deleteCredential; called after each successful native
		// attempt outside test builds.
		if (featureFlags.isEnabled(WpFeaturesManager.Feature.GOOGLE_CREDENTIALS_API)) {
			if (googleHelper == null) {
				googleHelper = new GoogleAuthManager(getActivity());
			}

			googleHelper.saveCredential(username, password);
		}
	}

	void signInWithCredential(Credential credential, boolean hideSavedAccountMessage) {
		// Sets useSavedAccount unless told to hide it, so the progress that authenticate shows
		// says a saved account is in use. The CredentialAuthenticationListener is told of the
		// result after WattpadAuthenticationListener's own handling.
		if (!hideSavedAccountMessage) {
			useSavedAccount = true;
		}

		authenticate(AuthenticationType.LOG_IN, "", credential.getId(), credential.getPassword(), "",
				new CredentialAuthenticationListener(this, credential));
	}

	/**
	 * Links a social login to token retrieval. On success it asks the same client for an access
	 * token, handled by a TokenRetrievalHandler; on failure it clears the guard and progress.
	 */
	class SocialLoginListener implements SocialNetwork.LoginListener {

		final AuthenticationFragment host = AuthenticationFragment.this;
		SocialNetwork socialClient;
		AuthenticationPlatform platform;

		public SocialLoginListener(SocialNetwork socialClient, AuthenticationPlatform type) {
			this.socialClient = socialClient;
			this.platform = type;
		}

		@Override
		public void onLoginSuccess() {
			socialClient.retrieveAccessToken(new TokenRetrievalHandler(this));
		}

		@Override
		public void onLoginFailure() {
			setAuthInProgress(false);
		}
	}
}
