/*
 * Text watcher that ignores the before and during callbacks and asks its validator to validate
 * after each edit.
 */
package wp.wattpad.authenticate.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Starts a validation of the field each time its text changes.
 */
class ValidationTextWatcher implements TextWatcher {
    private final FormFieldValidator validator;

    ValidationTextWatcher(FormFieldValidator validator) {
        this.validator = validator;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after the change is applied, so validate() sees the field's new text.
        validator.validate();
    }
}
