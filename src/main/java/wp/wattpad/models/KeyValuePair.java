/*
 * Holds an immutable key and value, exposed through NameValuePair with the key as the name. Pairs
 * are compared by both parts, and either part may be null.
 */
package wp.wattpad.models;

/**
 * A key and its value: a request parameter or header, or an event attribute.
 */
public class KeyValuePair implements NameValuePair {

    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Because runtime classes are compared, a RequestParameter is never equal to a plain
        // KeyValuePair with the same key and value.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        KeyValuePair pair = (KeyValuePair) other;
        return (key == null ? pair.key == null : key.equals(pair.key))
                && (value == null ? pair.value == null : value.equals(pair.value));
    }

    @Override
    public int hashCode() {
        // Matches equals, so pairs with equal keys and values hash alike; a null key with a null
        // value gives 0.
        return 31 * (key == null ? 0 : key.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{key='" + key + "', value='" + value + "'}";
    }
}
