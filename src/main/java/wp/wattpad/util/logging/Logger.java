package wp.wattpad.util.logging;

/**
 * The app's logger under the name some callers use; see {@link wp.wattpad.util.logger.Logger}.
 */
public final class Logger extends wp.wattpad.util.logger.Logger {
    private Logger() {
    }
}
