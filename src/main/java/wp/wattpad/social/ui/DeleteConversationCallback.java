/*
 * Receives MessageManager's answer to an inbox thread delete and reaches the inbox page through
 * the listener that started the delete. Success is only logged. An error is shown and the inbox
 * reloads from the server.
 */
package wp.wattpad.social.ui;

import wp.wattpad.messages.MessageManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Ends a thread's delete: a refused delete is told and the inbox reloads, so the thread shows
 * again.
 */
class DeleteConversationCallback implements MessageManager.DeleteConversationListener {
    final DeleteConversationListener listener;

    DeleteConversationCallback(DeleteConversationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDeleteSuccess(String username) {
        Logger.info(MessageInboxFragment.TAG, LogCategory.OTHER, "Deleted the conversation with " + username);
    }

    @Override
    public void onDeleteError(String error, String username) {
        MessageInboxFragment fragment = listener.fragment;
        // The answer can arrive after the page's activity is gone; in that case nothing is shown
        // or reloaded.
        if (!fragment.isActivityUsable(fragment.getActivity())) {
            return;
        }
        if (fragment.getView() != null && error != null) {
            SnackbarUtils.showSnackbar(fragment.getView(), error);
        }
        // The reload runs whether or not an error text came, once the activity is usable.
        fragment.refreshListFromServer(true);
    }
}
