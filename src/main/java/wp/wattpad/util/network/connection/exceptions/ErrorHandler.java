package wp.wattpad.util.network.connection.exceptions;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Turns a failed call into the exception the web API client throws.
 */
public interface ErrorHandler {

    NetworkException toException(IOException e, HttpUrl requestUrl);

    NetworkException fromResponse(Response response);

    NetworkException fromBody(HttpUrl url, RequestBody requestBody, String responseBody);
}
