package wp.wattpad.onboarding;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * The birthday picker of the sign-up form. Months reach the listener 1-based.
 */
public final class DatePickerUtils {

    public interface DatePickerListener {
        void onDateSet(int year, int month, int day);

        void onCancel();
    }

    private DatePickerUtils() {
    }

    /**
     * Shows a date picker opened at the given date.
     */
    public static Dialog showDatePickerDialog(Activity activity, Calendar date, DatePickerListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(activity,
                (view, year, month, day) -> listener.onDateSet(year, month + 1, day),
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(d -> listener.onCancel());
        dialog.show();
        return dialog;
    }

    /**
     * The date as the server takes it: 2000, 3, 15 gives "2000-03-15".
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
