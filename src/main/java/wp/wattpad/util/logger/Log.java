package wp.wattpad.util.logger;

/**
 * The app's logger under the name some callers use; see {@link Logger}.
 */
public final class Log extends Logger {
    private Log() {
    }
}
