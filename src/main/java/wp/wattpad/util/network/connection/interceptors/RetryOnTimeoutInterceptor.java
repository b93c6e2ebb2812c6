/*
 * Retries a request exactly once when the first attempt ends in a socket timeout, and logs the
 * retry. Any other IOException is rethrown unchanged.
 */
package wp.wattpad.util.network.connection.interceptors;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class RetryOnTimeoutInterceptor implements Interceptor {
    private static final String tag = "gag";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (!(e instanceof SocketTimeoutException)) {
                throw e;
            } else {
                // A socket timeout gets one more attempt with the same request
                Logger.info(tag, "intercept", LogCategory.NETWORK, "" + request + " : Encountered timeout. Retrying");
                // A timeout or any other IOException on this second attempt propagates to the
                // caller; there is no further retry.
                response = chain.proceed(request);
            }
        }
        return response;
    }
}
