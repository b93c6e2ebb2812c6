/*
 * Accepts tracking events, as key-value pairs or as a JSON object, and hands their handling to the
 * injected executor by wrapping this logger and the event fields in a task. The store sits in a
 * package-private field, so code in the same package that is given the logger can reach it.
 */
package wp.wattpad.util.analytics.tracking;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public class TrackingEventLogger
{
    final TrackingEventStore store;
    private final Executor executor;

    public TrackingEventLogger(TrackingEventStore store, Executor executor)
    {
        this.store = store;
        this.executor = executor;
    }

    public void logEvent(String eventName, String category, String action, String label, wp.wattpad.models.KeyValuePair... keyValues)
    {
        Runnable runnable = new LogEventTask(this, eventName, category, action, label, keyValues);
        // The call returns once the task is handed over; when it runs depends on the executor.
        executor.execute(runnable);
    }

    public void logEvent(String eventName, String category, String action, String label, JSONObject json)
    {
        Runnable runnable = new LogJsonEventTask(this, eventName, category, action, label, json);
        executor.execute(runnable);
    }
}
