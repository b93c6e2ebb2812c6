package wp.wattpad.util.network.connection.exceptions;

/**
 * The log tag of {@link DefaultErrorHandler}.
 */
public final class DefaultErrorHandlerKt {

    private DefaultErrorHandlerKt() {
    }

    public static String getLogTag() {
        return "DefaultErrorHandler";
    }
}
