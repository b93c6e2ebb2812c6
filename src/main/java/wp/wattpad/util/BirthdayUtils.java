package wp.wattpad.util;

import java.util.Calendar;

/**
 * Birthdate helpers under the name one caller uses; see {@link DateFormatter}.
 */
public final class BirthdayUtils {
    private BirthdayUtils() {
    }

    public static Calendar getMinBirthdate() {
        return DateFormatter.getMinBirthdate();
    }
}
