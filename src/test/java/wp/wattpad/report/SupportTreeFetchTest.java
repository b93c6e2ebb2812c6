/*
 * Runs its own web API server for this class and points the app's API address at it through a
 * system property. It then checks that fetchSupportTree stores the tree in lifetime preferences.
 * The property is set before any test and cleared after all of them.
 */
package wp.wattpad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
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
 * The start's support tree fetch against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTreeFetchTest {
    private static WebApiServer webApi;

    @BeforeClass
    public static void startWebApi() throws Exception {
        webApi = WebApiServer.start(0);
        // The port is read back from the server, so no port is fixed in the address.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    @AfterClass
    public static void stopWebApi() {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void fetchedTreeIsKeptForTheReportScreens() throws Exception {
        PreferenceStore prefs = AppState.getAppComponent().preferenceStore();
        // Removing the key first keeps a tree stored earlier from passing the check.
        prefs.remove(PreferenceStore.Type.LIFETIME, "support_tree");
        ReportManager.fetchSupportTree();
        String stored = null;
        // Polls up to 100 times, 100 ms apart, so about 10 s, for the fetch to write the key.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(100);
            stored = prefs.getString(PreferenceStore.Type.LIFETIME, "support_tree", null);
        }
        assertNotNull(stored);
        // The served tree has three flows.
        assertEquals(3, new JSONObject(stored).getJSONArray("flows").length());
    }
}
