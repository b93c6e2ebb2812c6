package wp.wattpad.util.network.connection.exceptions;

import wp.wattpad.util.network.connection.error.ServerError;

/**
 * The server error with code 1073, which callers handle on its own.
 */
public class Error1073Exception extends ServerSideErrorException {

    public Error1073Exception(ServerError serverError) {
        super(serverError);
    }
}
