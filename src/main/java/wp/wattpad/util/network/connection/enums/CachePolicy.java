package wp.wattpad.util.network.connection.enums;

/**
 * Whether a request may be answered from the HTTP response cache.
 */
public enum CachePolicy {
    USE_HTTP_CACHE,
    NO_HTTP_CACHE
}
