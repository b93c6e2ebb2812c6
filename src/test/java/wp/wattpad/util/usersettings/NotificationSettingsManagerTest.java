package wp.wattpad.util.usersettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.AppPreferences;

/**
 * The user's push settings come down from the stand-in web API into the local settings; a setting
 * changed here goes up instead.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsManagerTest extends WebApiTest {
    @Test
    public void pushSettingsAreSentThenFetched() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        NotificationSettingsManager manager = AppState.getAppComponent().notificationSettingsManager();

        // A setting changed here goes up to the stand-in ...
        AppPreferences.setBooleanSetting("vote_notification", false);
        manager.setSettingsChangePending(true);
        manager.updateUserSettings(NotificationSettingsManager.NotificationSettingType.PUSH);
        assertFalse(manager.hasSettingsChangePending());

        // ... and comes back down over a later local value.
        AppPreferences.setBooleanSetting("vote_notification", true);
        manager.fetchSettingsSync(NotificationSettingsManager.NotificationSettingType.PUSH);
        assertFalse(AppPreferences.getBooleanSetting("vote_notification"));
    }
}
