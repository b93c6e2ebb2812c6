package wp.wattpad.readinglist;

/**
 * Tells the callback that the server removed the list.
 */
class RemoveListSuccess implements Runnable {
    final RemoveReadingListTask task;

    RemoveListSuccess(RemoveReadingListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onListRemoved(task.readingList, false);
    }
}
