/*
 * Supplies the Google-specific parts of a LoginTask: a token check at construction, the login call
 * in authenticate(), and an error-message override. The override maps two server error codes: one
 * to no message and one to an internal message.
 */
package wp.wattpad.authenticate.tasks.login;

import android.app.Activity;
import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.authenticate.tasks.base.LoginTask;
import wp.wattpad.util.network.connection.errors.ApiError;
import wp.wattpad.util.network.connection.errors.V3ApiError;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public class GoogleLoginTask extends LoginTask {

    private final String token;

    public GoogleLoginTask(Activity activity, AuthenticationTask.ResultListener listener, String token) {
        super(activity, listener, AuthenticationPlatform.GOOGLE);
        // A null or empty token fails at construction, before the task can be started.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token must be non-empty to register with a social network.");
        }
        this.token = token;
    }

    @Override
    protected boolean authenticate() throws ConnectionException {
        // Any ConnectionException from the manager is thrown on, with text chosen by
        // getErrorMessage below.
        return AppState.getInstance().getAuthenticationManager().loginWithGoogle(token);
    }

    @Override
    protected String getErrorMessage(ConnectionException error) {
        ApiError uriError = error.getError();
        // Only V3 server errors are inspected, and other error types fall back to the base
        // message.
        if (uriError.getType() == ApiError.ErrorType.V3ServerError) {
            V3ApiError apiError = (V3ApiError) uriError;
            // Server error 1029 yields no error message, 1005 maps to internal error code 14
            if (apiError.getErrorCode() == 1029) {
                return null;
            }
            if (apiError.getErrorCode() == 1005) {
                // Server code 1005 returns the message for internal code 14 rather than the base
                // class's text.
                return getInternalErrorMessage(14);
            }
        }
        return super.getErrorMessage(error);
    }
}
