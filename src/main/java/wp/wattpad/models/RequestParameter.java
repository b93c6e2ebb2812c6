package wp.wattpad.models;

/**
 * A parameter of a web API request.
 */
public class RequestParameter extends KeyValuePair {

    public RequestParameter(String name, String value) {
        super(name, value);
    }
}
