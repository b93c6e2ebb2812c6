package wp.wattpad.util.network.connection.exceptions;

import wp.wattpad.util.network.connection.error.ServerError;

/**
 * Base of the web API client's failures. Unchecked, so a call that does not catch it passes it on.
 * The error type tells a failure to reach the server from an error the server answered with.
 */
public abstract class ConnectionUtilsException extends ApiException {

    public enum ErrorType {
        ConnectionException,
        ServerSideError
    }

    /**
     * The error types under the name some callers use.
     */
    public static final class Type {
        public static final ErrorType ConnectionException = ErrorType.ConnectionException;
        public static final ErrorType ServerSideError = ErrorType.ServerSideError;

        private Type() {
        }
    }

    protected ConnectionUtilsException(String message) {
        super(message);
    }

    public abstract ErrorType getErrorType();

    public ErrorType getType() {
        return getErrorType();
    }

    /**
     * The error the server gave, or null when the server was not reached.
     */
    public ServerError getError() {
        return null;
    }
}
