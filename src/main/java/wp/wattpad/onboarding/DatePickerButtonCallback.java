package wp.wattpad.onboarding;

import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Set gives the listener the picked date (month 1-based); clear tells it no date was given.
 */
class DatePickerButtonCallback extends MaterialDialog.ButtonCallback {
    final OnBoardingUtils.DatePickerListener listener;
    final DatePicker datePicker;

    DatePickerButtonCallback(OnBoardingUtils.DatePickerListener listener, DatePicker datePicker) {
        this.listener = listener;
        this.datePicker = datePicker;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        listener.onDateSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        listener.onCancel();
    }
}
