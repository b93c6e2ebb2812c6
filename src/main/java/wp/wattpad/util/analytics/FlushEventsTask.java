package wp.wattpad.util.analytics;

import wp.wattpad.AppState;

/**
 * Sends the stored events, batch after batch, until none are left or a batch fails.
 */
class FlushEventsTask implements Runnable {
    private final AnalyticsManager manager;

    FlushEventsTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (AppState.getAppComponent().trackingManager().flushEvents()) {
            // next batch
        }
    }
}
