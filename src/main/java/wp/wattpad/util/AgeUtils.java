package wp.wattpad.util;

/**
 * Date helpers under the name one caller uses for ages; see {@link DateHelper}.
 */
public final class AgeUtils extends DateHelper {
    private AgeUtils() {
    }
}
