package wp.wattpad.readinglist;

/**
 * Tells the callback that a list never sent to the server was removed here.
 */
class OfflineListRemoved implements Runnable {
    final RemoveReadingListTask task;

    OfflineListRemoved(RemoveReadingListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onListRemoved(task.readingList, false);
    }
}
