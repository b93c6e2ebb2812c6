package wp.wattpad.profile;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Loads the data of a user's profile that comes page by page: the user's published stories.
 * Requests run in the background; callbacks are called on the main thread.
 */
public class ProfileStoriesFetcher {
    static final String TAG = "ProfileStoriesFetcher";

    /** Receives one page of stories, or the error's message. */
    public interface StoriesCallback {
        void onStoriesLoaded(List<Story> stories, String nextUrl);

        void onStoriesError(String errorMessage);
    }

    final ConnectionUtils connectionUtils;

    public ProfileStoriesFetcher(ConnectionUtils connectionUtils) {
        this.connectionUtils = connectionUtils;
    }

    /**
     * Loads the page at nextUrl, or the first page of the user's published stories when nextUrl
     * is null.
     */
    public void fetchStories(String username, String nextUrl, StoriesCallback callback) {
        ThreadUtils.runInBackground(new FetchStoriesTask(this, nextUrl, username, callback));
    }
}
