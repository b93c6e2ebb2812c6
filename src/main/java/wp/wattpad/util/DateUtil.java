package wp.wattpad.util;

/**
 * Date helpers under the name some callers use; see {@link DateHelper}.
 */
public final class DateUtil extends DateHelper {
    private DateUtil() {
    }
}
