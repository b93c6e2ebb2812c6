package wp.wattpad.util.network.connection.exceptions;

import wp.wattpad.util.network.connection.error.ServerError;

/**
 * The server answered that the user is not signed in (HTTP 401), so the action needs a log-in.
 */
public class UnauthorizedException extends ServerSideErrorException {

    public UnauthorizedException(ServerError serverError) {
        super(serverError);
    }
}
