/*
 * Gives GET requests an offline fallback while offline mode is on. Each successful response body
 * is read in full and written to the disk LRU cache, and the response goes back with an in-memory
 * copy of that body. When the network call throws an IOException, fromCache rebuilds a response
 * from the stored entry, or the original exception is rethrown if there is none. Each entry holds
 * the header count, a newline, the headers one per line, then the raw body bytes, and the writer
 * and the reader both rely on that order.
 */
package wp.wattpad.util.network.connection.interceptors;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.DiskLruCache;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import wp.wattpad.offline.OfflineConfiguration;
import wp.wattpad.util.Clock;

/**
 * In offline mode, keeps the headers and body of each answered GET request on disk, and answers the request
 * from there when the network fails. Outside offline mode, requests pass through untouched.
 */
public class OfflineCacheInterceptor implements Interceptor {
    private final DiskLruCache cache;
    private final Clock clock;
    private final OfflineConfiguration offlineConfiguration;

    public OfflineCacheInterceptor(DiskLruCache cache, Clock clock, OfflineConfiguration offlineConfiguration) {
        this.cache = cache;
        this.clock = clock;
        this.offlineConfiguration = offlineConfiguration;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!offlineConfiguration.isOfflineMode() || !"GET".equals(request.method())) {
            return chain.proceed(request);
        }
        // The key is the hex MD5 of the full URL including its query, so URLs that differ only in
        // their query get separate entries.
        String key = ByteString.encodeUtf8(request.url().toString()).md5().hex();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Response cached = fromCache(request, key);
            if (cached == null) {
                throw e;
            }
            return cached;
        }
        // Error responses and bodiless ones are neither stored nor rebuilt, so an error never
        // overwrites a good stored copy.
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        MediaType contentType = response.body().contentType();
        // bytes() consumes the network body, which is why the response is rebuilt below with a new
        // body made from the same bytes.
        byte[] body = response.body().bytes();
        // DiskLruCache.edit gives null while another edit of this key is in progress; the response
        // is then returned without being stored.
        DiskLruCache.Editor editor = cache.edit(key);
        if (editor != null) {
            try (BufferedSink sink = Okio.buffer(editor.newSink(0))) {
                sink.writeDecimalLong(response.headers().size()).writeByte('\n').writeUtf8(response.headers().toString()).write(body);
            }
            editor.commit();
        }
        return response.newBuilder().body(ResponseBody.create(contentType, body)).build();
    }

    private Response fromCache(Request request, String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(snapshot.getSource(0))) {
            Headers.Builder headers = new Headers.Builder();
            for (long i = Long.parseLong(source.readUtf8LineStrict()); i > 0; i--) {
                headers.add(source.readUtf8LineStrict());
            }
            String contentType = headers.get("Content-Type");
            byte[] body = source.readByteArray();
            long now = clock.currentTimeMillis();
            // The rebuilt response is always HTTP/1.1 200 OK with the current clock time as both
            // send and receive time, whatever status was first stored.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").headers(headers.build())
                    .body(ResponseBody.create(contentType == null ? null : MediaType.parse(contentType), body))
                    .sentRequestAtMillis(now).receivedResponseAtMillis(now).build();
        }
    }
}
