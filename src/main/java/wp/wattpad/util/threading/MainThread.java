package wp.wattpad.util.threading;

/**
 * Hands work to the UI thread.
 */
public class MainThread {
    protected MainThread() {
    }

    /** Queues the task onto the UI thread. */
    public static void post(Runnable runnable) {
        ThreadUtils.post(runnable);
    }

    /** Runs the task at once on the UI thread, or queues it there from another thread. */
    public static void execute(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
