package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.h.TaskCallback;
import wp.wattpad.internal.b.c.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.MainThread;

/**
 * Takes the story's metadata downloaded again after a load found it unusable: the new copy keeps
 * the old copy's reading position, is saved, and is handed back to the load for another check.
 * A failed download ends the load with an error.
 */
class StoryMetadataDownloadListener implements TaskCallback {
    final StoryLoadCallback owner;
    final Story story;
    final BaseStoryService.StoryListener<Story> listener;

    StoryMetadataDownloadListener(StoryLoadCallback owner, Story story, BaseStoryService.StoryListener<Story> listener) {
        this.owner = owner;
        this.story = story;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        Story fetched = (Story) result;
        if (story != null) {
            fetched.setReadingProgress(story.getReadingProgress());
        }
        AppState.getAppComponent().getStoryService().saveStory(new BaseStoryService.StoryLoadListener<Story>() {
            @Override
            public void onResult(Story saved) {
                MainThread.post(() -> listener.onStory(saved));
            }

            @Override
            public void onFailure(Story saved, String message) {
                MainThread.post(() -> listener.onStory(fetched));
            }
        }, fetched);
    }

    @Override
    public void onFailure(Object error) {
        String message = error instanceof Exception ? ((Exception) error).getMessage() : null;
        MainThread.post(() -> listener.onStoryError(owner.loader.manager.storyId, message));
    }
}
