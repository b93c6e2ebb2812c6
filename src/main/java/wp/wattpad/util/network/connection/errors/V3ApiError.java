package wp.wattpad.util.network.connection.errors;

/**
 * An error in the structured format of the newer API versions (error_code, error_type, message).
 */
public interface V3ApiError extends ApiError {

    int getErrorCode();
}
