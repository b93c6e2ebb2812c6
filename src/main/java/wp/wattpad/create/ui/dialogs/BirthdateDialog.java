package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.util.DateFormatter;
import wp.wpbeta.R;

/**
 * Picks a new birthdate; the listener hears it as a date string once confirmed and different
 * from the current one.
 */
public class BirthdateDialog extends ListenerDialogFragment<BirthdateDialog.Listener> {
    public static final String TAG = "birthdate_dialog";

    private static final String ARG_BIRTHDATE = "arg_birthdate";

    /** Told the birthdate picked. */
    public interface Listener {
        void onBirthdateChanged(String birthdate);
    }

    /**
     * @param birthdate the current birthdate, or null when the user has none; the picker starts
     *                  there, or at the latest date allowed
     */
    public static BirthdateDialog newInstance(Calendar birthdate) {
        BirthdateDialog dialog = new BirthdateDialog();
        Bundle args = new Bundle();
        if (birthdate != null) {
            args.putLong(ARG_BIRTHDATE, birthdate.getTimeInMillis());
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = null;
        Calendar start = Calendar.getInstance();
        if (requireArguments().containsKey(ARG_BIRTHDATE)) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(requireArguments().getLong(ARG_BIRTHDATE));
            start = calendar;
        }
        DatePicker picker = DateFormatter.createDatePicker(requireActivity());
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.settings_birthdate)
                .customView(picker, false)
                .positiveText(R.string.button_set_field)
                .negativeText(R.string.cancel)
                .callback(new BirthdateConfirmCallback(this, picker, calendar))
                .build();
    }

    /** Whether the calendar holds the day given, with a 0-based month. */
    static boolean isSameDate(BirthdateDialog dialog, Calendar calendar, int year, int month, int day) {
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }
}
