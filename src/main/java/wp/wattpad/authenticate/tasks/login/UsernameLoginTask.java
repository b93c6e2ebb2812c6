/*
 * Logs in with a username and password through the authentication manager. Empty values are
 * rejected in the constructor, so a task is never created without both credentials.
 */
package wp.wattpad.authenticate.tasks.login;

import android.app.Activity;
import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.authenticate.tasks.base.LoginTask;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public class UsernameLoginTask extends LoginTask {

    private static final String TAG = "article";
    private final String username;
    private final String password;

    public UsernameLoginTask(Activity activity, AuthenticationTask.ResultListener listener, String username, String password) {
        super(activity, listener, AuthenticationPlatform.WATTPAD);
        // The username is checked before the password, so when both are empty the username message
        // is thrown.
        if (TextUtils.isEmpty(username)) {
            throw new IllegalArgumentException("Username must be non-empty to login with Storyloft.");
        }
        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Password must be non-empty to login with Storyloft.");
        }
        this.username = username;
        this.password = password;
    }

    @Override
    protected boolean authenticate() throws ConnectionException {
        // Returns the manager's result, and a ConnectionException from the call is thrown on to
        // the caller.
        return AppState.getInstance().getAuthenticationManager().loginWithPassword(username, password);
    }
}
