package wp.wattpad.util.network.connection.exceptions;

/**
 * A request that could not reach the server because the device is offline (error code
 * "NO_CONNECTION"), told apart so that callers can keep the change for later.
 */
public class NoConnectionException extends ConnectionException {

    public NoConnectionException() {
        super("NO_CONNECTION");
    }
}
