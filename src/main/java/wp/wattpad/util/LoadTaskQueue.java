package wp.wattpad.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs load tasks one at a time, in order, off the UI thread.
 */
public class LoadTaskQueue {

    private static final LoadTaskQueue INSTANCE = new LoadTaskQueue();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static LoadTaskQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable task) {
        executor.execute(task);
    }
}
