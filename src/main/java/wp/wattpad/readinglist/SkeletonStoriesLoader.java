/*
 * Downloads skeleton stories from a paged endpoint, starting at url, and posts each page's stories
 * as a SkeletonStoriesResult as soon as that page is parsed. With loadAll set, it follows nextUrl
 * until the running total reaches limit or no page follows; without it, only one page is fetched.
 * The first page carries the caller's startNewList flag, and later pages carry false. A connection
 * error stops the loop and goes to failureListener when one is set, while pages already posted
 * stay delivered.
 */
package wp.wattpad.readinglist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class SkeletonStoriesLoader implements Runnable {
    /**
     * Counted in stories, not pages, and checked only after a page is posted, so the total can
     * pass it. With a limit of 25 and pages of 10, three pages are fetched, giving 30 stories.
     */
    final int limit;
    final boolean loadAll;
    final ReadingListManager manager;
    final ReadingListManager.SkeletonStoriesCallback calls;
    final boolean startNewList;
    final String url;
    /** Told of a failed request, where the caller listens for one. */
    ReadingListManager.StoriesDownloadListener failureListener;

    SkeletonStoriesLoader(ReadingListManager manager, boolean startNewList2, String url2, ReadingListManager.SkeletonStoriesCallback result, int limit2, boolean loadAll2) {
        this.manager = manager;
        this.startNewList = startNewList2;
        this.url = url2;
        this.calls = result;
        this.limit = limit2;
        this.loadAll = loadAll2;
    }

    @Override
    public void run() {
        try {
            boolean startNewList2 = this.startNewList;
            String url2 = this.url;
            int loaded = 0;
            do {
                JSONObject rootObj = (JSONObject) this.manager.connectionUtils.executeRequest(CachePolicy.USE_HTTP_CACHE, url2, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                String nextUrl = JsonUtils.getStringOrDefault(rootObj, "nextUrl", (String) null);
                JSONArray storyJsonArray = JsonUtils.getJsonArrayOrDefault(rootObj, "stories", (JSONArray) null);
                List<Story> storyList = new ArrayList<>();
                // A missing stories array yields an empty page that is still posted, and null
                // entries in the array are skipped.
                if (storyJsonArray != null) {
                    for (int i = 0; i < storyJsonArray.length(); i++) {
                        JSONObject storyJson = JsonUtils.getJsonObjectOrDefault(storyJsonArray, i, (JSONObject) null);
                        if (storyJson != null) {
                            storyList.add(new Story(storyJson));
                        }
                    }
                }
                // The running total includes only parsed stories, so skipped null entries do not
                // count toward the limit.
                loaded += storyList.size();
                Logger.v(ReadingListManager.TAG, "parseSkeletonStories", LogCategory.OTHER, "got skeletons of size " + storyList.size() + " with a next url of " + nextUrl);
                ThreadUtils.post(new SkeletonStoriesResult(this, storyList, startNewList2, nextUrl));
                if (loaded >= this.limit || nextUrl == null) {
                    break;
                }
                // following pages are appended to the list already delivered
                url2 = nextUrl;
                startNewList2 = false;
            } while (this.loadAll);
        } catch (ConnectionUtilsException exception) {
            Logger.w(ReadingListManager.TAG, "parseSkeletonStories", LogCategory.NETWORK, "Failed due to ConnectionUtilsException " + exception.getMessage());
            // The posted lambda reads the field again when it runs; it does not reuse the value
            // checked here. Exceptions other than ConnectionUtilsException are not caught.
            if (failureListener != null) {
                ThreadUtils.post(() -> failureListener.onSyncFailed(exception));
            }
        }
    }
}
