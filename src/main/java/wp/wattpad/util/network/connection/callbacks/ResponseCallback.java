package wp.wattpad.util.network.connection.callbacks;

import okhttp3.Response;

/**
 * Handles a successful response; what it returns is the request's result.
 */
public interface ResponseCallback {

    Object parseResponse(Response response);
}
