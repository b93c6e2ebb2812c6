package wp.wattpad.util.network.connection.interceptors;

/**
 * The log tag of the interceptors in this package.
 */
public final class InterceptorLogging {

    private InterceptorLogging() {
    }

    public static String getLogTag() {
        return "Interceptors";
    }
}
