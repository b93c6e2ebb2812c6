/*
 * Captures the arguments of one event when it is queued, so the tracking call can happen later on
 * whichever thread runs the task.
 */
package wp.wattpad.util.analytics;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;

/**
 * Hands one event from {@link AnalyticsManager#sendEvent} to the tracking service, which stores it
 * until it is sent.
 */
class SendEventTask implements Runnable {
    private final AnalyticsManager manager;
    private final String category;
    private final String action;
    private final String label;
    private final String contentInfo;
    private final KeyValuePair[] params;

    SendEventTask(AnalyticsManager manager, String category, String action, String label, String contentInfo, KeyValuePair[] params) {
        this.manager = manager;
        this.category = category;
        this.action = action;
        this.label = label;
        this.contentInfo = contentInfo;
        this.params = params;
    }

    @Override
    public void run() {
        // Arguments pass through in their given order, with contentInfo in the fourth slot of
        // logEvent.
        AppState.getAppComponent().trackingService().logEvent(category, action, label, contentInfo, params);
    }
}
