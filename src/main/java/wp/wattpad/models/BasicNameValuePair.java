package wp.wattpad.models;

/**
 * The name some callers give a plain {@link KeyValuePair}.
 */
public class BasicNameValuePair extends KeyValuePair {

    public BasicNameValuePair(String name, String value) {
        super(name, value);
    }
}
