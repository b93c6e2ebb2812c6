/*
 * Puts an AuthenticationFragment for the requested type into its container and replaces it when
 * the form asks for the other mode or for a social sign-up. The fragment's listener callbacks
 * decide how the activity ends. With the return-result extra set, it finishes with RESULT_OK.
 * Otherwise it opens home in a cleared task, or opens onboarding when the form asks for it.
 */
package wp.wattpad.authenticate.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.fragments.AuthenticationFragment;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.onboarding.ui.activities.OnBoardingBrowseStoriesActivity;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.social.models.SocialUserData;
import wp.wpbeta.R;

/**
 * Hosts the log-in and sign-up form. Once the user is authenticated it either opens home or, when
 * started to return a result, finishes with RESULT_OK.
 */
public class AuthenticationActivity extends WattpadActivity implements AuthenticationFragment.AuthenticationFragmentListener {
    private static final String EXTRA_AUTHENTICATION_TYPE = "authentication_type";
    private static final String EXTRA_RETURN_RESULT = "authentication_return_result";

    public static Intent newIntent(Context context, AuthenticationType type, boolean returnResult) {
        // The type travels as its ordinal and is read back through fromOrdinal, so both sides
        // depend on the enum keeping its order.
        return new Intent(context, AuthenticationActivity.class)
                .putExtra(EXTRA_AUTHENTICATION_TYPE, type.ordinal())
                .putExtra(EXTRA_RETURN_RESULT, returnResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // Only on first creation: after recreation the fragment manager restores the form already
        // shown, and adding a new one would discard it.
        if (savedInstanceState == null) {
            // A missing extra falls back to LOG_IN.
            AuthenticationType type = AuthenticationType.fromOrdinal(
                    getIntent().getIntExtra(EXTRA_AUTHENTICATION_TYPE, AuthenticationType.LOG_IN.ordinal()));
            showForm(type);
        }
    }

    private void showForm(AuthenticationType type) {
        // replace keeps a single form in the container when the mode switches.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.authentication_fragment_container, AuthenticationFragment.newInstance(type, false, false))
                .commit();
    }

    private void onAuthenticated() {
        // A caller waiting for a result gets only RESULT_OK, and finish() returns to it.
        if (getIntent().getBooleanExtra(EXTRA_RETURN_RESULT, false)) {
            setResult(Activity.RESULT_OK);
        } else {
            Intent home = BaseDiscoverActivity.newIntent(this);
            // NEW_TASK with CLEAR_TASK removes the existing back stack, so Back from home does not
            // reopen the form.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home);
        }
        finish();
    }

    @Override
    public void onPlatformSelected(AuthenticationPlatform platform) {
        // Every platform is treated the same way; the value is not read.
        onAuthenticated();
    }

    @Override
    public void onModeSwitchRequested(AuthenticationType loginMode) {
        showForm(loginMode);
    }

    @Override
    public void onOnboardingRequired(AuthenticationPlatform platform, OnBoardingSession session) {
        // A caller waiting for a result skips onboarding and gets RESULT_OK.
        if (getIntent().getBooleanExtra(EXTRA_RETURN_RESULT, false)) {
            onAuthenticated();
            return;
        }
        startActivity(OnBoardingBrowseStoriesActivity.newIntent(this, session));
        finish();
    }

    /**
     * The social network gave no email, so the account is made through the sign-up form.
     */
    @Override
    public void onSocialAuthCompleted(AuthenticationPlatform platform, SocialUserData userData, String password) {
        // userData and password are not passed on; the new form is built from the type alone.
        showForm(AuthenticationType.SIGN_UP);
    }
}
