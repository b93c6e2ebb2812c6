package wp.wattpad.util.stories;

import java.util.List;

import wp.wattpad.requests.MultiStoriesNetworkRequest;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.util.DownloadManager;

/**
 * Pages through a story list URL ({"stories": [...], "nextUrl": ...}), adding the ids of each
 * page to the list it was given.
 */
public class StoryLoader {

    /**
     * Hears, on the main thread, how each page came.
     */
    public interface Listener {
        /**
         * @param storyIds the ids the page added, in its order; its stories are saved already
         */
        void onStoriesLoaded(List<String> storyIds);

        void onStoriesLoadFailed(String error);
    }

    final List<String> storyIds;
    String nextUrl;
    /** Whether a page is on its way; set and cleared on the main thread. */
    boolean isLoading;

    public StoryLoader(String paginationUrl, List<String> storyIds) {
        this.nextUrl = paginationUrl;
        this.storyIds = storyIds;
    }

    public boolean hasMore() {
        return nextUrl != null;
    }

    /**
     * Fetches the next page off the main thread, unless a page is on its way already or the last
     * one has come.
     */
    public void loadNextPage(Listener listener) {
        if (isLoading || nextUrl == null) {
            return;
        }
        isLoading = true;
        MultiStoriesNetworkRequest request = new MultiStoriesNetworkRequest(nextUrl, NetworkRequestQueue.Priority.LEVEL_2,
                MultiStoriesNetworkRequest.FetchMode.FIRST, new StoryPageCallback(this, listener));
        request.setSinglePage(true);
        DownloadManager.getInstance().enqueue(request);
    }
}
