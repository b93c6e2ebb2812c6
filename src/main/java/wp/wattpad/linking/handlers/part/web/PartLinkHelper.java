/*
 * Fetches a story part from the server and returns its groupId field, which each part link handler
 * uses as the story ID. The request blocks the caller; a connection failure shows a toast, logs a
 * warning and leaves the response null.
 */
package wp.wattpad.linking.handlers.part.web;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * Shared helper functions for parsing Part links.
 */
class PartLinkHelper {
    /**
     * Logs carry PartLinkHandler's name as their tag.
     */
    private static final String TAG = PartLinkHandler.class.getSimpleName();

    /**
     * Load a Part from the server and return the Story ID field.
     * @param partId The ID of the Part to be fetched from the server.
     */
    public static String getStoryIdForPart(String partId) {
        Map<String, String> params = new HashMap<>();
        // Asks the server for only the groupId field, the single value read back below.
        params.put("fields", "groupId");

        String url = UrlUtils.addQueryParams(UrlManager.getStoryPartUrl(partId), params);
        JSONObject result;

        try {
            result = (JSONObject) AppState.getAppComponent().getConnectionUtils()
                    .executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        } catch (ConnectionException outEx) {
            ToastUtils.showToast(AppState.getContext().getResources().getString(R.string.reader_invalid_story_link));
            Logger.warn(TAG, LogCategory.OTHER, "getStoryIdForPart: Could not retrieve storyId for Part ID " + partId + " from server.");
            result = null;
        }

        // Null is passed as the default; every caller treats a null or empty result as failure and
        // throws IllegalStateException.
        return JsonUtils.getStringOrDefault(result, "groupId", null);
    }
}
