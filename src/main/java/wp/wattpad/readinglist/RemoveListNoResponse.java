package wp.wattpad.readinglist;

/**
 * Tells the callback that the server gave no answer, so the list was kept.
 */
class RemoveListNoResponse implements Runnable {
    final RemoveReadingListTask task;

    RemoveListNoResponse(RemoveReadingListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onListRemoveFailed(task.readingList);
    }
}
