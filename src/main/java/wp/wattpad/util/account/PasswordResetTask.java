/*
 * Runs on the ThreadUtils executor to ask the server for a password reset email. It adds the
 * address as a query parameter, sends the request, and lets AccountManager.PasswordResetCallback
 * read the reply; a ConnectionException is posted to the UI thread instead.
 */
package wp.wattpad.util.account;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

class PasswordResetTask implements Runnable {

    final AccountManager owner;
    final String email;
    final AccountManager.AccountCallback callback;

    PasswordResetTask(AccountManager owner, String email, AccountManager.AccountCallback callback) {
        this.owner = owner;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Add the email as query parameter to the URL.
        Map<String, String> queryParameters = new HashMap<>();
        queryParameters.put("email", email);
        // The request built next sets no method, so OkHttp sends it as a GET.
        String url = UrlUtils.addQueryParams(UrlManager.getPasswordResetEmailUrl(), queryParameters);

        // Create the request.
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            // The callback object carries only the AccountCallback, not this task.
            AppState.getAppComponent().connectionUtils().execute(request, new AccountManager.PasswordResetCallback(callback));
        } catch (ConnectionException e) {
            // Callback to inform the user that they could not make the request.
            ThreadUtils.runOnUiThread(new PasswordResetErrorRunnable(this, e));
        }
    }

}
