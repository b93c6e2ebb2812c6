package wp.wattpad.reader;

import io.reactivex.CompletableEmitter;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;

/**
 * Completes a reload of a story's parts once the story has been fetched again (which stores its
 * parts), or fails it with the fetch's error.
 */
class StoryPartsReloadCallback implements BaseStoryService.StoryListener<Story> {
    final ReaderManager manager;
    final CompletableEmitter emitter;

    StoryPartsReloadCallback(ReaderManager manager, CompletableEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }

    @Override
    public void onStory(Story story) {
        emitter.onComplete();
    }

    @Override
    public void onStoryError(String storyId, String message) {
        emitter.tryOnError(new Exception(message));
    }
}
