package wp.wattpad.util;

/**
 * Quits a handler thread's looper from the thread itself, after the tasks queued before it.
 */
class LooperQuitRunnable implements Runnable {
    private final StatefulHandlerThread thread;

    LooperQuitRunnable(StatefulHandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        StatefulHandlerThread.access$1700(thread);
    }
}
