package wp.wattpad.util.analytics.tracking;

import org.json.JSONObject;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.JsonUtils;

/**
 * Stores one event whose details are key-value pairs; a null list gives empty details.
 */
class LogEventTask implements Runnable {
    private final TrackingEventLogger logger;
    private final String eventName;
    private final String category;
    private final String action;
    private final String label;
    private final KeyValuePair[] keyValues;

    LogEventTask(TrackingEventLogger logger, String eventName, String category, String action, String label, KeyValuePair[] keyValues) {
        this.logger = logger;
        this.eventName = eventName;
        this.category = category;
        this.action = action;
        this.label = label;
        this.keyValues = keyValues;
    }

    @Override
    public void run() {
        JSONObject details = new JSONObject();
        if (keyValues != null) {
            for (KeyValuePair pair : keyValues) {
                // A caller may leave a parameter slot empty (the session start without a source).
                if (pair != null) {
                    JsonUtils.putString(details, pair.getKey(), pair.getValue());
                }
            }
        }
        logger.store.addEvent(new TrackingEvent(eventName, category, action, label, System.currentTimeMillis(), details));
    }
}
