package wp.wattpad.util.network.connection.enums;

/**
 * The name some callers give {@link CachePolicy}; its constants are CachePolicy's.
 */
public final class CacheMode {
    public static final CachePolicy USE_HTTP_CACHE = CachePolicy.USE_HTTP_CACHE;
    public static final CachePolicy NO_HTTP_CACHE = CachePolicy.NO_HTTP_CACHE;

    private CacheMode() {
    }
}
