package wp.wattpad.util;

/**
 * The time source; callers ask it instead of System so tests can move time.
 */
public class Clock {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The current time in milliseconds since the epoch. */
    public long now() {
        return currentTimeMillis();
    }

    public long nanoTime() {
        return System.nanoTime();
    }

    /** Milliseconds from start to end. */
    public long elapsed(long start, long end) {
        return end - start;
    }

    public long millisBetween(long start, long end) {
        return end - start;
    }
}
