/*
 * Gives an EditText live validation against the server. validate() clears the icon and schedules a
 * ValidationRunnable 2000 ms later, or flags a rerun if one is pending, so at most one run waits
 * at a time. The runnable calls ValidationUtils.validateField and posts progress and result
 * runnables through ThreadUtils. updateState drives the icon, text colour and optional
 * StateListener.
 */
package wp.wattpad.authenticate.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.util.ValidationUtils;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * This class is used in conjunction with EditText views to provide real time validation against
 * a set of criteria. The criteria are validated against a server which could take some time, so
 * validation runs in the background after a short delay. Presently only 3 field types are
 * supported, passwords, emails and usernames.
 */
public class FormFieldValidator {


    public enum ValidationState {
        SUCCESS    (R.drawable.success),
        FAILURE    (R.drawable.error),
        IN_PROGRESS(R.drawable.spinner),
        /**
         * NONE carries 0 instead of a drawable id; updateState hides the icon for it.
         */
        NONE       (0);

        private final int drawableRes;

        ValidationState(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public int getDrawableRes() {
            return drawableRes;
        }
    }

    /**
     * API Aliases that are used to call the validation end point
     */
    public enum FieldType {
        EMAIL   ("email"),
        USERNAME("username"),
        PASSWORD("password");
        /**
         * The alias sent as the first argument of ValidationUtils.validateField.
         */
        private final String value;

        private FieldType(String value) {
            this.value = value;
        }
    }

    public interface StateListener {
        void onStateChanged(ValidationState newState);

    }

    FieldType fieldType;
    private StateListener stateListener;
    /**
     * While false, error toasts are not shown and a pending run stops without validating.
     */
    volatile boolean active;
    /**
     * True from scheduling a run until just before its server call; validate() and the runnable
     * both read and write it.
     */
    private volatile boolean validating;
    /**
     * Set when validate() is called while a run is pending; that run then reschedules itself
     * instead of validating.
     */
    private volatile boolean revalidateQueued;
    Toast errorToast;
    String validationText;
    private EditText textField;
    private ImageView stateIcon;
    private volatile ValidationState state;

    /**
     * @param textField The EditText View to validate.
     */
    public FormFieldValidator(EditText textField,
                              ImageView stateIcon,
                              FieldType fieldType) {
        this.textField = textField;
        this.stateIcon = stateIcon;
        this.fieldType = fieldType;
        active = true;
        textField.addTextChangedListener(new ValidationTextWatcher(this));
    }

    public FormFieldValidator(EditText textField,
                              ImageView stateIcon,
                              FieldType fieldType,
                              FormFieldValidator.StateListener stateListener) {
        this(textField, stateIcon, fieldType);
        this.stateListener = stateListener;
    }

    public void cancelErrorToast() {
        if (errorToast != null) {
            errorToast.cancel();
        }
    }

    public void setActive(boolean isActive) {
        active = isActive;
        if (!active) {
            cancelErrorToast();
        }
    }

    public void validate() {
        // The old result icon goes away as soon as the text is edited, even while a run is
        // pending.
        updateState(ValidationState.NONE);
        if (validating) {
            // Example: a change at t=0 schedules a run for t=2000; a change at t=1500 only sets
            // this flag; at t=2000 the run clears it and reschedules for t=4000, where it
            // validates the text as it is then.
            revalidateQueued = true;
        } else {
            validating = true;
            ThreadUtils.runDelayed(new ValidationRunnable(this), 2000L);
        }
    }

    /**
     * This will set the state of the validator and update the view appropriately.
     *
     * @param newState Is what the new state will be.
     */
    void updateState(ValidationState newState) {
        // Repeating the current state does nothing, so the icon is not reloaded and the listener
        // is not told twice.
        if (state == newState) {
            return;
        }
        state = newState;
        ImageLoader.forView(stateIcon).resourceId(newState.getDrawableRes()).load();
        // Only FAILURE turns the text red; every other state sets the darker grey.
        int inputTextColorResource = newState == ValidationState.FAILURE ? R.color.authentication_view_red :
                                     R.color.authentication_view_darker_grey;
        textField.setTextColor(AppState.getContext().getResources().getColor(inputTextColorResource));

        switch (newState) {
        case SUCCESS:
            // Only SUCCESS resets the background, to transparent; other states leave it as it is.
            textField.setBackgroundColor(AppState.getContext().getResources().getColor(R.color.transparent));
            stateIcon.setVisibility(View.VISIBLE);
            break;
        case FAILURE:
            stateIcon.setVisibility(View.VISIBLE);
            // The click listener is set on each switch to FAILURE and is not removed in the other
            // states.
            stateIcon.setOnClickListener(new ErrorIconClickListener(this));
            break;
        case NONE:
            stateIcon.setVisibility(View.GONE);
            break;
        case IN_PROGRESS:
            stateIcon.setVisibility(View.VISIBLE);
            break;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    /**
     * Shows the validation error message in a toast, unless one is already on screen.
     */
    void showErrorToast(String message) {
        if (active) {
            View view;
            // The toast is built once and reused.
            if (errorToast == null) {
                errorToast = new Toast(AppState.getContext());
                errorToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                errorToast.setDuration(Toast.LENGTH_SHORT);
                view = ((LayoutInflater) AppState.getContext().getSystemService("layout_inflater"))
                        .inflate(R.layout.text_field_validation_error_item, null);
                view.setBackgroundColor(AppState.getContext().getResources().getColor(R.color.authentication_view_red));
                errorToast.setView(view);
            } else {
                view = errorToast.getView();
            }
            // If the toast is already on screen, the new message is dropped rather than replacing
            // the shown text.
            if (!view.isShown()) {
                TextView errorText = (TextView) view.findViewById(R.id.text_field_error_text);
                errorText.setTypeface(Fonts.DEFAULT_TYPEFACE);
                errorText.setText(message);
                errorToast.show();
            }
        }
    }

    class ValidationRunnable implements Runnable {
        FormFieldValidator validator;

        public ValidationRunnable(FormFieldValidator validator) {
            this.validator = validator;
        }

        @Override
        public void run() {
            // Clearing validating here lets a later validate() schedule a new run after the
            // validator is made active again.
            if (!active) {
                validator.validating = false;
                return;
            }

            // The same runnable goes back in the queue for another 2000 ms, so validation waits
            // until typing pauses.
            if (validator.revalidateQueued) {
                validator.revalidateQueued = false;
                ThreadUtils.runDelayed(this, 2000L);
                return;
            }

            // Empty text is not sent to the server; the state is cleared instead.
            if (TextUtils.isEmpty(validator.textField.getText())) {
                ThreadUtils.post(new ClearValidationStateRunnable(this));
                validator.validating = false;
            } else {
                ThreadUtils.post(new ShowValidationProgressRunnable(this));

                String s = validator.textField.getText() == null ? "" : validator.textField.getText().toString();
                String errorMsg = "";
                // Cleared before the server call so a validate() made during the call schedules a
                // fresh run; the check below then sees it set again and drops this outdated
                // result.
                validator.validating = false;

                try {
                    ValidationUtils.validateField(validator.fieldType.value, s);
                } catch (ConnectionException e) {
                    // errorMsg stays empty when validateField returns normally; otherwise it holds
                    // the exception message.
                    errorMsg = e.getMessage();
                }

                if (!validator.validating) {
                    ThreadUtils.post(new ValidationResultRunnable(this, errorMsg));
                }
            }
        }
    }

}
