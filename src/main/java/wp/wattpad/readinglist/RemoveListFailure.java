package wp.wattpad.readinglist;

/**
 * Tells the callback that the server refused to remove the list.
 */
class RemoveListFailure implements Runnable {
    final RemoveReadingListTask task;

    RemoveListFailure(RemoveReadingListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onListRemoveFailed(task.readingList);
    }
}
