package wp.wattpad.readinglist;

/**
 * Tells the listener that the lists could not be fetched.
 */
class ReadingListsDownloadFailedRunnable implements Runnable {
    final FetchReadingListsTask task;

    ReadingListsDownloadFailedRunnable(FetchReadingListsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.network.onReadingListsDownloadFailed();
    }
}
