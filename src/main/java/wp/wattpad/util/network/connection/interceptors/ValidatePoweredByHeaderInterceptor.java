/*
 * Rejects responses from the app's API host that lack the expected X-Powered-By value. It matches
 * the final request URL against a host pattern. For status codes below 500 without the "sh"
 * header, it logs an error, closes the response and throws an IOException wrapping an
 * ApiErrorException.
 */
package wp.wattpad.util.network.connection.interceptors;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ApiErrorException;

public class ValidatePoweredByHeaderInterceptor implements Interceptor {
    private static final String tag = "parable";
    private final Context context;

    public ValidatePoweredByHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String httpUrl = response.request().url().toString();
        // The URL comes from the response's request, so it reflects any redirect. For example, a
        // 404 without the header fails, while a 503 is returned untouched.
        if (httpUrl.matches("(http(s)?://)?((www|api)\\.)?storyapp\\.example.*")
                && response.code() < 500
                && !"sh".equals(response.header("X-Powered-By"))) {
            Logger.error(
                    tag,
                    LogCategory.NETWORK,
                    "UnexpectedAPIResponse: API response from " + httpUrl + " doesn't contain proper sh-header",
                    response.code() == 200 && !BuildUtils.isDebugBuild());
            // The logger's final flag is true only for a 200 response in a non-debug build. The
            // response is closed before the throw so its body is released.
            IOException iOException = new IOException(new ApiErrorException(this.context, "UNEXPECTED_API_RESPONSE_HEADER"));
            response.close();
            throw iOException;
        }
        return response;
    }
}
