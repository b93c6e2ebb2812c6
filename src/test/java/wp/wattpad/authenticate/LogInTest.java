/*
 * Drives the log-in form of AuthenticationActivity under Robolectric. logIn builds the activity in
 * LOG_IN mode, fills the username and password fields and clicks the native auth button. waitFor
 * then pumps the main looper until an outcome appears. Success shows as the activity finishing,
 * with the login state saved and DiscoverActivity started next; failure shows as a snackbar
 * carrying the server's message while the activity stays open.
 */
package wp.wattpad.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wpbeta.R;

/**
 * Log in with username and password through the authentication form.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInTest extends WebApiTest {
    @Test
    public void logInWithPasswordSavesSessionAndOpensHome() {
        AuthenticationActivity activity = logIn("reader1", "secret-pass");
        // Finishing is the only signal that the background request succeeded and the screen handed
        // over to the next one.
        waitFor(activity::isFinishing);
        assertTrue(AppState.getAppComponent().loginState().isLoggedIn());
        assertEquals("reader1", AppState.getAppComponent().accountManager().getLoginUserName());
        // getNextStartedActivity returns the intent the activity launched, so its component names
        // the screen opened after log-in.
        assertEquals(DiscoverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerError() {
        AuthenticationActivity activity = logIn("reader1", "wrong-pass");
        // The snackbar's text view exists only once a snackbar is shown, so a non-null lookup
        // marks the moment the error arrived.
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("The username or password is incorrect.", snackbar.getText().toString());
        assertFalse(AppState.getAppComponent().loginState().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    private static AuthenticationActivity logIn(String username, String password) {
        Intent intent = AuthenticationActivity.newIntent(AppState.getContext(), AuthenticationType.LOG_IN, false);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.authentication_view_username)).setText(username);
        ((TextView) activity.findViewById(R.id.authentication_view_password)).setText(password);
        // The click only starts the request; the method returns before any answer.
        activity.findViewById(R.id.authentication_view_native_auth_button).performClick();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds; the request runs on a background thread.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs every task already posted to the main thread, which is how results handed back
            // from the background thread reach the activity.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The supplier-based loop declares no checked exception, so an interruption
                // becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
