/*
 * Fetches one batch of library recommended stories on whatever thread runs it and turns the JSON
 * reply into Story objects. run() resolves the source for the requested index, builds a GET url
 * from it, and sends the request through the app's connection utilities with the HTTP cache
 * allowed. It then reads the stories according to the response type. On success it posts a
 * RecommendedStoriesResult; each failure path reports a message through notifyFailure with the
 * callback and returns.
 */
package wp.wattpad.library.managers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

final class RecommendedStoriesTask implements Runnable {
    final LibraryRecommendedStoriesManager.RecommendedStoriesSource recommendedStoriesSource;
    final int indexToFetch;
    final LibraryRecommendedStoriesManager.Callback callback;

    RecommendedStoriesTask(LibraryRecommendedStoriesManager.RecommendedStoriesSource source, int indexToFetch,
            LibraryRecommendedStoriesManager.Callback callback) {
        this.recommendedStoriesSource = source;
        this.indexToFetch = indexToFetch;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the url and query parameters come from the source returned for the index. The
        // response type used below is read from the task's own source.
        LibraryRecommendedStoriesManager.RecommendedStoriesSource source = this.recommendedStoriesSource.forIndex(this.indexToFetch);
        String url = UrlUtils.appendQueryString(source.getUrl(), source.getQueryParameters());
        try {
            Object response = AppState.getAppComponent().getConnectionUtils().sendRequest(CachePolicy.USE_HTTP_CACHE, url, null, HttpMethod.GET, this.recommendedStoriesSource.responseType);
            // A null reply that arrives without an exception is reported as a failure, not as an
            // empty result.
            if (response == null) {
                LibraryRecommendedStoriesManager.notifyFailure(this.callback, "Failed to get response for library recommended stories");
                return;
            }
            // The stories come either under a "stories" key or as a bare array, depending on the response type.
            JSONArray storyDtos = null;
            if (this.recommendedStoriesSource.getResponseType() == ResponseType.JSON_OBJECT) {
                storyDtos = JsonUtils.getJsonArrayOrDefault((JSONObject) response, "stories", null);
            } else if (this.recommendedStoriesSource.getResponseType() == ResponseType.JSON_ARRAY) {
                storyDtos = (JSONArray) response;
            }
            // This is reached when an object reply has no "stories" array, or when the response
            // type is neither an object nor an array. An empty array is not a failure: it posts an
            // empty list.
            if (storyDtos == null) {
                LibraryRecommendedStoriesManager.notifyFailure(this.callback, "Stories not in response for library recommended stories");
                return;
            }
            List<Story> stories = new ArrayList<>();
            for (int i = 0; i < storyDtos.length(); i++) {
                stories.add(new Story(JsonUtils.getJsonObjectOrDefault(storyDtos, i, null)));
            }
            // The result is built from this task, whose fields are final, and from the stories in
            // reply order.
            ThreadUtils.post(new RecommendedStoriesResult(this, stories));
        } catch (ConnectionException e) {
            LibraryRecommendedStoriesManager.notifyFailure(this.callback, "Failed to fetch library recommended stories: " + Log.getStackTraceString(e));
        }
    }
}
