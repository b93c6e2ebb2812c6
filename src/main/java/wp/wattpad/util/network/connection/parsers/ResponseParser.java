package wp.wattpad.util.network.connection.parsers;

import okhttp3.Response;

/**
 * Reads a successful response into a value.
 */
public interface ResponseParser<T> {

    T parseHttpResponse(Response response);
}
