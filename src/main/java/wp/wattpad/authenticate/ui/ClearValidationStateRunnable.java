package wp.wattpad.authenticate.ui;

/**
 * Clears the state of a field whose text was emptied.
 */
class ClearValidationStateRunnable implements Runnable {
    private final FormFieldValidator.ValidationRunnable run;

    ClearValidationStateRunnable(FormFieldValidator.ValidationRunnable run) {
        this.run = run;
    }

    @Override
    public void run() {
        run.validator.updateState(FormFieldValidator.ValidationState.NONE);
    }
}
