package wp.wattpad.util.analytics;

import java.util.concurrent.ThreadPoolExecutor;

import wp.wattpad.dev.DevFlags;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.threading.ThreadUtils;

public class AnalyticsManager {
    static final String TAG = AnalyticsManager.class.getSimpleName();
    /**
     * Used to hold the single instance of this class per the singleton design pattern
     */
    private static AnalyticsManager instance;
    /**
     * Holds a reference to the client used by this instance
     */
    com.facebook.appevents.AppEventsLogger facebookLogger;
    /**
     * Static, so every send, dev event and flush from any instance is queued on this one executor
     * rather than run on the calling thread.
     */
    private static ThreadPoolExecutor executor = ThreadUtils.newExecutor("AnalyticsManager");

    /**
     * Since this is a singleton, our constructor is private
     */
    private AnalyticsManager() {
        // NO IMPLEMENTATION REQUIRED
    }

    /**
     * @return The singleton instance of this class
     */
    @Deprecated
    public static synchronized AnalyticsManager getInstance() {
        // Created lazily under the class lock, so concurrent first calls all receive the same
        // instance.
        if (instance == null) {
            instance = new AnalyticsManager();
        }

        return instance;
    }

    /**
     * Sends an analytics event based on the provided parameters
     * <br></br>
     * <p>
     * This method sends the analytics event using a separate thread to not
     * block the main thread.
     *
     * @param category       The event's category.
     * @param action         The event's action to associate.
     * @param label          The event's label to associate.
     * @param contentInfo    The event's content info.
     * @param optionalParams The event's optional params to associate.
     */
    public void sendEvent(final String category, final String action, final String label,
                          final String contentInfo, final KeyValuePair... optionalParams) {
        // Returns before the event is sent; the work runs later on the executor thread.
        executor.execute(new SendEventTask(this, category, action, label, contentInfo, optionalParams));
    }

    public void sendEventIfEnabled(final String action, final KeyValuePair... params) {
        // The flag is checked at call time. While it is off, dev events are dropped rather than
        // queued.
        if (DevFlags.isEventLoggingEnabled()) {
            executor.execute(new SendDevEventTask(this, action, params));
        }
    }

    /**
     * Flushes any buffered analytics data
     *
     * This method runs the flush on a separate thread to not block the
     * main thread.
     */
    public void flush() {
        // Queued on the same executor as the sends.
        executor.execute(new FlushEventsTask(this));
    }
}
