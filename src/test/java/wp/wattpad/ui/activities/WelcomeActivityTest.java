/*
 * Drives the launcher screen under Robolectric in both login states and checks where it sends the
 * user by reading the next intent it started. A logged-out start must keep the welcome screen open
 * and route its log-in button to the authentication form in log-in mode. A logged-in start must
 * finish at once and go through the migration screen, which carries the home intent as an extra.
 * Login goes through the authentication manager before the activity is built, so that order
 * matters.
 */
package wp.wattpad.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.migration.ui.MigrationActivity;
import wp.wpbeta.R;

/**
 * The launcher shows the welcome screen to a logged-out user and home to a logged-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends WebApiTest {
    @Test
    public void loggedOutStartShowsWelcomeScreenWhoseLogInOpensTheForm() {
        // setup() runs the create, start and resume steps, so any redirect the launcher makes has
        // already happened by the next line.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.welcome_log_in_button).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("wp.wattpad.authenticate.ui.activities.AuthenticationActivity", next.getComponent().getClassName());
        // Reading with a default of -1 makes a missing extra fail, since no enum ordinal is
        // negative.
        assertEquals(AuthenticationType.LOG_IN.ordinal(), next.getIntExtra("authentication_type", -1));
    }

    @Test
    public void loggedInStartGoesHome() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A logged-in launcher finishes itself right after starting its next screen.
        assertTrue(welcome.isFinishing());
        // A first start still has its migrations pending: their screen opens first, then home.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MigrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DiscoverActivity.class.getName(), ((Intent) next.getParcelableExtra("migration_next_intent")).getComponent().getClassName());
    }
}
