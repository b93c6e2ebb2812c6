/*
 * Receives the date picker's result for the birthday field. The picked date is stored in the
 * fragment's Calendar; the field then shows the formatted date, or it is cleared with a warning
 * when the age is under 13. Cancelling clears only the field.
 */
package wp.wattpad.authenticate.fragments;

import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class BirthdayPickerListener implements OnBoardingUtils.DatePickerListener {
	final AuthViewListener authListener;

	BirthdayPickerListener(AuthViewListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		// Keep track of the new date selected by the user
		authListener.fragment.birthday.set(year, month - 1 /* months are 0 indexed in Calendar */, day);

		// Age is measured against the injected clock rather than the system time. Ages 12 and
		// below are rejected and 13 is accepted.
		int age = DateHelper.calculateAge(year, month, day, authListener.fragment.timeProvider.now());
		if (age < 13) {
			Logger.debug(AuthenticationFragment.TAG, LogCategory.USER_INTERACTION, "User selected a birthday that was under the min age: " + age);

			// The rejected date stays in the Calendar, so the picker reopens there, but the field
			// is emptied and no longer holds it.
			authListener.fragment.authView.getDobField().setText(null);

			if (authListener.fragment.authView != null) {
				SnackbarUtils.showLongSnackbar(authListener.fragment.authView, R.string.birthday_field_under_age_error);
			}
		} else {
			String date = OnBoardingUtils.formatDate(year, month, day);
			authListener.fragment.authView.getDobField().setText(date);
			Logger.debug(AuthenticationFragment.TAG, LogCategory.USER_INTERACTION, "New birthday: " + date);
		}
	}

	@Override
	public void onCancel() {
		// Only the text is cleared; fragment.birthday keeps the last pick for the next time the
		// picker opens.
		authListener.fragment.authView.getDobField().setText(null);
		Logger.debug(AuthenticationFragment.TAG, LogCategory.USER_INTERACTION, "Birthday cleared");
	}
}
