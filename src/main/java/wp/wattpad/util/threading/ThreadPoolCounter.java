package wp.wattpad.util.threading;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the thread pools of the process, so each pool's threads carry their own pool id.
 */
public final class ThreadPoolCounter {
    private static final AtomicInteger COUNTER = new AtomicInteger(1);

    private ThreadPoolCounter() {
    }

    public static AtomicInteger getCounter() {
        return COUNTER;
    }
}
