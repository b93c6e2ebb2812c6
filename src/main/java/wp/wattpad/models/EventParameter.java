package wp.wattpad.models;

/**
 * The name analytics callers give a {@link KeyValuePair}: one attribute of an event.
 */
public class EventParameter extends KeyValuePair {

    public EventParameter(String key, String value) {
        super(key, value);
    }

    public EventParameter(String key, long value) {
        super(key, String.valueOf(value));
    }

    public EventParameter(String key, boolean value) {
        super(key, String.valueOf(value));
    }
}
