package wp.wattpad.util.network.connection.exceptions;

import android.content.Context;

import wp.wpbeta.R;

/**
 * A response that did not come from the app's web API as expected.
 */
public class ApiErrorException extends ConnectionException {

    public ApiErrorException(Context context, String errorCode) {
        super(errorCode, context.getString(R.string.general_unknown_error), -1);
    }
}
