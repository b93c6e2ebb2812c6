package wp.wattpad.util.network.connection.exceptions;

import wp.wattpad.util.network.connection.error.ServerError;

/**
 * The server error with code 1131, which callers handle on its own.
 */
public class Error1131Exception extends ServerSideErrorException {

    public Error1131Exception(ServerError serverError) {
        super(serverError);
    }
}
