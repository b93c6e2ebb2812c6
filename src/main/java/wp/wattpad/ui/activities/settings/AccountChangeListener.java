package wp.wattpad.ui.activities.settings;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.account.AccountManager;

/**
 * Tells the result of a change of email, password or username asked for in the account settings:
 * the confirmation given, or the reason the change failed.
 */
class AccountChangeListener implements AccountManager.AccountCallback {
    final AccountPreferencesActivity activity;
    final String confirmation;

    AccountChangeListener(AccountPreferencesActivity activity, String confirmation) {
        this.activity = activity;
        this.confirmation = confirmation;
    }

    @Override
    public void onEmailChanged(String newValue) {
        AccountPreferencesActivity.AccountPreferencesFragment fragment = activity.accountFragment();
        if (activity.isActivityStateValid() && fragment != null) {
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(fragment);
            // The settings screen has no coordinator layout, so the snackbar goes on the list.
            if (fragment.getView() != null) {
                SnackbarUtils.showSnackbar(fragment.getView(), confirmation);
            }
        }
    }

    @Override
    public void onError(String message) {
        AccountPreferencesActivity.AccountPreferencesFragment fragment = activity.accountFragment();
        if (activity.isActivityStateValid() && fragment != null) {
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(fragment);
            ToastUtils.showToast(message);
        }
    }
}
