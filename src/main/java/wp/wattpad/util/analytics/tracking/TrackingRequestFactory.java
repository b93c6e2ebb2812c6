/*
 * Turns a batch of tracking events into a gzip-compressed JSON POST to the tracking URL. The body
 * holds the events array, the send timestamp and a session id kept in session-scoped preferences.
 * The id is the time the session began, and it is replaced when none is stored or when the last
 * recorded send was at least 15 minutes earlier. Each build records its time as the last send, so
 * session state changes even if the request is never executed.
 */
package wp.wattpad.util.analytics.tracking;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.Clock;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;

public class TrackingRequestFactory
{
    // Wraps a request body and gzips it while it is written
    private static class GzipRequestBody extends RequestBody {
        private final RequestBody delegate;

        private GzipRequestBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return this.delegate.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The delegate writes into GzipSink, which compresses on the fly; closing it writes
            // the gzip trailer and also closes the outer sink.
            BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
            // The wrapping sink is closed in finally even when the delegate throws. An exception
            // from close is rethrown only after a successful write, so it never replaces the delegate's.
            boolean written = false;
            try {
                delegate.writeTo(gzipSink);
                written = true;
            } finally {
                try {
                    gzipSink.close();
                } catch (IOException e) {
                    // errors while closing after a failed write are ignored
                    if (written) {
                        throw e;
                    }
                }
            }
        }

        @Override
        public long contentLength() {
            // -1 tells OkHttp the length is unknown, because the compressed size is only known
            // after writing, so the body is sent chunked.
            return -1;
        }
    }

    public static final long SESSION_TIMEOUT_MS;
    private final Clock clock;
    private final PreferenceStore sessionStore;

    static {
        // 15 minutes is 900000 ms.
        SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(15);
    }

    public TrackingRequestFactory(Clock clock, PreferenceStore sessionStore)
    {
        this.clock = clock;
        this.sessionStore = sessionStore;
    }

    public Request buildRequest(List<TrackingEvent> events, long sizeEventStoreInKB)
    {
        JSONObject json = new JSONObject();
        JSONArray eventJsonArray = new JSONArray();

        for (TrackingEvent event : events)
        {
            eventJsonArray.put(event.toJson());
        }

        long currentTime = clock.currentTimeMillis();
        JsonUtils.putJsonArray(json, "events", eventJsonArray);
        JsonUtils.putLong(json, "timestamp", currentTime);
        // -1 is the default meaning no session id has been stored yet.
        long sessionId = sessionStore.getLong(PreferenceStore.Scope.SESSION, "wptrf_analytics_session_id", -1);
        if (sessionId != -1)
        {
            long lastTimestamp = sessionStore.getLong(PreferenceStore.Scope.SESSION, "wptrf_analytics_last_sent_timestamp", -1);

            // start a new session if nothing was sent within the timeout
            if (lastTimestamp == -1 || currentTime - lastTimestamp >= SESSION_TIMEOUT_MS)
            {
                // Example: last send at 1000000 and now 1900000 gives a gap of 900000, equal to
                // the timeout, so a new id is stored. The clock is read again here, so the id can
                // differ slightly from the timestamp in the body.
                sessionId = clock.currentTimeMillis();
                sessionStore.putLong(PreferenceStore.Scope.SESSION, "wptrf_analytics_session_id", sessionId);
            }
        }
        else
        {
            sessionId = clock.currentTimeMillis();
            sessionStore.putLong(PreferenceStore.Scope.SESSION, "wptrf_analytics_session_id", sessionId);
        }
        JsonUtils.putLong(json, "session_id", sessionId);
        // Written after the session decision, so the next build measures its gap from this one.
        sessionStore.putLong(PreferenceStore.Scope.SESSION, "wptrf_analytics_last_sent_timestamp", currentTime);

        String jsonString = json.toString();
        // The JSON is built uncompressed and wrapped below; the Content-Encoding header tells the
        // server that the body is gzip. X-PQ-Size carries the given count as a decimal string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        return new Request.Builder()
                .url(UrlManager.getTrackingUrl())
                .header("Content-Encoding", "gzip")
                .header("X-PQ-Size", String.valueOf(sizeEventStoreInKB))
                .post(new GzipRequestBody(body))
                .build();
    }
}
