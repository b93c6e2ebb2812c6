package wp.wattpad.reader;

/**
 * Hands a reading position synced from another device, further along than the local one, to
 * the reader's listener on the UI thread, unless the reader has stopped.
 */
class ReadingPositionPromptTask implements Runnable {
    final ReadingPositionCheckTask task;
    final int partIndex;
    final double position;

    ReadingPositionPromptTask(ReadingPositionCheckTask task, int partIndex, double position) {
        this.task = task;
        this.partIndex = partIndex;
        this.position = position;
    }

    @Override
    public void run() {
        if (!task.reader.isStopped()) {
            task.callback.onProgress(partIndex, position);
        }
    }
}
