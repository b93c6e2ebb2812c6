package wp.wattpad.reader;

import wp.wattpad.internal.b.c.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;

/**
 * Hands a previewed story (the writer's own work, seen as readers see it) to the reader, unless
 * the reader has stopped meanwhile.
 */
class PreviewStoryLoadCallback implements BaseStoryService.StoryListener<Story> {
    final ReaderManager manager;
    final ReaderManager.StoryLoadListener callback;

    PreviewStoryLoadCallback(ReaderManager manager, ReaderManager.StoryLoadListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStory(Story story) {
        if (!manager.isStopped()) {
            callback.onStoryLoaded(story);
        }
    }

    @Override
    public void onStoryError(String storyId, String message) {
        if (!manager.isStopped()) {
            callback.onStoryId(message);
        }
    }
}
