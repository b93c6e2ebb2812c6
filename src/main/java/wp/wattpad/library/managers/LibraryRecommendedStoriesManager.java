package wp.wattpad.library.managers;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Stories recommended for the library, fetched one index at a time off the main thread; the
 * callback hears the stories or the failure on the main thread.
 */
public class LibraryRecommendedStoriesManager {
    static final String LOG_TAG = "LibraryRecommendedStoriesManager";

    public interface Callback {
        void onStoriesFetched(List<Story> stories);

        void onFailure(String message);
    }

    /**
     * Where the recommendations are read (the index is sent as the offset) and whether the
     * response is an object holding "stories" or a bare array.
     */
    public static class RecommendedStoriesSource {
        private final String url;
        private final String queryParameters;
        final ResponseType responseType;

        public RecommendedStoriesSource(String url, String queryParameters, ResponseType responseType) {
            this.url = url;
            this.queryParameters = queryParameters;
            this.responseType = responseType;
        }

        RecommendedStoriesSource forIndex(int index) {
            return new RecommendedStoriesSource(url, queryParameters + "&offset=" + index, responseType);
        }

        String getUrl() {
            return url;
        }

        String getQueryParameters() {
            return queryParameters;
        }

        ResponseType getResponseType() {
            return responseType;
        }
    }

    public void fetchStories(RecommendedStoriesSource source, int index, Callback callback) {
        ThreadUtils.execute(new RecommendedStoriesTask(source, index, callback));
    }

    static void notifyFailure(Callback callback, String message) {
        Logger.warn(LOG_TAG, LogCategory.OTHER, message);
        ThreadUtils.post(() -> callback.onFailure(message));
    }
}
