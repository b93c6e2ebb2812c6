package wp.wattpad.models;

/**
 * The name some callers give a plain {@link RequestParameter}.
 */
public class QueryParameter extends RequestParameter {

    public QueryParameter(String name, String value) {
        super(name, value);
    }
}
