package wp.wattpad.util;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The birthdate picker's pieces: the picker view and the two forms of a date, for the server and
 * for the reader.
 */
public final class DatePickerUtils {

    private DatePickerUtils() {
    }

    /**
     * A spinner-style picker that stops at today.
     */
    public static DatePicker createDatePicker(Activity activity) {
        DatePicker datePicker = new DatePicker(activity);
        datePicker.setCalendarViewShown(false);
        datePicker.setMaxDate(System.currentTimeMillis());
        return datePicker;
    }

    /**
     * The date as the server takes it, from a 0-based month: 2000, 2, 15 gives "2000-03-15".
     */
    public static String formatDateString(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * The date in the reader's own words, with the year.
     */
    public static String formatDateTime(Context context, Calendar date) {
        return DateUtils.formatDateTime(context, date.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }
}
