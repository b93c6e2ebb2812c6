package wp.wattpad.util.analytics.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import webapi.WebApiServer;
import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.jobs.factories.EventSyncJobFactory;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.monitor.TimestampTicker;

/**
 * Events the app logs are stored, then sent in gzipped batches to the tracking endpoint of the
 * stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private WebApiServer webApi;

    @Before
    public void startWebApi() throws Exception {
        // The app's start logs an event, and its first request may try to send it (no web API
        // yet): each test starts with an empty store, as just after a sending.
        TestAppState.awaitStartupEvents();
        AppState.getAppComponent().trackingManager().lastFlushTime = AppState.getAppComponent().clock().currentTimeMillis();
        new TrackingEventStore(AppState.getAppComponent().databaseHelper()).takeBatch(1000);
        webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    @After
    public void stopWebApi() {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        if (webApi != null) {
            webApi.stop();
        }
    }

    @Test
    public void loggedEventsGoOutWithTheAppsNextRequest() throws Exception {
        AppComponent app = AppState.getAppComponent();
        // As the app's start does: the sender is made and the sync job scheduled.
        assertEquals(1, app.jobManager().getAllJobRequestsForTag(EventSyncJobFactory.TAG).size());
        TrackingEventStore store = new TrackingEventStore(app.databaseHelper());
        // A minute after the start's own sending.
        app.trackingManager().lastFlushTime = 0;

        AnalyticsManager.getInstance().sendEvent("reading", "story", null, "open", new EventParameter("storyid", "1001"));
        await(() -> store.countEvents() > 0);
        // The stored events ride along with the app's next request.
        app.remoteFeatures().fetch().onErrorComplete().blockingAwait();
        await(() -> sent("reading") != null);

        JsonObject event = sent("reading");
        assertEquals("open", event.get("label").getAsString());
        assertEquals("1001", event.getAsJsonObject("details").get("storyid").getAsString());
        assertTrue(webApi.trackedBatches().get(0).has("session_id"));
    }

    private JsonObject sent(String eventName) {
        for (JsonObject batch : webApi.trackedBatches()) {
            for (JsonElement event : batch.getAsJsonArray("events")) {
                if (eventName.equals(event.getAsJsonObject().get("event").getAsString())) {
                    return event.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void batchesOfTwentyAndAFailedBatchIsKept() throws Exception {
        AppComponent app = AppState.getAppComponent();
        TrackingEventStore store = new TrackingEventStore(app.databaseHelper());
        for (int i = 0; i < 25; i++) {
            store.addEvent(new TrackingEvent("app", "test", null, "e" + i, i, new JSONObject()));
        }
        TrackingEventSender sender = new TrackingEventSender(store, new TrackingRequestFactory(app.clock(), app.preferenceStore()),
                app.connectionUtils(), new TimestampTicker(app.clock()), DownloadManager.getInstance(), Runnable::run);

        // Nothing listens there: the batch fails and its events are put back.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        assertFalse(sender.flushEvents());
        assertEquals(25, store.countEvents());

        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        assertTrue(sender.flushEvents());
        assertTrue(sender.flushEvents());
        assertFalse(sender.flushEvents());
        List<JsonObject> batches = webApi.trackedBatches();
        assertEquals(2, batches.size());
        assertEquals(20, batches.get(0).getAsJsonArray("events").size());
        assertEquals(5, batches.get(1).getAsJsonArray("events").size());
        assertEquals(0, store.countEvents());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
