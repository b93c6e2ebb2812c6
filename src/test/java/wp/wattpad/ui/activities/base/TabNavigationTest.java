/*
 * Checks the home screen's tab bar and menu in both login states using Robolectric. The logged-in
 * case reaches home the way the launcher does: it logs in, starts the welcome screen and builds
 * home from the intent nested in the migration screen's extra. The logged-out case builds home
 * directly. It expects the library tab to show a log-in prompt dialog instead of starting an
 * activity, and then expects the settings menu item to open the settings screen.
 */
package wp.wattpad.ui.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.library.activities.LibraryActivity;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.ui.activities.settings.RootPreferencesActivity;
import wp.wpbeta.R;

/**
 * Home shows the tab bar; its Library button opens the library, or asks a logged-out user to log in.
 * Home's Settings menu item opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TabNavigationTest extends WebApiTest {

    @Test
    public void loggedInLibraryTabOpensTheLibrary() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The home intent sits inside the migration intent under migration_next_intent, so
        // building home from it gives home the extras the launcher chose.
        Intent home = shadowOf(welcome).getNextStartedActivity().getParcelableExtra("migration_next_intent");
        // visible() attaches the activity's window, so its views are laid out as on screen before
        // they are clicked.
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class, home).setup().visible().get();

        activity.findViewById(R.id.tab_library).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutLibraryTabAsksToLogInAndSettingsOpen() {
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().visible().get();

        activity.findViewById(R.id.tab_library).performClick();
        // Runs the main-thread work that is still pending, so the prompt dialog is showing before
        // it is inspected.
        ShadowLooper.idleMainLooper();

        // Null means the tab started no activity at all, the library included.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message is compared with the string resource rather than a literal, so the check
        // holds in any locale.
        assertEquals(activity.getString(R.string.force_login_view_library), message.getText().toString());
        dialog.dismiss();

        // clickMenuItem returns true only when the activity handled the item, so a missing
        // settings entry fails here.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RootPreferencesActivity.class.getName(), next.getComponent().getClassName());
    }
}
