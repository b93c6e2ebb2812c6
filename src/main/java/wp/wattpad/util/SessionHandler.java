package wp.wattpad.util;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the web session's HTTP cookies: the cookies kept in the store for a request's address go
 * out with it, and the cookies that a response sets are put in the store. The store belongs to
 * the process-wide cookie manager, so other code that goes through the default cookie handler
 * sees the same session.
 */
public class SessionHandler implements Interceptor {

    private final CookieStore store;

    public SessionHandler(CookieStore store, NetworkUtils network, LanguageManager categoryTabs, SharedPreferences defaultPrefs) {
        this.store = store;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        URI uri = request.url().uri();
        List<HttpCookie> cookies = store.get(uri);
        if (!cookies.isEmpty() && request.header("Cookie") == null) {
            StringBuilder header = new StringBuilder();
            for (HttpCookie cookie : cookies) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
            request = request.newBuilder().header("Cookie", header.toString()).build();
        }
        Response response = chain.proceed(request);
        for (String setCookie : response.headers("Set-Cookie")) {
            try {
                for (HttpCookie cookie : HttpCookie.parse(setCookie)) {
                    store.add(uri, cookie);
                }
            } catch (IllegalArgumentException e) {
                // A malformed cookie is not kept.
            }
        }
        return response;
    }
}
