package wp.wattpad.reader;

import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.MainThread;

/**
 * Goes on with a story load once the story's fetched copy is saved: the load checks the saved copy
 * again, or the fetched one when it could not be saved.
 */
class StorySaveCallback implements BaseStoryService.StoryLoadListener<Story> {
    final StoryRefreshCallback owner;
    final Story fetched;

    StorySaveCallback(StoryRefreshCallback owner, Story fetched) {
        this.owner = owner;
        this.fetched = fetched;
    }

    @Override
    public void onResult(Story saved) {
        MainThread.post(() -> owner.callback.onStory(saved));
    }

    @Override
    public void onFailure(Story saved, String message) {
        MainThread.post(() -> owner.callback.onStory(fetched));
    }
}
