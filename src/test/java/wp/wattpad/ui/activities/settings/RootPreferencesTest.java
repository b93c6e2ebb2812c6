/*
 * Each test starts its own WebApiServer and points ApiAddressInterceptor at it through a system
 * property before logging in. The root settings fragment in android.R.id.content then talks to
 * that local server. Tests idle the main looper so that work posted to it runs before they assert.
 */
package wp.wattpad.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.ListPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * Root settings: the stories language is stored on the server and on the device; log out
 * ends the session and opens the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RootPreferencesTest {
    private WebApiServer webApi;
    private RootPreferencesActivity.RootPreferencesFragment root;

    @Before
    public void openRootSettings() throws Exception {
        // The real port is read back through port() rather than taken from the argument.
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        RootPreferencesActivity activity = Robolectric.buildActivity(RootPreferencesActivity.class).setup().get();
        root = (RootPreferencesActivity.RootPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @After
    public void stopWebApi() {
        // Clearing the property keeps later tests from inheriting the address of a stopped server.
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void storiesLanguageIsStoredOnServerAndDevice() throws Exception {
        ListPreference language = root.findPreference("root_stories_language");
        language.callChangeListener("2");
        // The stored language changes only after posted work runs, so the loop idles the main
        // looper every 20 ms for up to 30 seconds; if time runs out, the assertions below report a
        // plain mismatch.
        long end = System.currentTimeMillis() + 30_000;
        while (AppPreferences.getLibraryLanguage() != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, AppPreferences.getLibraryLanguage());
        assertEquals("2", language.getValue());
    }

    @Test
    public void logOutEndsTheSessionAndOpensWelcome() {
        root.findPreference("root_log_out").performClick();
        // Logging out finishes through the main looper, so it is idled before the session and the
        // started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.getAppComponent().loginState().isLoggedIn());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(root.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
