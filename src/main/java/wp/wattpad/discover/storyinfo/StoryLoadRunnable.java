package wp.wattpad.discover.storyinfo;

import wp.wattpad.AppState;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Loads a story with all its details and hands it, with whether it is in the library, to the
 * listener on the UI thread; a failure goes to onListChanged(storyId, message).
 */
class StoryLoadRunnable implements Runnable, BaseStoryService.StoryListener<Story> {
    final StoryInfoLoader.StoryListener listener;
    final String storyId;

    StoryLoadRunnable(StoryInfoLoader.StoryListener listener, String storyId) {
        this.listener = listener;
        this.storyId = storyId;
    }

    @Override
    public void run() {
        AppState.getAppComponent().storyService().getStoryAsync(storyId, BaseStoryService.ALL_DETAILS, this);
    }

    @Override
    public void onStory(Story story) {
        boolean inLibrary = AppState.getAppComponent().libraryManager().isStoryInLibrary(story.getId());
        ThreadUtils.runOnUiThread(() -> listener.onLibraryChanged(story, inLibrary));
    }

    @Override
    public void onStoryError(String storyId, String message) {
        ThreadUtils.runOnUiThread(() -> listener.onListChanged(storyId, message));
    }
}
