package wp.wattpad.readinglist;

/**
 * Tells the callback that the list was removed here and its removal waits for the server.
 */
class RemoveListQueued implements Runnable {
    final RemoveReadingListTask task;

    RemoveListQueued(RemoveReadingListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onListRemoved(task.readingList, true);
    }
}
