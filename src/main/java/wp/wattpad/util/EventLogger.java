package wp.wattpad.util;

/**
 * The app's logger under the name many callers use; see {@link wp.wattpad.util.logger.Logger}.
 * Some callers name the logger and its categories through this class.
 */
public final class EventLogger extends wp.wattpad.util.logger.Logger {
    private EventLogger() {
    }

    public static final class Logger extends wp.wattpad.util.logger.Logger {
        private Logger() {
        }
    }

    public static final class Log extends wp.wattpad.util.logger.Logger {
        private Log() {
        }
    }

    public static final class LogCategory extends wp.wattpad.util.logger.Category {
        private LogCategory() {
        }
    }

    public static final class Category extends wp.wattpad.util.logger.Category {
        private Category() {
        }
    }
}
