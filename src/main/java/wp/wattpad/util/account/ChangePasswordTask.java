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
 * Sends a new password, confirmed by the old one, on a background thread and posts every outcome
 * to the UI thread; the session token the server answers with replaces the stored one.
 */
class ChangePasswordTask implements Runnable {

    final String oldPassword;
    final String newPassword;
    final String confirmPassword;
    final AccountManager.AccountCallback callback;
    final Context context;

    ChangePasswordTask(String oldPassword, String newPassword, String confirmPassword,
            AccountManager.AccountCallback callback, Context context) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        FormBody postBody = new FormBody.Builder()
                .add("id", AppState.getAppComponent().loginState().getUserId())
                .add("old_password", oldPassword)
                .add("new_password", newPassword)
                .add("confirm_password", confirmPassword)
                .add("authenticate", "1")
                .build();

        Request request = new Request.Builder()
                .url(UrlManager.getUpdateUserPasswordUrl())
                .post(postBody)
                .build();

        try {
            AppState.getAppComponent().connectionUtils().execute(request, (ResponseCallback) response -> {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    AppState.getAppComponent().loginState().setToken(json.getString("token"));
                    ThreadUtils.runOnUiThread(() -> callback.onEmailChanged(null));
                } catch (JSONException | IOException e) {
                    ThreadUtils.runOnUiThread(() -> callback.onError(context.getString(R.string.change_password_failed)));
                }
                return null;
            });
        } catch (ConnectionException e) {
            ThreadUtils.runOnUiThread(() -> callback.onError(e.getMessage()));
        }
    }
}
