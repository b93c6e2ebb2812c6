package wp.wattpad.readinglist;

/**
 * Tells the callback that removing the list failed.
 */
class RemoveListError implements Runnable {
    final RemoveReadingListTask task;

    RemoveListError(RemoveReadingListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onListRemoveFailed(task.readingList);
    }
}
