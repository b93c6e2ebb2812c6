package wp.wattpad.reader;

import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.threading.MainThread;

/**
 * Hands a previewed story (the writer's own work, seen as readers see it) to the reader on the UI
 * thread, unless the reader has stopped by then.
 */
class PreviewStoryLoadCallback implements BaseStoryService.StoryListener<MyStory> {
    final ReaderManager manager;
    final ReaderManager.StoryLoadListener callback;

    PreviewStoryLoadCallback(ReaderManager manager, ReaderManager.StoryLoadListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStory(MyStory story) {
        MainThread.post(() -> {
            if (!manager.isStopped()) {
                callback.onStoryLoaded(story);
            }
        });
    }

    @Override
    public void onStoryError(String storyId, String message) {
        MainThread.post(() -> {
            if (!manager.isStopped()) {
                callback.onStoryId(message);
            }
        });
    }
}
