/*
 * Registers an account from a Google token through AuthenticationManager.registerWithGoogle and
 * tags the task with the GOOGLE platform.
 */
package wp.wattpad.authenticate.tasks.registration;

import android.app.Activity;
import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.authenticate.tasks.base.RegistrationTask;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Registers a Google account from its token.
 */
public class GoogleRegistrationTask extends RegistrationTask {

    private final String token;

    public GoogleRegistrationTask(Activity activity, AuthenticationTask.ResultListener listener, String token) {
        super(activity, listener, AuthenticationPlatform.GOOGLE);
        // A null or empty token is rejected in the constructor, so the error is thrown on the
        // caller's thread before start() can run anything.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Google token must be non-empty to register.");
        }
        this.token = token;
    }

    @Override
    protected boolean authenticate() throws ConnectionException {
        // Runs on start()'s background thread. A true result reports success, false becomes the
        // registration error with code 1, and a ConnectionException goes down start()'s failure
        // path.
        return AppState.getInstance().getAuthenticationManager().registerWithGoogle(token);
    }
}
