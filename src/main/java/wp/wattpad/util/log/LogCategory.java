package wp.wattpad.util.log;

/**
 * Log categories under the name some callers use; see {@link wp.wattpad.util.logger.Category}.
 */
public final class LogCategory extends wp.wattpad.util.logger.Category {
    private LogCategory() {
    }
}
