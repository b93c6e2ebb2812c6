/*
 * Starts loading one of the user's stories with default details through the my-story service,
 * handing the reply to a MyStoryLoadCallback built on this runnable.
 */
package wp.wattpad.discover.storyinfo;

import wp.wattpad.AppState;
import wp.wattpad.internal.services.stories.BaseStoryService;

/**
 * Loads one of the user's own stories; MyStoryLoadCallback finishes the work.
 */
class MyStoryLoadRunnable implements Runnable {
    final String storyId;
    final StoryInfoLoader.StoryListener listener;

    MyStoryLoadRunnable(String storyId, StoryInfoLoader.StoryListener listener) {
        this.storyId = storyId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The callback keeps this runnable, so a failure can reach listener through it.
        AppState.getAppComponent().myStoryService().loadStory(storyId, BaseStoryService.DEFAULT_DETAILS, new MyStoryLoadCallback(this));
    }
}
