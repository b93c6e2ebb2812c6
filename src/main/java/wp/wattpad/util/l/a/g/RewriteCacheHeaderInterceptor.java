package wp.wattpad.util.l.a.g;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import wp.wattpad.util.network.connection.interceptors.CacheControlInterceptor;

/**
 * Turns the web API's own cache header into a standard Cache-Control header, through
 * {@link CacheControlInterceptor}.
 */
public class RewriteCacheHeaderInterceptor implements Interceptor {

    private final CacheControlInterceptor rewriter = new CacheControlInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        return rewriter.intercept(chain);
    }
}
