package wp.wattpad.ui.autocompleteviews;

/**
 * Hands the failure of a followed-users load to the search callback.
 */
final class LoadUsersFailureRunnable implements Runnable {
    private final LoadUsersResponseHandler handler;
    private final String errorDescription;

    LoadUsersFailureRunnable(LoadUsersResponseHandler handler, String errorDescription) {
        this.handler = handler;
        this.errorDescription = errorDescription;
    }

    @Override
    public void run() {
        handler.callback.onError(errorDescription);
    }
}
