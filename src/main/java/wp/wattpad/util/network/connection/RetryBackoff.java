package wp.wattpad.util.network.connection;

/**
 * Exponential backoff between retries: the first wait is the initial delay, each later one twice
 * the one before, and retrying stops once the next wait would pass the maximum delay.
 */
public class RetryBackoff {
    private final long maxDelayMillis;
    private long delayMillis;

    public RetryBackoff(long initialDelayMillis, long maxDelayMillis) {
        this.delayMillis = initialDelayMillis;
        this.maxDelayMillis = maxDelayMillis;
    }

    public boolean shouldRetry() {
        return delayMillis <= maxDelayMillis;
    }

    /**
     * Waits on the calling thread, then doubles the next wait.
     */
    public void backoff() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        delayMillis *= 2;
    }
}
