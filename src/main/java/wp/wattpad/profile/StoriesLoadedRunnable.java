package wp.wattpad.profile;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;

/**
 * Hands a loaded page of stories to the callback, on the main thread.
 */
class StoriesLoadedRunnable implements Runnable {
    final FetchStoriesTask task;
    final List<Story> stories;
    final String nextUrl;

    StoriesLoadedRunnable(FetchStoriesTask task, List<Story> stories, String nextUrl) {
        this.task = task;
        this.stories = stories;
        this.nextUrl = nextUrl;
    }

    @Override
    public void run() {
        task.callback.onStoriesLoaded(stories, nextUrl);
    }
}
