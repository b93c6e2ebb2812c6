package wp.wattpad.util.network.connection.exceptions;

/**
 * A failed call to the app's web API, under the name some callers catch; every exception the web
 * API client throws is one.
 */
public abstract class ApiException extends RuntimeException {

    protected ApiException(String message) {
        super(message);
    }
}
