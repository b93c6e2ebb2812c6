/*
 * Primes the cache with one features request while the web API answers. It then points the API
 * address at a port where nothing listens and expects the same request still to give a non-null
 * answer. useWebApi runs in finally so the address change is undone even when the assert fails.
 */
package wp.wattpad.offline;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * In offline mode, what the web API answered is kept, and given again when the web API can't be
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest extends WebApiTest {
    @Test
    public void answersAreKeptForWhenTheNetworkFails() throws Exception {
        AppComponent app = AppState.getAppComponent();
        app.offlineConfiguration().setOfflineMode(true);
        // This first call, made online, is the answer that must be kept; its result is not
        // checked.
        app.connectionUtils().request(UrlManager.getFeaturesUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT);

        // Nothing listens there.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        try {
            assertNotNull(app.connectionUtils().request(UrlManager.getFeaturesUrl(), null, HttpMethod.GET, ResponseType.JSON_OBJECT));
        } finally {
            useWebApi();
        }
    }
}
