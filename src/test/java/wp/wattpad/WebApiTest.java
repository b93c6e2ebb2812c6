package wp.wattpad;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;

import webapi.WebApiServer;
import wp.wattpad.util.analytics.tracking.TrackingEvent;
import wp.wattpad.util.analytics.tracking.TrackingEventStore;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * Base of the tests that reach the stand-in web API: it runs on a free port of this machine for
 * the test class, and the app is pointed at it before the app starts.
 */
public abstract class WebApiTest {
    protected static WebApiServer webApi;

    @BeforeClass
    public static void startWebApi() throws Exception {
        webApi = WebApiServer.start(0);
        useWebApi();
    }

    @AfterClass
    public static void stopWebApi() {
        System.clearProperty(ApiAddressInterceptor.PROPERTY);
        webApi.stop();
    }

    /** Points the app at the stand-in again, after a test pointed it elsewhere. */
    protected static void useWebApi() {
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
    }

    /**
     * Opens the HTTPS addresses that go through HttpURLConnection (Scribe's requests to Tumblr's
     * API) as plain HTTP, so that the http.proxyHost a test sets takes them to the stand-in. Once
     * for the test JVM.
     */
    protected static void httpsThroughHttpProxy() {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", url.getHost(), url.getFile()).openConnection();
            }
        });
    }

    /** The tracked events taken from the device's store so far. */
    private final List<JSONObject> eventsTakenFromTheDevice = new ArrayList<>();

    /** The events the app has tracked so far: those still kept on the device and those sent to the stand-in. */
    protected List<JSONObject> trackedEvents() {
        for (TrackingEvent event : new TrackingEventStore(AppState.getAppComponent().databaseHelper()).takeBatch(100)) {
            eventsTakenFromTheDevice.add(event.toJson());
        }
        List<JSONObject> events = new ArrayList<>(eventsTakenFromTheDevice);
        for (JsonObject batch : webApi.trackedBatches()) {
            for (JsonElement event : batch.getAsJsonArray("events")) {
                try {
                    events.add(new JSONObject(event.toString()));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return events;
    }
}
