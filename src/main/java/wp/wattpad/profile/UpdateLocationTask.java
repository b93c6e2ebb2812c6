/*
 * Sends a new location for the logged-in account to the server and reports the outcome on the UI
 * thread. It posts the server's JSON reply on success, the exception on a connection failure, or a
 * separate runnable when no one is logged in or the login name is empty.
 */
package wp.wattpad.profile;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

class UpdateLocationTask implements Runnable {
    final ProfileStoriesFetcher profileManager;
    final String location;
    final ProfileStoriesFetcher.LocationCallback callback;

    UpdateLocationTask(ProfileStoriesFetcher profileManager, String location, ProfileStoriesFetcher.LocationCallback callback) {
        this.profileManager = profileManager;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The login username serves as the user identifier in the request URL.
        String userId = this.profileManager.accountManager.getLoginUserName();
        if (this.profileManager.loginUtils.isLoggedIn() && !TextUtils.isEmpty(userId)) {
            try {
                // The location is the only parameter, sent with PUT, so no other profile field is
                // part of the request.
                List<RequestParameter> parameters = Collections.singletonList(new RequestParameter("location", this.location));
                JSONObject json = (JSONObject) this.profileManager.connectionUtils.request(UrlManager.getUserByNameUrl(userId), parameters, HttpMethod.PUT, ResponseType.JSON_OBJECT);
                // The reply is passed on without checking its contents.
                ThreadUtils.runOnUiThread(new LocationUpdatedRunnable(this, json));
            } catch (ConnectionException e) {
                ThreadUtils.runOnUiThread(new LocationUpdateErrorRunnable(this, e));
            }
        } else {
            ThreadUtils.runOnUiThread(new LocationNotLoggedInRunnable(this));
        }
    }
}
