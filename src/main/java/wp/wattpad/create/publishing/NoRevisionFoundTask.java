package wp.wattpad.create.publishing;

/** Tells the callback that the part has no revision to load. */
class NoRevisionFoundTask implements Runnable {
    final LoadLatestRevisionTask task;

    NoRevisionFoundTask(LoadLatestRevisionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onTextError("There are no revisions for part " + task.partKey);
    }
}
