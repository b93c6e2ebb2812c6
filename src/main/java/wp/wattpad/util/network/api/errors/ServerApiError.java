package wp.wattpad.util.network.api.errors;

import wp.wattpad.util.network.connection.errors.V3ApiError;

/**
 * The name some callers give {@link V3ApiError}.
 */
public interface ServerApiError extends V3ApiError {
}
