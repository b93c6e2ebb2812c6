package wp.wattpad.util.network.connection.error;

import android.content.Context;

import wp.wpbeta.R;

/**
 * A server error without a readable body; its message is the app's general error text.
 */
public class DefaultServerError extends ServerError {

    private final String message;

    public DefaultServerError(Context context) {
        this.message = context.getString(R.string.general_unknown_error);
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.DefaultServerError;
    }

    @Override
    public int getCode() {
        return -1;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String describe() {
        return message;
    }
}
