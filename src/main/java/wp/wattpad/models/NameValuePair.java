package wp.wattpad.models;

/**
 * A named value, such as a request parameter.
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
