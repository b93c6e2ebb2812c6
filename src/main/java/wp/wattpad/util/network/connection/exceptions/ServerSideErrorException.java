/*
 * Wraps a parsed ServerError. The error code is always "SERVER_SIDE_ERROR" and the status -1, and
 * the user-facing message is the server error's, so the constructor needs a non-null error.
 */
package wp.wattpad.util.network.connection.exceptions;

import wp.wattpad.util.network.connection.error.ServerError;

/**
 * The server answered with an error; its message is the server's.
 */
public class ServerSideErrorException extends ConnectionException {

    private final ServerError serverError;

    public ServerSideErrorException(ServerError serverError) {
        super("SERVER_SIDE_ERROR", serverError.getMessage(), -1);
        this.serverError = serverError;
    }

    public ServerError getServerError() {
        return serverError;
    }

    /**
     * Overrides the base's null, so code holding a ConnectionUtilsException can reach the server
     * error.
     */
    @Override
    public ServerError getError() {
        return serverError;
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.ServerSideError;
    }
}
