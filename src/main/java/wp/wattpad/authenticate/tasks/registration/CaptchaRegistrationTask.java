/*
 * Extends email registration with a reCAPTCHA answer and challenge token. It sends all five values
 * to the same registerAccount call that the parent makes with nulls in the captcha positions.
 */
package wp.wattpad.authenticate.tasks.registration;

import android.app.Activity;
import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.tasks.base.AuthenticationTask;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

public class CaptchaRegistrationTask extends EmailRegistrationTask {

    private String captchaAnswer;
    private String captchaChallenge;

    public CaptchaRegistrationTask(Activity activity, AuthenticationTask.ResultListener listener, String username, String password, String email, String captchaAnswer, String captchaChallenge) {
        // The parent runs first, so email, username and password are checked before the captcha
        // fields. An empty email fails with the email message even if the captcha is also empty.
        super(activity, listener, username, password, email);
        if (TextUtils.isEmpty(captchaAnswer)) {
            throw new IllegalArgumentException("reCAPTCHA answer must be non-empty");
        } else if (TextUtils.isEmpty(captchaChallenge)) {
            throw new IllegalArgumentException("reCAPTCHA challenge token must be non-empty");
        } else {
            this.captchaAnswer = captchaAnswer;
            this.captchaChallenge = captchaChallenge;
        }
    }

    @Override
    protected boolean authenticate() throws ConnectionException {
        // Reads the credentials through the parent's protected getters, since the parent's fields
        // are private.
        return AppState.getInstance().getAuthenticationManager().registerAccount(getUsername(), getPassword(), getEmail(), this.captchaAnswer, this.captchaChallenge);
    }
}
