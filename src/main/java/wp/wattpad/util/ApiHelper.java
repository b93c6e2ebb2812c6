package wp.wattpad.util;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import okhttp3.CacheControl;
import okhttp3.Request;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Web API calls of the push registration: the device's push token, and the story that a push is
 * about. Calls block, so they are made off the main thread; failures throw ApiException.
 */
public class ApiHelper {

    /**
     * Registers the device token (params device_token, type, version and, when it replaces one,
     * old_device_token) for the logged-in user. The answer names the push topics that the server
     * enables (gcm_topics).
     */
    public JSONObject registerPushToken(List<NameValuePair> params) {
        return (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getPushTokensUrl(), params, HttpMethod.POST, ResponseType.JSON_OBJECT);
    }

    /**
     * Stops pushes to the device token in params (device_token, type).
     */
    public void unregisterPushToken(List<NameValuePair> params) {
        AppState.getAppComponent().connectionUtils().request(UrlManager.getPushTokensUrl(), params, HttpMethod.DELETE, ResponseType.NONE);
    }

    /**
     * Deletes this install's push registration, and with it the token and its subscriptions to the
     * given topics.
     */
    public void unregister(List<?> topics) {
        try {
            InstanceID.getInstance(AppState.getContext()).deleteInstanceID();
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }

    /**
     * Fetches a story's details; the cache control says whether a cached answer will do. Returns
     * null when the answer is not a JSON object.
     */
    public Story fetchStory(String storyId, BaseStory.StoryType type, CacheControl cacheControl) {
        Request request = new Request.Builder()
                .url(UrlManager.getStoryDetailsUrl(storyId))
                .cacheControl(cacheControl)
                .get()
                .build();
        JSONObject json = AppState.getAppComponent().connectionUtils().execute(request, new JsonObjectConverter());
        return json != null ? new Story(json) : null;
    }
}
