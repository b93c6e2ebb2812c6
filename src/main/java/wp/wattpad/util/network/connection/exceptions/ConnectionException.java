package wp.wattpad.util.network.connection.exceptions;

import android.content.Context;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * A request that failed: the server was not reached, or answered with a status that carries no
 * error of its own. Every failure of the web API client is one of these or a subclass. The message
 * is the text shown to the user for the error code.
 */
public class ConnectionException extends NetworkException {

    private final int statusCode;

    public ConnectionException(String errorCode) {
        this(errorCode, -1);
    }

    public ConnectionException(String errorCode, int statusCode) {
        this(errorCode, messageFor(errorCode), statusCode);
    }

    protected ConnectionException(String errorCode, String message, int statusCode) {
        super(errorCode, message);
        this.statusCode = statusCode;
    }

    /**
     * The HTTP status of the response, or -1 when there was none.
     */
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.ConnectionException;
    }

    private static String messageFor(String errorCode) {
        Context context = AppState.getContext();
        if (context == null) {
            return errorCode;
        }
        if ("NO_CONNECTION".equals(errorCode)) {
            return context.getString(R.string.connectionerror);
        }
        if ("SERVICE_UNAVAILABLE".equals(errorCode)) {
            return context.getString(R.string.service_unavailable_error);
        }
        return context.getString(R.string.general_unknown_error);
    }
}
