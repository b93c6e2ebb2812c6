package wp.wattpad.util.network.connection.handler;

import okhttp3.Response;

/**
 * Handles a response; what it returns is the request's result.
 */
public interface ResponseHandler {

    Object handle(Response response);
}
