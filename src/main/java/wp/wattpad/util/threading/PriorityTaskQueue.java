package wp.wattpad.util.threading;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A worker pool whose waiting tasks run by priority, then in submission order. Tasks that share a
 * key ({@link KeyedTask}) never run at the same time: one waits until the other has finished.
 */
public class PriorityTaskQueue<K> {

    /** Task priorities: a higher value runs first. */
    public static final class TaskPriority {
        public static final int NORMAL = 0;
        public static final int HIGH = 1;

        private TaskPriority() {
        }
    }

    /** A task whose key (such as a story id) orders it after other tasks of the same key. */
    public interface KeyedTask extends Runnable {
        Object getKey();
    }

    private final ThreadPoolExecutor executor;
    private final AtomicLong sequence = new AtomicLong();
    private final Map<Object, Queue<Entry>> runningKeys = new HashMap<>();

    /**
     * @param threads          the number of worker threads
     * @param keepAliveSeconds how long an idle worker lives
     * @param initialCapacity  the initial size of the waiting queue
     */
    public PriorityTaskQueue(int threads, long keepAliveSeconds, int initialCapacity) {
        executor = new ThreadPoolExecutor(threads, threads, keepAliveSeconds, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(initialCapacity), new NamedThreadFactory("PriorityTaskQueue"));
        executor.allowCoreThreadTimeOut(true);
    }

    public void submit(Runnable task) {
        submit(task, TaskPriority.NORMAL);
    }

    public void submit(Runnable task, int priority) {
        executor.execute(new Entry(task, priority, sequence.getAndIncrement()));
    }

    /** Drops every task that has not started yet. */
    public void clear() {
        java.util.List<Runnable> dropped = new java.util.ArrayList<>();
        executor.getQueue().drainTo(dropped);
        synchronized (runningKeys) {
            for (Queue<Entry> waiting : runningKeys.values()) {
                waiting.clear();
            }
            for (Runnable entry : dropped) {
                // A task handed on with its key held gives the key up.
                if (((Entry) entry).keyHeld) {
                    runningKeys.remove(((KeyedTask) ((Entry) entry).task).getKey());
                }
            }
        }
    }

    private final class Entry implements Runnable, Comparable<Entry> {
        private final Runnable task;
        private final int priority;
        private final long order;
        boolean keyHeld;

        Entry(Runnable task, int priority, long order) {
            this.task = task;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public int compareTo(Entry other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return Long.compare(order, other.order);
        }

        @Override
        public void run() {
            Object key = task instanceof KeyedTask ? ((KeyedTask) task).getKey() : null;
            if (key == null) {
                task.run();
                return;
            }
            synchronized (runningKeys) {
                Queue<Entry> waiting = runningKeys.get(key);
                if (!keyHeld && waiting != null) {
                    // Another task of this key is running: this one waits until it has finished.
                    waiting.add(this);
                    return;
                }
                if (waiting == null) {
                    runningKeys.put(key, new ArrayDeque<>());
                }
            }
            try {
                task.run();
            } finally {
                Entry next;
                synchronized (runningKeys) {
                    next = runningKeys.get(key).poll();
                    if (next == null) {
                        runningKeys.remove(key);
                    } else {
                        next.keyHeld = true;
                    }
                }
                if (next != null) {
                    executor.execute(next);
                }
            }
        }
    }
}
