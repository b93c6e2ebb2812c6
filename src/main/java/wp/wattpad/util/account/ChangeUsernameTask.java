package wp.wattpad.util.account;

import android.content.Context;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.callbacks.ResponseCallback;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Sends a new username, confirmed by the password, on a background thread and posts every outcome
 * to the UI thread; the logged-in user takes the name the server answers with, and its session
 * token replaces the stored one.
 */
class ChangeUsernameTask implements Runnable {

    final String username;
    final String password;
    final AccountManager.AccountCallback callback;
    final Context context;

    ChangeUsernameTask(String username, String password, AccountManager.AccountCallback callback, Context context) {
        this.username = username;
        this.password = password;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        FormBody postBody = new FormBody.Builder()
                .add("id", AppState.getAppComponent().loginState().getUserId())
                .add("username", username)
                .add("password", password)
                .add("authenticate", "1")
                .build();

        Request request = new Request.Builder()
                .url(UrlManager.getUpdateUsernameUrl())
                .post(postBody)
                .build();

        try {
            AppState.getAppComponent().connectionUtils().execute(request, (ResponseCallback) response -> {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    String newUsername = json.getString("username");
                    AppState.getAppComponent().loginState().setToken(json.getString("token"));
                    AccountManager.setUsername(newUsername);
                    ThreadUtils.runOnUiThread(() -> callback.onEmailChanged(newUsername));
                } catch (JSONException | IOException e) {
                    ThreadUtils.runOnUiThread(() -> callback.onError(context.getString(R.string.change_username_failed)));
                }
                return null;
            });
        } catch (ConnectionException e) {
            ThreadUtils.runOnUiThread(() -> callback.onError(e.getMessage()));
        }
    }
}
