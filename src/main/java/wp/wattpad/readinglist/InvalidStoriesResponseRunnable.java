package wp.wattpad.readinglist;

/**
 * Tells the update's listener that the server's answer held no stories array.
 */
class InvalidStoriesResponseRunnable implements Runnable {
    final UpdateReadingListStoriesTask task;

    InvalidStoriesResponseRunnable(UpdateReadingListStoriesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSyncFailed(new IllegalStateException("Invalid reading list stories for " + task.listId));
    }
}
