package wp.wattpad.util.network.connection.exceptions;

import wp.wattpad.util.network.connection.error.ServerError;

/**
 * The server refused to carry out the request; its message says why, for the user to read.
 */
public class RequestRejectedException extends ServerSideErrorException {

    public RequestRejectedException(ServerError serverError) {
        super(serverError);
    }
}
