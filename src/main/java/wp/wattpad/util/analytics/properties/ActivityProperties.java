package wp.wattpad.util.analytics.properties;

import android.app.Activity;

import wp.wattpad.models.KeyValuePair;

/**
 * Event properties that say which screen an event came from.
 */
public class ActivityProperties {

    private ActivityProperties() {
    }

    /**
     * The screen's name as an event property, e.g. activity=ReaderActivity.
     */
    public static KeyValuePair of(Activity activity) {
        return new KeyValuePair("activity", activity.getClass().getSimpleName());
    }
}
