package wp.wattpad.util.network.api.debug;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Makes the interceptor that the dev mode adds to the HTTP client: OkHttp's logging interceptor,
 * writing each request's and response's headers to the app log.
 */
public class DebugInterceptorFactory {

    private static final String TAG = "DebugInterceptorFactory";

    public Interceptor create() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Logger.debug(TAG, LogCategory.NETWORK, message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        return interceptor;
    }
}
