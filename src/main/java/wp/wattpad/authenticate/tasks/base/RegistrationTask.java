/*
 * Fills in the registration wording for internal failures and leaves the request itself to each
 * subclass's authenticate().
 */
package wp.wattpad.authenticate.tasks.base;

import android.app.Activity;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wpbeta.R;

/**
 * An authentication task that creates a new account.
 */
public abstract class RegistrationTask extends AuthenticationTask {

    protected RegistrationTask(Activity activity, ResultListener listener, AuthenticationPlatform platform) {
        super(activity, listener, platform);
    }

    @Override
    protected String getInternalErrorMessage(int code) {
        // The code is formatted into the string resource. For example, start() passes 1 when
        // authenticate() returns false, giving the registration error text with 1.
        return AppState.getContext().getString(R.string.internal_registration_error_with_code, code);
    }
}
