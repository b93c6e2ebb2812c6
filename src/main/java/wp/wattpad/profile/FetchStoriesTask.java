/*
 * Loads one page of a user's published stories and hands it to the UI thread. With no nextUrl it
 * builds the first-page address itself; otherwise it follows the server-supplied nextUrl
 * unchanged. The parsed stories and the next page's address go to StoriesLoadedRunnable. A
 * response without a stories array goes to StoriesMissingRunnable, and a connection failure goes
 * to StoriesErrorRunnable.
 */
package wp.wattpad.profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

class FetchStoriesTask implements Runnable {
    final ProfileStoriesFetcher profileManager;
    final String nextUrl;
    final String userName;
    final ProfileStoriesFetcher.StoriesCallback callback;

    FetchStoriesTask(ProfileStoriesFetcher profileManager, String nextUrl, String userName, ProfileStoriesFetcher.StoriesCallback callback) {
        this.profileManager = profileManager;
        this.nextUrl = nextUrl;
        this.userName = userName;
        this.callback = callback;
    }

    @Override
    public void run() {
        String userWorksUrl = this.nextUrl;
        // A null nextUrl means the first page. The fields list limits the response to these story
        // attributes plus nextUrl, and limit asks for 10 stories per page. Later pages reuse
        // whatever query the server put into nextUrl.
        if (userWorksUrl == null) {
            Map<String, String> params = new HashMap();
            params.put("fields", "stories(id,title,cover,voteCount,readCount,numParts,description,tags,tagRankings),nextUrl");
            params.put("limit", String.valueOf(10));
            userWorksUrl = UrlUtils.addQueryParams(UrlManager.getUserPublishedStoriesUrl(this.userName), params);
        }
        try {
            JSONObject response = (JSONObject) this.profileManager.connectionUtils.request(userWorksUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            JSONArray storyArray = JsonUtils.getJsonArrayOrDefault(response, "stories", (JSONArray) null);
            if (storyArray == null) {
                ThreadUtils.runOnUiThread(new StoriesMissingRunnable(this));
                return;
            }
            List<Story> stories = new ArrayList();
            // Array entries that are not JSON objects are skipped, so the list can be shorter than
            // the array.
            for (int i = 0; i < storyArray.length(); i++) {
                JSONObject storyObject = JsonUtils.getJsonObjectOrDefault(storyArray, i, (JSONObject) null);
                if (storyObject != null) {
                    stories.add(new MyStory(storyObject));
                }
            }
            // A missing nextUrl yields null, which StoriesLoadCallback reads as no more pages.
            String nextUrl = JsonUtils.getStringOrDefault(response, "nextUrl", (String) null);
            ThreadUtils.runOnUiThread(new StoriesLoadedRunnable(this, stories, nextUrl));
        } catch (ConnectionException e) {
            ThreadUtils.runOnUiThread(new StoriesErrorRunnable(this, e));
        }
    }
}
