/*
 * Logs in, opens the notification preferences, turns the first switch off, and follows the value
 * from local storage to the web API after the screen is paused and stopped. webApi is the field
 * inherited from WebApiTest.
 */
package wp.wattpad.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.AppPreferences;

/**
 * Notification toggles: a switch turned off is kept on the device and, when the screen is
 * left, on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest extends WebApiTest {
    @Test
    public void switchTurnedOffIsKeptAndSent() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        ActivityController<NotificationPreferencesActivity> controller = Robolectric.buildActivity(NotificationPreferencesActivity.class).setup();
        NotificationPreferencesActivity.NotificationPreferencesFragment fragment = (NotificationPreferencesActivity.NotificationPreferencesFragment)
                controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference first = (CheckBoxPreference) fragment.getPreferenceScreen().getPreference(0);
        // Forcing the switch on first means the click that follows always turns it off, whatever
        // its default.
        first.setChecked(true);
        first.performClick();
        assertFalse(first.isChecked());
        assertFalse(AppPreferences.getBooleanSetting(first.getKey()));

        // The server is checked only after pause and stop, because leaving the screen is what
        // sends the setting.
        controller.pause().stop();
        // Polls up to 500 times at 10 ms, about five seconds; getOrDefault covers a user with no
        // push map yet, whose get would otherwise throw on null.
        for (int i = 0; i < 500 && !"0".equals(webApi.userSettings("reader1").getOrDefault("push", java.util.Collections.emptyMap()).get(first.getKey())); i++) {
            Thread.sleep(10);
        }
        assertEquals("0", webApi.userSettings("reader1").get("push").get(first.getKey()));
    }
}
