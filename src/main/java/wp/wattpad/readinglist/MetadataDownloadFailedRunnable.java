package wp.wattpad.readinglist;

import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Tells the task's listener that a batch of stories could not be fetched.
 */
class MetadataDownloadFailedRunnable implements Runnable {
    final SkeletonMetadataTask task;
    final ConnectionUtilsException exception;

    MetadataDownloadFailedRunnable(SkeletonMetadataTask task, ConnectionUtilsException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.callback.onMetadataDownloadFailed(exception);
    }
}
