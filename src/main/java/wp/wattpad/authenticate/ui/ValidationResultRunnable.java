package wp.wattpad.authenticate.ui;

import android.text.TextUtils;

/**
 * Shows the server's answer: success for no error message, else failure with the message, which
 * the error icon shows again when tapped.
 */
class ValidationResultRunnable implements Runnable {
    private final FormFieldValidator.ValidationRunnable run;
    private final String errorMessage;

    ValidationResultRunnable(FormFieldValidator.ValidationRunnable run, String errorMessage) {
        this.run = run;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        FormFieldValidator validator = run.validator;
        if (TextUtils.isEmpty(errorMessage)) {
            validator.validationText = null;
            validator.updateState(FormFieldValidator.ValidationState.SUCCESS);
        } else {
            validator.validationText = errorMessage;
            validator.updateState(FormFieldValidator.ValidationState.FAILURE);
            validator.showErrorToast(errorMessage);
        }
    }
}
