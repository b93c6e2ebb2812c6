/*
 * run() wraps the given JSON as the event's details and adds the event to the logger's store.
 */
package wp.wattpad.util.analytics.tracking;

import org.json.JSONObject;

/**
 * Stores one event whose details are given as JSON.
 */
class LogJsonEventTask implements Runnable {
    private final TrackingEventLogger logger;
    private final String eventName;
    private final String category;
    private final String action;
    private final String label;
    private final JSONObject json;

    LogJsonEventTask(TrackingEventLogger logger, String eventName, String category, String action, String label, JSONObject json) {
        this.logger = logger;
        this.eventName = eventName;
        this.category = category;
        this.action = action;
        this.label = label;
        this.json = json;
    }

    @Override
    public void run() {
        // The timestamp is read when the task runs, not when it was created, so a queued task
        // records its run time.
        logger.store.addEvent(new TrackingEvent(eventName, category, action, label, System.currentTimeMillis(), json));
    }
}
