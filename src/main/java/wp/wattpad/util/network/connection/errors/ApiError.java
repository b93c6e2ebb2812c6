package wp.wattpad.util.network.connection.errors;

/**
 * An error the web API reported. {@link wp.wattpad.util.network.connection.error.ServerError} is
 * the class that implements it; its error types are declared here.
 */
public interface ApiError {

    enum ErrorType {
        V2ServerError,
        V3ServerError,
        EmptyResponseServerError,
        DefaultServerError
    }

    ErrorType getType();

    int getCode();

    String getMessage();
}
