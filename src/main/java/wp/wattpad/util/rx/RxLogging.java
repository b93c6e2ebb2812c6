package wp.wattpad.util.rx;

/**
 * Logging names of the RxJava helpers.
 */
public final class RxLogging {

    private RxLogging() {
    }

    public static String getLogTag() {
        return "RxJava";
    }
}
