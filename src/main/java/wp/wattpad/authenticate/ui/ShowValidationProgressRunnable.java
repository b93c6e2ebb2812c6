package wp.wattpad.authenticate.ui;

/**
 * Shows that the field is being checked with the server.
 */
class ShowValidationProgressRunnable implements Runnable {
    private final FormFieldValidator.ValidationRunnable run;

    ShowValidationProgressRunnable(FormFieldValidator.ValidationRunnable run) {
        this.run = run;
    }

    @Override
    public void run() {
        run.validator.updateState(FormFieldValidator.ValidationState.IN_PROGRESS);
    }
}
