package wp.wattpad.util.usersettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * The user's push settings come down from the stand-in web API into the local settings; a setting
 * changed here goes up instead.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsManagerTest {
    private static WebApiServer webApi;

    @BeforeClass
    public static void startWebApi() throws Exception {
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    @AfterClass
    public static void stopWebApi() {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void pushSettingsAreFetchedThenSent() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        NotificationSettingsManager manager = AppState.getAppComponent().notificationSettingsManager();

        // The stand-in keeps reader1's vote_notification push setting off.
        manager.fetchSettingsSync(NotificationSettingsManager.NotificationSettingType.PUSH);
        assertFalse(AppPreferences.getBooleanSetting("vote_notification"));

        AppPreferences.setBooleanSetting("vote_notification", true);
        manager.setSettingsChangePending(true);
        manager.updateUserSettings2(NotificationSettingsManager.NotificationSettingType.PUSH);
        assertFalse(manager.hasSettingsChangePending());
        manager.fetchSettingsSync(NotificationSettingsManager.NotificationSettingType.PUSH);
        assertTrue(AppPreferences.getBooleanSetting("vote_notification"));
    }
}
