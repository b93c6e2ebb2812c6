package wp.wattpad.reader;

/**
 * The last task of a stopped reader: once the work queued before it is done, the manager's
 * executor is shut down.
 */
class ReaderStopRunnable implements Runnable {
    final ReaderManager manager;

    ReaderStopRunnable(ReaderManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.executor.shutdown();
    }
}
