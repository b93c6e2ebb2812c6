/*
 * run() completes the caller's form with the user id and an authenticate flag, posts it to the
 * given URL and answers the callback on the UI thread. A parsed answer with a token gives
 * onEmailChanged with the new username, or null if none came. Unparsable JSON or a missing token
 * gives onError with the failedMessage string, and a connection failure gives onError with the
 * exception's message.
 */
package wp.wattpad.util.account;

import android.content.Context;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.network.connection.callbacks.ResponseCallback;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Sends a password or username change, confirmed by the password, on a background thread and
 * posts every outcome to the UI thread; the session token the server answers with replaces the
 * stored one, and a username it answers with becomes the logged-in user's.
 */
class AccountChangeTask implements Runnable {

    final String url;
    final FormBody.Builder form;
    /**
     * A string resource id, resolved through context only when the answer cannot be read or
     * parsed.
     */
    final int failedMessage;
    final AccountManager.AccountCallback callback;
    final Context context;

    AccountChangeTask(String url, FormBody.Builder form, int failedMessage, AccountManager.AccountCallback callback,
            Context context) {
        this.url = url;
        this.form = form;
        this.failedMessage = failedMessage;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        FormBody postBody = form
                .add("id", AppState.getAppComponent().loginState().getUserId())
                .add("authenticate", "1")
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .build();

        try {
            AppState.getAppComponent().connectionUtils().execute(request, (ResponseCallback) response -> {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // With a null fallback, an absent key gives null and leaves the stored
                    // username as it is.
                    String newUsername = json.optString("username", null);
                    if (newUsername != null) {
                        AccountManager.setUsername(newUsername);
                    }
                    // getString throws when the token is absent, so the error path runs even
                    // though a username from the same answer was already stored above.
                    AppState.getAppComponent().loginState().setToken(json.getString("token"));
                    ThreadUtils.runOnUiThread(() -> callback.onEmailChanged(newUsername));
                } catch (JSONException | IOException e) {
                    ThreadUtils.runOnUiThread(() -> callback.onError(context.getString(failedMessage)));
                }
                return null;
            });
        } catch (ConnectionException e) {
            ThreadUtils.runOnUiThread(() -> callback.onError(e.getMessage()));
        }
    }
}
