package wp.wattpad.util.network.connection.exceptions;

/**
 * A response whose status the client has no special handling for; the status is kept.
 */
public class HttpException extends ConnectionException {

    public HttpException(String errorCode, int statusCode) {
        super(errorCode, statusCode);
    }
}
