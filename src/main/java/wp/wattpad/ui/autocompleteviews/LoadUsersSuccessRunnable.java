package wp.wattpad.ui.autocompleteviews;

import java.util.List;

import wp.wattpad.models.WattpadUser;

/**
 * Hands a loaded page of followed users, with the URL of the next page, to the search callback.
 */
final class LoadUsersSuccessRunnable implements Runnable {
    private final LoadUsersResponseHandler handler;
    private final List<WattpadUser> users;
    private final String nextUrl;

    LoadUsersSuccessRunnable(LoadUsersResponseHandler handler, List<WattpadUser> users, String nextUrl) {
        this.handler = handler;
        this.users = users;
        this.nextUrl = nextUrl;
    }

    @Override
    public void run() {
        handler.callback.onResults(users, nextUrl, handler.isEmptyTerm);
    }
}
