/*
 * Puts the request enums under nested holder classes so callers can write
 * RequestConfig.Method.GET. Each field is the same enum constant, so it compares equal with == to
 * the one in connection.enums. None of the classes can be instantiated.
 */
package wp.wattpad.util.network.connection;

import wp.wattpad.util.network.connection.enums.HttpMethod;

/**
 * The request options under the names some callers use: RequestConfig.Method,
 * RequestConfig.ResponseType and RequestConfig.CachePolicy hold the constants of the enums in
 * {@code connection.enums}.
 */
public final class RequestConfig {

    /**
     * Five of the six HttpMethod constants are here; POST_MULTIPART is not, so callers must take
     * it from HttpMethod itself.
     */
    public static final class Method {
        public static final HttpMethod GET = HttpMethod.GET;
        public static final HttpMethod POST = HttpMethod.POST;
        public static final HttpMethod POST_JSON = HttpMethod.POST_JSON;
        public static final HttpMethod PUT = HttpMethod.PUT;
        public static final HttpMethod DELETE = HttpMethod.DELETE;

        private Method() {
        }
    }

    public static final class ResponseType {
        /**
         * Only JSON_OBJECT and STRING are here; JSON_ARRAY and NONE must come from the enum. The
         * enum is fully qualified because this nested class hides its simple name.
         */
        public static final wp.wattpad.util.network.connection.enums.ResponseType JSON_OBJECT =
                wp.wattpad.util.network.connection.enums.ResponseType.JSON_OBJECT;
        public static final wp.wattpad.util.network.connection.enums.ResponseType STRING =
                wp.wattpad.util.network.connection.enums.ResponseType.STRING;

        private ResponseType() {
        }
    }

    public static final class CachePolicy {
        public static final wp.wattpad.util.network.connection.enums.CachePolicy USE_HTTP_CACHE =
                wp.wattpad.util.network.connection.enums.CachePolicy.USE_HTTP_CACHE;
        public static final wp.wattpad.util.network.connection.enums.CachePolicy NO_HTTP_CACHE =
                wp.wattpad.util.network.connection.enums.CachePolicy.NO_HTTP_CACHE;

        private CachePolicy() {
        }
    }

    private RequestConfig() {
    }
}
