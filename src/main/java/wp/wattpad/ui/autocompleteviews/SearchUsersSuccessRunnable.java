package wp.wattpad.ui.autocompleteviews;

/**
 * Hands the sorted results of a user search to its callback.
 */
final class SearchUsersSuccessRunnable implements Runnable {
    private final SearchUsersResponseHandler handler;

    SearchUsersSuccessRunnable(SearchUsersResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        handler.callback.onUsersLoaded(handler.term, handler.primaryUsers, handler.otherUsers);
    }
}
