/*
 * Handles the server reply to an email change. It parses the body as JSON, and only when the body
 * has both "email" and "token" does it store the new email on the cached user, replace the login
 * token, and post a success runnable. An unparsable body and an unreadable body are each logged,
 * and each posts its own error runnable.
 */
package wp.wattpad.util.account;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.callbacks.ResponseCallback;
import wp.wattpad.util.threading.ThreadUtils;

class ChangeEmailCallback implements ResponseCallback {

    /**
     * The originating task, whose callback is checked before any runnable is posted.
     */
    final ChangeEmailTask task;

    ChangeEmailCallback(ChangeEmailTask task) {
        this.task = task;
    }

    @Override
    public JSONObject parseResponse(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            // If either key is missing, nothing is stored and nothing is posted, so this reply
            // never reaches the caller's callback.
            if (JsonUtils.hasKey(json, "email") && JsonUtils.hasKey(json, "token")) {
                // The email is saved before the token, and setEmail does nothing when no user is
                // cached.
                AccountManager.setEmail(JsonUtils.getStringOrDefault(json, "email", (String) null));
                AppState.getAppComponent().loginState().setToken(JsonUtils.getStringOrDefault(json, "token", (String) null));
                if (task.callback != null) {
                    ThreadUtils.runOnUiThread(new EmailChangedRunnable(this));
                }
            }
        } catch (JSONException e) {
            Logger.error(AccountManager.logTag, LogCategory.NETWORK, "Failed to parse response after changing email: " + e.toString());
            // Callback to inform the user that their email failed to update.
            if (task.callback != null) {
                ThreadUtils.runOnUiThread(new ChangeEmailParseErrorRunnable(this));
            }
        } catch (IOException e) {
            Logger.error(AccountManager.logTag, LogCategory.NETWORK, "Failed to parse response after changing email: " + e.toString());
            // Callback to inform the user that their email failed to update.
            if (task.callback != null) {
                ThreadUtils.runOnUiThread(new ChangeEmailReadErrorRunnable(this));
            }
        }
        return null;
    }

}
