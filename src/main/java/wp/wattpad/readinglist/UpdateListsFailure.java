package wp.wattpad.readinglist;

/**
 * Tells the updater's listener that the server could not be reached.
 */
class UpdateListsFailure implements Runnable {
    final ReadingListsUpdater updater;

    UpdateListsFailure(ReadingListsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.fetchFlags.onReadingListsDownloadFailed();
    }
}
