package wp.wattpad.library.managers;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;

/**
 * Hands one index of recommended stories to the task's callback on the main thread.
 */
final class RecommendedStoriesResult implements Runnable {
    final RecommendedStoriesTask task;
    final List<Story> stories;

    RecommendedStoriesResult(RecommendedStoriesTask task, List<Story> stories) {
        this.task = task;
        this.stories = stories;
    }

    @Override
    public void run() {
        task.callback.onStoriesFetched(stories);
    }
}
