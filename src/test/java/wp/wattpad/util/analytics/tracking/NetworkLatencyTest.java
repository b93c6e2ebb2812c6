/*
 * Checks that, with the network metrics feature on, request latencies are measured and reported as
 * a network tracking event. Before each test, the startup events are drained, the tracking flush
 * time is set to now, and a local web API is started on a free port that requests reach through a
 * system property. After each test, the property is cleared and the server stopped. The test sends
 * one request to be timed, backdates the latency tracker's last flush through reflection, sends a
 * second request, and then reads the stored event.
 */
package wp.wattpad.util.analytics.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import webapi.WebApiServer;
import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.analytics.latency.NetworkLatencyTracker;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * With the network metrics feature on, the app's requests are timed and, on a later request, sent
 * as one "network" event per protocol, grouped by route.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLatencyTest {
    private WebApiServer webApi;

    @Before
    public void startWebApi() throws Exception {
        TestAppState.awaitStartupEvents();
        // Marks a tracking send as just done, and the following takeBatch empties the store, so
        // each test starts clean.
        AppState.getAppComponent().trackingManager().lastFlushTime = AppState.getAppComponent().clock().currentTimeMillis();
        new TrackingEventStore(AppState.getAppComponent().databaseHelper()).takeBatch(1000);
        // Port 0 lets the system pick a free port, which port() reads back for the address
        // property.
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    @After
    public void stopWebApi() {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    @Test
    public void requestLatenciesAreSentAsANetworkEvent() throws Exception {
        AppComponent app = AppState.getAppComponent();
        app.wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.NETWORK_METRICS, true);
        // This fetch is the request being timed, and onErrorComplete keeps a failed fetch from
        // failing the test.
        app.remoteFeatures().fetch().onErrorComplete().blockingAwait();
        // Ten seconds on: the next request sends what was measured.
        Field provider = app.getClass().getDeclaredField("networkLatencyTrackerProvider");
        provider.setAccessible(true);
        Field lastFlush = NetworkLatencyTracker.class.getDeclaredField("lastFlushMillis");
        lastFlush.setAccessible(true);
        lastFlush.setLong(((javax.inject.Provider<?>) provider.get(app)).get(), 0L);
        // The second request finds the report due and sends the recorded latency.
        app.remoteFeatures().fetch().onErrorComplete().blockingAwait();

        TrackingEventStore store = new TrackingEventStore(app.databaseHelper());
        // Polls up to 100 times at 100 ms until some event is stored.
        for (int i = 0; i < 100 && store.countEvents() == 0; i++) {
            Thread.sleep(100);
        }
        JSONObject event = null;
        // Keeps the last event in the batch whose name is network.
        for (TrackingEvent stored : store.takeBatch(100)) {
            if ("network".equals(stored.toJson().getString("event"))) {
                event = stored.toJson();
            }
        }
        assertTrue(event != null);
        assertEquals("request", event.getString("label"));
        JSONObject latency = event.getJSONObject("details").getJSONArray("function_latencies").getJSONObject(0);
        assertEquals("GET", latency.getString("method"));
        assertEquals("/api/v3/internal/features", latency.getString("path"));
        // Exactly one latency is listed for the features path.
        assertEquals(1, latency.getJSONArray("latencies_ms").length());
    }
}
