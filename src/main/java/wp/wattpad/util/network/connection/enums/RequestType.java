package wp.wattpad.util.network.connection.enums;

/**
 * The name some callers give {@link HttpMethod}; its constants are HttpMethod's.
 */
public final class RequestType {
    public static final HttpMethod GET = HttpMethod.GET;
    public static final HttpMethod POST = HttpMethod.POST;
    public static final HttpMethod POST_JSON = HttpMethod.POST_JSON;
    public static final HttpMethod POST_MULTIPART = HttpMethod.POST_MULTIPART;
    public static final HttpMethod PUT = HttpMethod.PUT;
    public static final HttpMethod DELETE = HttpMethod.DELETE;

    private RequestType() {
    }
}
