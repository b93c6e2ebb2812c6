package wp.wattpad.util.stories.manager;

import java.util.concurrent.CountDownLatch;

import wp.wattpad.internal.model.stories.Story;

/**
 * Lets the first library download go on to its next story once this one is added.
 */
class StoryAddedCallback implements LibraryManager.AddStoryCallback {
    final InitialLibraryDownloadListener listener;
    final Story story;
    final CountDownLatch latch;

    StoryAddedCallback(InitialLibraryDownloadListener listener, Story story, CountDownLatch latch) {
        this.listener = listener;
        this.story = story;
        this.latch = latch;
    }

    @Override
    public void onStoryAdded(Story added, boolean queued) {
        latch.countDown();
    }
}
