package wp.wattpad.util.network.connection.error;

import wp.wattpad.util.network.connection.errors.ApiError;

/**
 * An error the server gave in a response body, parsed by ErrorParser.
 */
public abstract class ServerError implements ApiError {

    public abstract ErrorType getErrorType();

    @Override
    public abstract int getCode();

    @Override
    public abstract String getMessage();

    /**
     * The error with its code and details, for logs.
     */
    public abstract String describe();

    @Override
    public ErrorType getType() {
        return getErrorType();
    }

    public int getErrorCode() {
        return getCode();
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getErrorType() + ": " + describe();
    }
}
