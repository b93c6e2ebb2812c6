/*
 * Runs on the ThreadUtils executor to ask the server to resend the account activation email. It
 * posts activation_email=true and turns the reply into a single success flag, which
 * ActivationEmailResultRunnable carries to the UI thread when a callback is set.
 */
package wp.wattpad.util.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

class ResendActivationEmailTask implements Runnable {

    final AccountManager owner;
    final AccountManager.AccountCallback callback;

    ResendActivationEmailTask(AccountManager owner, AccountManager.AccountCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Starts false so that a null response is reported as a failure.
            boolean success = false;
            List<KeyValuePair> postData = new ArrayList<>();
            postData.add(new KeyValuePair("activation_email", "true"));
            // A blocking call on this worker thread; the cast relies on ResponseType.JSON_OBJECT
            // making request return a JSONObject.
            JSONObject sendActivationEmailResponseJson = (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getValidateUsersUrl(), postData, HttpMethod.POST, ResponseType.JSON_OBJECT);
            if (sendActivationEmailResponseJson != null) {
                // A missing "code" throws JSONException, and the callback then receives false.
                int responseCode = sendActivationEmailResponseJson.getInt("code");
                // Only code 200 counts: 200 gives true, while 201 or 400 give false.
                success = responseCode == 200;
            }

            // With no callback the result is dropped.
            if (callback != null) {
                boolean finalSuccess = success;
                ThreadUtils.runOnUiThread(new ActivationEmailResultRunnable(this, finalSuccess));
            }
        } catch (ConnectionException | JSONException e) {
            // Errors are logged and the callback receives false.
            Logger.warn(AccountManager.logTag, LogCategory.OTHER, e.getMessage());
            if (callback != null) {
                ThreadUtils.runOnUiThread(new ActivationEmailResultRunnable(this, false));
            }
        }
    }
}
