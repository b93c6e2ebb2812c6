/*
 * Drives the About and developer settings screens under Robolectric and checks both the visible
 * preference state and the static flags behind it. openAbout logs in and returns the fragment
 * hosted in android.R.id.content. tapVersion clicks the version entry a given number of times, and
 * the unlock test runs these two steps before its assertions. UrlManager's mode is static, so the
 * domain test puts production mode back in a finally block.
 */
package wp.wattpad.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.dev.DevPreferences;
import wp.wattpad.dev.DevSettings;
import wp.wattpad.dev.DeveloperSettingsActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.WpFeaturesManager;

/**
 * Developer settings: three taps on the version unlock them for a developer; the developer
 * screen switches feature flags and the servers.
 */
@RunWith(RobolectricTestRunner.class)
public class DevSettingsTest extends WebApiTest {
    @Test
    public void developerUnlocksDevSettingsAndSwitchesAFeature() throws Exception {
        AboutPreferencesActivity.AboutPreferencesFragment about = openAbout("newcomer3", "third-pass");
        Preference devSettings = about.findPreference("about_developer_settings");
        assertFalse(devSettings.isVisible());
        // Three clicks flip DevSettings on for this account; the same count in
        // otherUsersDoNotUnlockDevSettings shows that the account, not the tap count, decides.
        tapVersion(about, 3);
        assertTrue(DevSettings.isEnabled());
        assertTrue(devSettings.isVisible());

        // Robolectric records the started intent instead of launching it, so the test checks the
        // target class here and then builds DeveloperSettingsActivity itself.
        devSettings.performClick();
        assertEquals(DeveloperSettingsActivity.class.getName(),
                shadowOf(about.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        DeveloperSettingsActivity developer = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        DeveloperSettingsActivity.DeveloperSettingsFragment fragment = (DeveloperSettingsActivity.DeveloperSettingsFragment)
                developer.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The click is expected to write straight through to WpFeaturesManager, with no separate
        // save step.
        fragment.findPreference("dev_feature_AD_FREE").performClick();
        assertTrue(AppState.getAppComponent().wpFeaturesManager().isEnabled(WpFeaturesManager.Feature.AD_FREE));
    }

    @Test
    public void devDomainModeSwitchesServersAndEndsTheSession() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        DeveloperSettingsActivity developer = Robolectric.buildActivity(DeveloperSettingsActivity.class).setup().get();
        DeveloperSettingsActivity.DeveloperSettingsFragment fragment = (DeveloperSettingsActivity.DeveloperSettingsFragment)
                developer.getSupportFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference production = fragment.findPreference("dev_production_domain_mode");
        // A click toggles the checkbox; whatever state it lands in, choosing dev domain mode next
        // must leave it unchecked and production mode off.
        production.performClick();
        fragment.findPreference("dev_domain_mode").performClick();
        try {
            assertEquals(UrlManager.Environment.WATTPAD_DEV, UrlManager.getMode());
            assertTrue(DevPreferences.isDevDomainModeEnabled());
            assertFalse(DevPreferences.isProductionDomainModeEnabled());
            assertFalse(production.isChecked());
            assertFalse(AppState.getAppComponent().loginState().isLoggedIn());
        } finally {
            // Runs even when an assertion fails, so the static mode does not carry into other
            // tests.
            UrlManager.setMode(UrlManager.Environment.PRODUCTION);
        }
    }

    @Test
    public void otherUsersDoNotUnlockDevSettings() throws Exception {
        AboutPreferencesActivity.AboutPreferencesFragment about = openAbout("reader1", "secret-pass");
        tapVersion(about, 3);
        assertFalse(DevSettings.isEnabled());
        assertFalse(about.findPreference("about_developer_settings").isVisible());
    }

    /**
     * Login has to succeed before the activity is built, because whether the entry can be unlocked
     * depends on who is logged in.
     */
    private static AboutPreferencesActivity.AboutPreferencesFragment openAbout(String username, String password) throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword(username, password));
        AboutPreferencesActivity activity = Robolectric.buildActivity(AboutPreferencesActivity.class).setup().get();
        return (AboutPreferencesActivity.AboutPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Each tap goes through performClick, the same path as a user tap; a count of zero clicks
     * nothing.
     */
    private static void tapVersion(AboutPreferencesActivity.AboutPreferencesFragment about, int taps) {
        Preference version = about.findPreference("about_version");
        for (int i = 0; i < taps; i++) {
            version.performClick();
        }
    }
}
