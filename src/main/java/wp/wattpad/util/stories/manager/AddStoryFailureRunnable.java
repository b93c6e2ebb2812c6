package wp.wattpad.util.stories.manager;

/**
 * Tells the listener that the story could not be fetched; its addition waits for a later sync.
 */
class AddStoryFailureRunnable implements Runnable {
    final StoryDataRequestCallback callback;

    AddStoryFailureRunnable(StoryDataRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onStoryAddFailed(callback.storyId);
    }
}
