package wp.wattpad.util.network.connection.exceptions;

import wp.wattpad.util.network.connection.error.ServerError;

/**
 * The server refused the action because the user may not do it.
 */
public class NoPermissionException extends ServerSideErrorException {
    public NoPermissionException(ServerError serverError) {
        super(serverError);
    }
}
