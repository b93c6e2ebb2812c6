/*
 * Requests only the tags field through the list-by-id URL, with the HTTP cache allowed to answer,
 * and turns the tags array in the reply into a list. The callback then runs through ThreadUtils
 * with either that list or the connection error's message.
 */
package wp.wattpad.readinglist;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Fetches the tags for storyId and posts them through ThreadUtils.
 */
class StoryTagsFetcher implements Runnable {
    /**
     * Invoked without a null check in both the success and failure paths.
     */
    final ReadingListManager.TagsCallback callback;
    final String storyId;
    final ReadingListManager manager;

    StoryTagsFetcher(ReadingListManager manager, String storyId2, ReadingListManager.TagsCallback callback2) {
        this.manager = manager;
        this.storyId = storyId2;
        this.callback = callback2;
    }

    @Override
    public void run() {
        String url = UrlManager.getListByIdUrl(this.storyId);
        Map<String, String> params = new HashMap<>();
        params.put("fields", "tags");
        String url2 = UrlUtils.addQueryParams(url, params);
        try {
            JSONObject result = (JSONObject) this.manager.connectionUtils.executeRequest(CachePolicy.USE_HTTP_CACHE, url2, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            List<String> tagList = null;
            String[] tags = JsonUtils.getStringArrayOrDefault(result, "tags", (String[]) null);
            // A missing tags array gives an empty list instead of null, so onTagsFetched never
            // receives null.
            if (tags == null) {
                tagList = Collections.emptyList();
            } else {
                // Arrays.asList gives a fixed-size list backed by the array.
                tagList = Arrays.asList(tags);
            }
            // Copied into a local that is never reassigned, because the lambda cannot capture
            // tagList, which is assigned twice.
            List<String> tagsFetched = tagList;
            ThreadUtils.post(() -> callback.onTagsFetched(tagsFetched));
        } catch (ConnectionUtilsException e) {
            ThreadUtils.post(() -> callback.onTagsFetchFailed(e.getMessage()));
        }
    }
}
