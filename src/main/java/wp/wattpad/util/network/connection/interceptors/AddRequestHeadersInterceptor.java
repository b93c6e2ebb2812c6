/*
 * Runs on each outgoing request. Requests to other hosts pass unchanged; those to the app's domain
 * are rebuilt with Accept-Language from the current locale and, when a token exists, an
 * Authorization header.
 */
package wp.wattpad.util.network.connection.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;

/**
 * Adds the headers every request to the app's web API carries: the user's language and, while
 * logged in, the session token.
 */
public class AddRequestHeadersInterceptor implements Interceptor {

    private final LoginUtils loginUtils;
    private final LocaleManager localeManager;

    public AddRequestHeadersInterceptor(LoginUtils loginUtils, LocaleManager localeManager) {
        this.loginUtils = loginUtils;
        this.localeManager = localeManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Matches the bare domain or any subdomain; a host like otherstoryapp.example ends with
        // the domain text but not with ".storyapp.example", so it passes unchanged.
        if (!request.url().host().equals("storyapp.example") && !request.url().host().endsWith(".storyapp.example")) {
            return chain.proceed(request);
        }
        // header() replaces any Accept-Language the caller set.
        Request.Builder builder = request.newBuilder()
                .header("Accept-Language", localeManager.getCurrentLocale().toLanguageTag());
        String token = loginUtils.getToken();
        // An Authorization header set by the caller is kept; the stored token is added only when
        // the request has none.
        if (token != null && request.header("Authorization") == null) {
            builder.header("Authorization", token);
        }
        return chain.proceed(builder.build());
    }
}
