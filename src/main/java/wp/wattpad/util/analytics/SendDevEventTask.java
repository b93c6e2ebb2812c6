package wp.wattpad.util.analytics;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;

/**
 * Logs a developer event, named by its action alone, under the "internal_dev" category.
 */
class SendDevEventTask implements Runnable {
    private final AnalyticsManager manager;
    private final String action;
    private final KeyValuePair[] params;

    SendDevEventTask(AnalyticsManager manager, String action, KeyValuePair[] params) {
        this.manager = manager;
        this.action = action;
        this.params = params;
    }

    @Override
    public void run() {
        AppState.getAppComponent().trackingService().logEvent("internal_dev", null, null, action, params);
    }
}
