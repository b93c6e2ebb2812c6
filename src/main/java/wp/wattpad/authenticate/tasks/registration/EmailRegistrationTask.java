/*
 * Registers a new account from an email, username and password through registerAccount, passing
 * null for both captcha values. Its protected getters let CaptchaRegistrationTask reuse the
 * checked credentials in its own authenticate().
 */
package wp.wattpad.authenticate.tasks.registration;

import android.app.Activity;
import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.authenticate.tasks.base.RegistrationTask;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public class EmailRegistrationTask extends RegistrationTask {

    private String email;
    private String password;
    private String username;

    public EmailRegistrationTask(Activity activity, AuthenticationTask.ResultListener listener, String username, String password, String email) {
        super(activity, listener, AuthenticationPlatform.WATTPAD);
        // Values are checked in the order email, username, password, and the first empty one
        // decides the exception message.
        if (TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException("Email must be non-empty to register with Storyloft.");
        } else if (TextUtils.isEmpty(username)) {
            throw new IllegalArgumentException("Username must be non-empty to register with Storyloft.");
        } else if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Password must be non-empty to register with Storyloft.");
        } else {
            this.username = username;
            this.password = password;
            this.email = email;
        }
    }

    @Override
    protected boolean authenticate() throws ConnectionException {
        // The two nulls fill the captcha answer and challenge positions that
        // CaptchaRegistrationTask fills with real values.
        return AppState.getInstance().getAuthenticationManager().registerAccount(this.username, this.password, this.email, null, null);
    }

    /**
     * Lets subclasses read the email validated by this constructor.
     */
    protected String getEmail() {
        return this.email;
    }

    protected String getUsername() {
        return this.username;
    }

    protected String getPassword() {
        return this.password;
    }
}
