/*
 * Sends the forgot-password link of the change-username dialog to the reset dialog on the same
 * activity, then closes the change-username dialog so only the reset dialog remains.
 */
package wp.wattpad.create.ui.dialogs;

import android.view.View;

import wp.wattpad.authenticate.ui.ForgotPasswordDialog;

/**
 * Closes the dialog and asks for a password reset instead.
 */
class ChangeUsernameForgotPasswordListener implements View.OnClickListener {
    private final ChangeUsernameDialog dialog;

    ChangeUsernameForgotPasswordListener(ChangeUsernameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ForgotPasswordDialog.show(dialog.getActivity());
        dialog.dismiss();
    }
}
