/*
 * Ends the delete of a board message started from the notifications list. Both outcomes close the
 * progress dialog. Success then reloads the list through onRefreshRequested, and failure shows the
 * error text in a snackbar when there is both a view and a text.
 */
package wp.wattpad.social.ui;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.models.Message;
import wp.wattpad.util.SnackbarUtils;

/** Closes the progress dialog; a deleted message's notification goes with a fresh load. */
class DeleteMessageCallback implements MessageBoardApi.DeleteMessageListener {
    final NotificationsFragment fragment;

    DeleteMessageCallback(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleted(Message message) {
        fragment.dismissProgressDialog();
        fragment.onRefreshRequested();
    }

    @Override
    public void onError(String errorMessage) {
        fragment.dismissProgressDialog();
        if (fragment.getView() != null && errorMessage != null) {
            SnackbarUtils.showSnackbar(fragment.getView(), errorMessage);
        }
    }
}
