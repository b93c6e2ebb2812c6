package wp.wattpad.util.logger;

/**
 * Log categories under the name some callers use. The constants are the values of
 * {@link LogCategory}, so callers hand them to the one logger; the other names of the categories
 * extend this class.
 */
public class Category {
    public static final LogCategory OTHER = LogCategory.OTHER;
    public static final LogCategory MANAGER = LogCategory.MANAGER;
    public static final LogCategory USER_INTERACTION = LogCategory.USER_INTERACTION;
    public static final LogCategory NETWORK = LogCategory.NETWORK;
    public static final LogCategory PERSISTENCE = LogCategory.PERSISTENCE;
    public static final LogCategory FATAL = LogCategory.FATAL;
    public static final LogCategory LIFECYCLE = LogCategory.LIFECYCLE;

    protected Category() {
    }
}
