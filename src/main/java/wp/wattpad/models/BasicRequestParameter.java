package wp.wattpad.models;

/**
 * The name some callers give a plain {@link RequestParameter}.
 */
public class BasicRequestParameter extends RequestParameter {

    public BasicRequestParameter(String name, String value) {
        super(name, value);
    }
}
