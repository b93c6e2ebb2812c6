package wp.wattpad.readinglist;

/**
 * Tells the update's listener that the server could not be reached.
 */
class StoriesUpdateNetworkErrorRunnable implements Runnable {
    final UpdateReadingListStoriesTask task;
    final Exception exception;

    StoriesUpdateNetworkErrorRunnable(UpdateReadingListStoriesTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.callback.onSyncFailed(exception);
    }
}
