package wp.wattpad.discover.storyinfo;

/**
 * Tells the listener of a failed load of one of the user's stories, as onListChanged(storyId,
 * message).
 */
class StoryErrorRunnable implements Runnable {
    final MyStoryLoadCallback callback;
    final String message;
    final String storyId;

    StoryErrorRunnable(MyStoryLoadCallback callback, String message, String storyId) {
        this.callback = callback;
        this.message = message;
        this.storyId = storyId;
    }

    @Override
    public void run() {
        callback.loadRunnable.listener.onListChanged(storyId, message);
    }
}
