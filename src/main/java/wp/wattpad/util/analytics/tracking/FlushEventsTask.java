package wp.wattpad.util.analytics.tracking;

/**
 * Sends one batch for the sender's ticker, then records the tick as the last flush and lets the
 * next tick queue a flush again.
 */
class FlushEventsTask implements Runnable {
    private final TrackingEventSender sender;
    private final long timestamp;

    FlushEventsTask(TrackingEventSender sender, long timestamp) {
        this.sender = sender;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            sender.flushEvents();
        } finally {
            sender.lastFlushTime = timestamp;
            sender.flushing = false;
        }
    }
}
