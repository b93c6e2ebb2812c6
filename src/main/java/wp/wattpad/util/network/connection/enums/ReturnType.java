package wp.wattpad.util.network.connection.enums;

/**
 * The name some callers give {@link ResponseType}; its constants are ResponseType's.
 */
public final class ReturnType {
    public static final ResponseType JSON_OBJECT = ResponseType.JSON_OBJECT;
    public static final ResponseType JSON_ARRAY = ResponseType.JSON_ARRAY;
    public static final ResponseType STRING = ResponseType.STRING;
    public static final ResponseType NONE = ResponseType.NONE;

    private ReturnType() {
    }
}
