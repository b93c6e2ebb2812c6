/*
 * Queued task that removes one story through the repository and passes the removal listener along.
 * It does not call the listener itself.
 */
package wp.wattpad.internal.services.stories;

import wp.wattpad.util.threading.PriorityTaskQueue;

/**
 * Removes one story from the repository; keyed by story id in the request queue.
 */
class StoryRemovalTask implements PriorityTaskQueue.KeyedTask {
    private final StoryRepository repository;
    private final String storyId;
    private final BaseStoryService.StoryRemovalListener listener;

    StoryRemovalTask(StoryRepository repository, String storyId, BaseStoryService.StoryRemovalListener listener) {
        this.repository = repository;
        this.storyId = storyId;
        this.listener = listener;
    }

    @Override
    public Object getKey() {
        // The story id serves as the task's key in the queue, so a null id gives a null key.
        return storyId;
    }

    @Override
    public void run() {
        repository.removeStory(storyId, listener);
    }
}
