/*
 * Fills in the login wording for internal failures and leaves the request itself to each
 * subclass's authenticate().
 */
package wp.wattpad.authenticate.tasks.base;

import android.app.Activity;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wpbeta.R;

/**
 * An authentication task that logs an existing account in.
 */
public abstract class LoginTask extends AuthenticationTask {

    protected LoginTask(Activity activity, ResultListener listener, AuthenticationPlatform platform) {
        super(activity, listener, platform);
    }

    @Override
    protected String getInternalErrorMessage(int code) {
        // The code is formatted into the string resource. For example, start() passes 1 when
        // authenticate() returns false, so the user sees the login error text carrying 1.
        return AppState.getContext().getString(R.string.internal_login_error_with_code, code);
    }
}
