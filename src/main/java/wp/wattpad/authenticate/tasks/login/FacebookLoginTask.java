/*
 * Supplies the Facebook-specific parts of a LoginTask: a token check at construction, the login
 * call in authenticate(), and an override that suppresses the message for one server error code.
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

public class FacebookLoginTask extends LoginTask {

    private String token;

    public FacebookLoginTask(Activity activity, AuthenticationTask.ResultListener listener, String token) {
        super(activity, listener, AuthenticationPlatform.FACEBOOK);
        // A null or empty token fails at construction, before the task can be started.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token must be non-empty to register with a social network.");
        }
        this.token = token;
    }

    @Override
    protected boolean authenticate() throws ConnectionException {
        // Returns the manager's result, and a ConnectionException is thrown on to the caller, with
        // error text left to getErrorMessage.
        return AppState.getInstance().getAuthenticationManager().loginWithFacebook(token);
    }

    @Override
    protected String getErrorMessage(ConnectionException error) {
        ApiError uriError = error.getError();
        // Server error 1029 yields no error message
        if (uriError.getType() == ApiError.ErrorType.V3ServerError
                && ((V3ApiError) uriError).getErrorCode() == 1029) {
            return null;
        }
        // All other errors get the base class's message.
        return super.getErrorMessage(error);
    }
}
