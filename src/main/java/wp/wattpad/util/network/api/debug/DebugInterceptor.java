package wp.wattpad.util.network.api.debug;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Added to the HTTP client in the dev mode only: logs each request's method and address with the
 * response code and the time the exchange took.
 */
public class DebugInterceptor implements Interceptor {

    private static final String TAG = "DebugInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Logger.debug(TAG, LogCategory.NETWORK, request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + " ms)");
        return response;
    }
}
