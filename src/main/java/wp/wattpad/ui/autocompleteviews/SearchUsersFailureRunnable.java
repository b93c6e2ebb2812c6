package wp.wattpad.ui.autocompleteviews;

/**
 * Hands the failure of a user search to its callback.
 */
final class SearchUsersFailureRunnable implements Runnable {
    private final SearchUsersResponseHandler handler;
    private final Exception error;

    SearchUsersFailureRunnable(SearchUsersResponseHandler handler, Exception error) {
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void run() {
        handler.callback.onError(handler.term, error.getMessage());
    }
}
