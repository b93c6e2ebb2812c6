/*
 * Sends a new website value for the given user with a PUT request and posts the website value from
 * the server's reply to the UI thread.
 */
package wp.wattpad.profile;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

class UpdateWebsiteTask implements Runnable {
    final ProfileStoriesFetcher profileManager;
    final String website;
    final String userId;
    final ProfileStoriesFetcher.WebsiteCallback callback;

    UpdateWebsiteTask(ProfileStoriesFetcher profileManager, String website, String userId, ProfileStoriesFetcher.WebsiteCallback callback) {
        this.profileManager = profileManager;
        this.website = website;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject json = null;
        // Only the website field is sent. userId selects the user URL here, whereas
        // UpdateLocationTask reads the login name itself.
        List<RequestParameter> parameters = Collections.singletonList(new RequestParameter("website", this.website));
        try {
            json = (JSONObject) this.profileManager.connectionUtils.request(UrlManager.getUserByNameUrl(this.userId), parameters, HttpMethod.PUT, ResponseType.JSON_OBJECT);
        } catch (ConnectionException e) {
            // A connection failure is only logged. json stays null and the same lookup and
            // runnable follow, since no separate error runnable is posted.
            Logger.error(ProfileStoriesFetcher.TAG, "updateUserWebsite", LogCategory.OTHER, "Unable to update user's website: " + Log.getStackTraceString(e));
        }
        // The runnable gets the website as the server stored it, or null when the reply has no
        // website field.
        String newWebsite = JsonUtils.getStringOrDefault(json, "website", (String) null);
        ThreadUtils.runOnUiThread(new WebsiteUpdatedRunnable(this, newWebsite));
    }
}
