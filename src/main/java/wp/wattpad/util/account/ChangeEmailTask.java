/*
 * Runs on the ThreadUtils executor to change the user's email. It checks its inputs, posts a form
 * to the update-email URL, and leaves the reply to ChangeEmailCallback. The fields are
 * package-visible so that callback and the result runnables can read them.
 */
package wp.wattpad.util.account;

import android.content.Context;

import okhttp3.FormBody;
import okhttp3.Request;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

class ChangeEmailTask implements Runnable {

    final AccountManager owner;
    final String email;
    final String password;
    final AccountManager.AccountCallback callback;
    final Context context;

    ChangeEmailTask(AccountManager owner, String email, String password, AccountManager.AccountCallback callback,
            Context context) {
        this.owner = owner;
        this.email = email;
        this.password = password;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        // A null email or password sends nothing and posts the missing-credentials runnable
        // instead.
        if (email == null || password == null) {
            ThreadUtils.runOnUiThread(new MissingCredentialsRunnable(this));
        } else {
            // The email goes in twice, as email and confirm_email, and the user ID comes from the
            // app component's login state rather than from AccountManager.
            FormBody postBody = new FormBody.Builder()
                    .add("id", AppState.getAppComponent().loginState().getUserId())
                    .add("email", email)
                    .add("confirm_email", email)
                    .add("password", password)
                    .add("authenticate", "1")
                    .build();

            Request request = new Request.Builder()
                    .url(UrlManager.getUpdateUserEmailUrl())
                    .post(postBody)
                    .build();

            try {
                AppState.getAppComponent().connectionUtils().execute(request, new ChangeEmailCallback(this));
            } catch (ConnectionException e) {
                ThreadUtils.runOnUiThread(new ChangeEmailErrorRunnable(this, e));
            }
        }
    }

}
