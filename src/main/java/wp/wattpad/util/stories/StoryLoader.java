package wp.wattpad.util.stories;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Pages through a story list URL ({"stories": [...], "nextUrl": ...}), adding the ids of each
 * page to the list it was given.
 */
public class StoryLoader {
    private final List<String> storyIds;
    private String nextUrl;

    public StoryLoader(String paginationUrl, List<String> storyIds) {
        this.nextUrl = paginationUrl;
        this.storyIds = storyIds;
    }

    public synchronized boolean hasMore() {
        return nextUrl != null;
    }

    /**
     * Blocking: fetches the next page and returns the ids it added (ids already listed are
     * skipped).
     */
    public synchronized List<String> loadNextPage() throws ConnectionUtilsException {
        List<String> added = new ArrayList<>();
        if (nextUrl == null) {
            return added;
        }
        JSONObject page = (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(nextUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        JSONArray stories = JsonUtils.getJsonArrayOrDefault(page, "stories", null);
        for (int i = 0; stories != null && i < stories.length(); i++) {
            String id = JsonUtils.getStringOrDefault(JsonUtils.getJsonObjectOrDefault(stories, i, null), "id", null);
            if (id != null && !storyIds.contains(id)) {
                storyIds.add(id);
                added.add(id);
            }
        }
        nextUrl = JsonUtils.getStringOrDefault(page, "nextUrl", null);
        return added;
    }
}
