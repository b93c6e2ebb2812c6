package wp.wattpad.util.network.connection.error;

/**
 * The server answered with an empty body where an error was expected.
 */
public class BadServerResponseError extends ServerError {

    @Override
    public ErrorType getErrorType() {
        return ErrorType.EmptyResponseServerError;
    }

    @Override
    public int getCode() {
        return -1;
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public String describe() {
        return "Empty response";
    }
}
