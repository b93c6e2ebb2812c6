package wp.wattpad.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date helpers under the name most callers use; see {@link DateHelper}.
 */
public final class DateUtils extends DateHelper {
    private DateUtils() {
    }

    public static Date getCurrentDate() { return currentDate(); }
    public static String formatTimestamp(Date date) { return formatTimestampAgo(date); }
    public static String formatServerDate(Date date) { return formatIso8601Utc(date); }

    /** The time of day in the device's short style. */
    public static String formatTime(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }
}
