package wp.wattpad.util.stories;

import wp.wattpad.requests.MultiStoriesNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Hands a page fetched for a {@link StoryLoader} to the main thread, where
 * {@link StoryPageRunnable} applies it; a failed page ends the loading there too.
 */
class StoryPageCallback implements NetworkRequestCallback {
    final StoryLoader paginator;
    final StoryLoader.Listener listener;

    StoryPageCallback(StoryLoader paginator, StoryLoader.Listener listener) {
        this.paginator = paginator;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        ThreadUtils.runOnUiThread(new StoryPageRunnable(this, (MultiStoriesNetworkRequest.StoriesResult) result));
    }

    @Override
    public void onFailure(Object error) {
        ThreadUtils.runOnUiThread(() -> {
            paginator.isLoading = false;
            listener.onStoriesLoadFailed(String.valueOf(error));
        });
    }
}
