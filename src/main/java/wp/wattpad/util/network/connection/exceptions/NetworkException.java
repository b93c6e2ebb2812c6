package wp.wattpad.util.network.connection.exceptions;

/**
 * A failure with an error code such as "NO_CONNECTION" or "SERVICE_UNAVAILABLE".
 */
public abstract class NetworkException extends ConnectionUtilsException {

    private final String errorCode;

    protected NetworkException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
