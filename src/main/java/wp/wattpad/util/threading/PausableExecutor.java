/*
 * Executor wrapper that holds tasks in a FIFO queue while paused; every state change and hand-off
 * happens under this object's monitor.
 */
package wp.wattpad.util.threading;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Runs tasks on another executor. While paused, tasks wait, and resume() hands them on in order.
 */
public class PausableExecutor implements Executor {

    private final Executor executor;
    private final Queue<Runnable> waiting = new ArrayDeque<>();
    private boolean paused;

    public PausableExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        if (paused) {
            waiting.add(task);
        } else {
            executor.execute(task);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        // The queue is drained while the lock is held, so a task submitted during resume() cannot
        // run ahead of the waiting ones.
        paused = false;
        while (!waiting.isEmpty()) {
            executor.execute(waiting.poll());
        }
    }
}
