package wp.wattpad.util.network.connection.exceptions;

/**
 * A request that could not be built, such as one with a malformed URL.
 */
public class RequestException extends ConnectionException {

    public RequestException(String errorCode) {
        super(errorCode);
    }
}
