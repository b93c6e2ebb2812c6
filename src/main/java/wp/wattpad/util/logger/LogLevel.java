package wp.wattpad.util.logger;

/**
 * The level a caller names for a fatal message: the {@link LogCategory} value, so callers hand it
 * to the one logger.
 */
public final class LogLevel {
    public static final wp.wattpad.util.logger.LogCategory FATAL = wp.wattpad.util.logger.LogCategory.FATAL;

    private LogLevel() {
    }
}
