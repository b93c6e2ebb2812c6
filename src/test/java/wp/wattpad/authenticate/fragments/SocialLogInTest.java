/*
 * Tests log-in from a social network's token, checking which account the server maps each token
 * to. The Facebook paths set the SDK's current AccessToken and then click the Facebook button on a
 * freshly opened LOG_IN screen. The Google path skips the button and hands a token straight to a
 * TokenRetrievalHandler built around the fragment's SocialLoginListener. Each test then pumps the
 * main looper until the activity finishes or a snackbar appears.
 */
package wp.wattpad.authenticate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.util.social.FacebookHelper;
import wp.wattpad.util.social.GoogleAuthManager;
import wp.wpbeta.R;

/**
 * Log in with the token a social network's sign-in gave.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLogInTest extends WebApiTest {
    @Test
    public void facebookTokenOpensTheAppSession() {
        // The token string alone selects the account: fb-token-writer2 logs in as writer2.
        AuthenticationActivity activity = logInWithFacebook("fb-token-writer2");
        waitFor(activity::isFinishing);
        assertEquals("writer2", AppState.getAppComponent().accountManager().getLoginUserName());
        assertEquals(DiscoverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownFacebookTokenShowsTheServerError() {
        // The server accepts no account for this token, so the test expects its error text in a
        // snackbar and no session.
        AuthenticationActivity activity = logInWithFacebook("fb-token-nobody");
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("That sign-in could not be used. Please try again.", snackbar.getText().toString());
        assertFalse(AppState.getAppComponent().loginState().isLoggedIn());
    }

    @Test
    public void googleTokenOpensTheAppSession() {
        AuthenticationActivity activity = open();
        // The form's fragment is fetched from its container so its listener can be built directly.
        AuthenticationFragment fragment = (AuthenticationFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.authentication_fragment_container);
        // The token as Play services hands it over (they can't run here).
        fragment.setAuthInProgress(true);
        // SocialLoginListener is an inner class, so fragment.new binds it to this fragment
        // instance; the handler then feeds it the token as the real sign-in would.
        new TokenRetrievalHandler(fragment.new SocialLoginListener(new GoogleAuthManager(activity), AuthenticationPlatform.GOOGLE))
                .onTokenRetrieved("google-token-reader1");
        waitFor(activity::isFinishing);
        // The Google token google-token-reader1 is mapped to reader1's account.
        assertEquals("reader1", AppState.getAppComponent().accountManager().getLoginUserName());
    }

    private static AuthenticationActivity logInWithFacebook(String token) {
        // Only the token string and the user id differ from a blank token; the remaining
        // constructor arguments are left null.
        AccessToken.setCurrentAccessToken(new AccessToken(token, FacebookSdk.getApplicationId(), "fb-user",
                FacebookHelper.allPermissions, null, null, null, null, null, null));
        AuthenticationActivity activity = open();
        // The button click reads the current AccessToken set just above, so it must be set before
        // the click.
        activity.findViewById(R.id.authentication_view_facebook_button).performClick();
        return activity;
    }

    private static AuthenticationActivity open() {
        Intent intent = AuthenticationActivity.newIntent(AppState.getContext(), AuthenticationType.LOG_IN, false);
        return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper and sleeps 20 ms between checks for up to 30 s, letting background
     * results be delivered.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
