package wp.wattpad.models;

/** A named value sent with an analytics event. */
public class EventProperty extends KeyValuePair {
    public EventProperty(String key, String value) {
        super(key, value);
    }
}
