/*
 * Handles the confirm button of the birthdate picker dialog. It reads the chosen date and, if it
 * matches the stored calendar, shows a snackbar and stops. Otherwise it formats the date, logs it
 * and passes the string to the dialog's listener when one is set.
 */
package wp.wattpad.create.ui.dialogs;

import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

import wp.wattpad.util.DateFormatter;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

public final class BirthdateConfirmCallback extends MaterialDialog.ButtonCallback {
    final BirthdateDialog listener;
    final DatePicker picker;
    final Calendar calendar;

    BirthdateConfirmCallback(BirthdateDialog birthdateDialog, DatePicker datePicker, Calendar calendar) {
        this.listener = birthdateDialog;
        this.picker = datePicker;
        this.calendar = calendar;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        int year = picker.getYear();
        // DatePicker months count from zero, as Calendar months do, so March arrives as 2; the
        // values go to isSameDate and formatDateString unchanged.
        int month = picker.getMonth();
        int day = picker.getDayOfMonth();

        Calendar calendar = this.calendar;
        // A null calendar means there is no earlier date to compare, so any choice counts as a
        // change.
        if (calendar != null && BirthdateDialog.isSameDate(listener, calendar, year, month, day)) {
            SnackbarUtils.showSnackbar(listener.getActivity(), R.string.setting_new_birthdate_no_difference);
            return;
        }

        String result = DateFormatter.formatDateString(year, month, day);
        Logger.info(BirthdateDialogKt.getLogTag(), LogCategory.USER_INTERACTION, "User updated to birthdate to " + result);
        BirthdateDialog.Listener birthdateListener = listener.getListener();
        // Without a listener the change is only logged.
        if (birthdateListener != null) {
            birthdateListener.onBirthdateChanged(result);
        }
    }

}
