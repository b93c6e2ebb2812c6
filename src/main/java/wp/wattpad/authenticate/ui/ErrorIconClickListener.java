/*
 * Click handler for the error icon that toasts validationText again, the message
 * ValidationResultRunnable stores on failure and clears to null on success.
 */
package wp.wattpad.authenticate.ui;

import android.view.View;

/**
 * Shows the field's last validation error again.
 */
class ErrorIconClickListener implements View.OnClickListener {
    private final FormFieldValidator validator;

    ErrorIconClickListener(FormFieldValidator validator) {
        this.validator = validator;
    }

    @Override
    public void onClick(View v) {
        validator.showErrorToast(validator.validationText);
    }
}
