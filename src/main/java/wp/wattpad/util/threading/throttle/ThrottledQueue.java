/*
 * Tasks come out one at a time in enqueue order, each after the interval has passed since the
 * previous take.
 */
package wp.wattpad.util.threading.throttle;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * This class throttles the handing out of queued jobs through a delay queue. The number of
 * permits per period is set in the constructor.
 */
public class ThrottledQueue {

    private final DelayQueue<DelayedTask> queue;
    private final long startNanos;
    private final long intervalMillis;
    private final int permits;
    private final long periodMillis;

    /**
     * Set at construction and after every take, and read by every DelayedTask, so the first take
     * also waits one interval.
     */
    private long lastAccessMillis;

    public ThrottledQueue(int permits, long period) {
        this.queue = new DelayQueue<DelayedTask>();
        this.startNanos = System.nanoTime();
        this.lastAccessMillis = System.currentTimeMillis();

        this.permits = permits;
        this.periodMillis = period;
        // The interval is the period divided by the permits, rounded up; permits 3 over 1000 ms
        // gives 334 ms.
        this.intervalMillis = (long) Math.ceil((double) period / permits);
    }

    public void enqueue(Runnable runnable) {
        synchronized (queue) {
            queue.put(new DelayedTask(runnable));
        }
    }

    public void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }

    /**
     * Blocks until the head task's delay runs out. Being synchronized on the queue object itself,
     * concurrent takers run one at a time and each sees the time the previous take stored. An
     * interrupt returns null.
     */
    public synchronized Runnable take() {
        Runnable rc = null;
        try {
            rc = queue.take().getTask();
            lastAccessMillis = System.currentTimeMillis();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return rc;
    }

    private class DelayedTask implements Delayed {
        private final Runnable task;
        private final long sequence;

        public DelayedTask(Runnable task) {
            this.task = task;
            // Nanoseconds since construction; two tasks enqueued in the same nanosecond compare
            // equal, so their order is not fixed.
            this.sequence = System.nanoTime() - startNanos;
        }

        public Runnable getTask() {
            return task;
        }

        @Override
        public long getDelay(TimeUnit tu) {
            // Every task reports the same delay, taken from the last take rather than its own
            // enqueue time, so compareTo alone decides which task comes out.
            return tu.convert((lastAccessMillis + intervalMillis) - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed obj) {
            return compareSequence(obj);
        }

        public int compareSequence(Delayed obj) {
            final DelayedTask second = (DelayedTask) obj;
            if (sequence < second.getSequence()) {
                return -1;
            } else if (sequence > second.getSequence()) {
                return 1;
            } else {
                return 0;
            }
        }

        public long getSequence() {
            return sequence;
        }
    }

}
