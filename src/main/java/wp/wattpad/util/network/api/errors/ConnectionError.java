package wp.wattpad.util.network.api.errors;

import wp.wattpad.util.network.connection.errors.ApiError;

/**
 * The name some callers give {@link ApiError}.
 */
public interface ConnectionError extends ApiError {
}
