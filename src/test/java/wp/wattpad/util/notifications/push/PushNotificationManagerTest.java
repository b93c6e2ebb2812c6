package wp.wattpad.util.notifications.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * The push token of a logged-in user is registered with the stand-in web API and then counts as
 * valid until another user logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationManagerTest {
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
    public void registeredTokenIsValidForItsUserOnly() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        PushNotificationManager manager = AppState.getAppComponent().pushTokenManager();
        assertFalse(manager.isGcmTokenValid());

        String token = manager.fetchGcmToken();
        manager.saveRegistrationToken2(token);

        assertTrue(manager.isGcmTokenValid());
        assertEquals(token, AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Scope.LIFETIME, "gcm_token", null));
        AppState.getAppComponent().preferenceStore().putString2(PreferenceStore.Scope.LIFETIME, "gcm_token_user", "writer2");
        assertFalse(manager.isGcmTokenValid());
    }
}
