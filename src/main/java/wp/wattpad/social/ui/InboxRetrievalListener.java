/*
 * Receives MessageManager results on behalf of the inbox fragment. Results for other request
 * types, or those arriving when the fragment's activity is null, finishing, detached or not added,
 * are ignored. A successful inbox load stops the loading footer and the pull-to-refresh spinner,
 * merges the threads into the list, updates the empty state, requests the muted-user list and
 * stores the returned next value. A failed load stops the same indicators, shows the error in a
 * snackbar, and falls back to the cached threads when the list is still empty.
 */
package wp.wattpad.social.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class InboxRetrievalListener implements wp.wattpad.messages.MessageManager.MessageListener {
    final MessageInboxFragment fragment;

    InboxRetrievalListener(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessagesLoaded(wp.wattpad.messages.MessageManager.RequestType type, List<wp.wattpad.messages.model.MessageItem> newMessages, String next) {
        Logger.log(MessageInboxFragment.TAG, LogCategory.OTHER, "onMessageRetrieved() " + type.name() +  "," + newMessages.size() + " " + next);

        FragmentActivity activity = fragment.getActivity();
        if (fragment.isActivityUsable(activity) && type == wp.wattpad.messages.MessageManager.RequestType.INBOX_MESSAGES) {
            fragment.messageListView.setLoadingFooterVisible(false);
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.mergeMessages(newMessages);
            fragment.showEmptyState();

            // The muted-user request runs after every successful inbox load, and its result goes
            // to the fragment's messageChangeListener.
            fragment.messageHistory.requestMutedUsers(fragment.messageChangeListener);

            // Stored as given, including null.
            fragment.nextUrl = next;

            Logger.log(MessageInboxFragment.TAG, LogCategory.OTHER, "onMessageRetrieved() finished loading from server. nextUrl: " + next);
        }
    }

    /**
     * Send errors are not handled by this listener.
     */
    @Override
    public void onSendError(wp.wattpad.messages.MessageManager.RequestType type, String username, Object result) {

    }

    @Override
    public void onError(wp.wattpad.messages.MessageManager.RequestType type, String errorDescription, Object error) {
        FragmentActivity activity = fragment.getActivity();
        if (fragment.isActivityUsable(activity) && type == wp.wattpad.messages.MessageManager.RequestType.INBOX_MESSAGES) {
            Logger.log(MessageInboxFragment.TAG, LogCategory.OTHER, "onMessageRetrievalFailed: " + errorDescription);

            fragment.messageListView.setLoadingFooterVisible(false);
            fragment.swipeRefreshLayout.setRefreshing(false);

            // The snackbar needs both an attached view and a non-null description; otherwise it is
            // skipped silently.
            if (fragment.getView() != null && errorDescription != null) {
                SnackbarUtils.showSnackbar(fragment.getView(), errorDescription);
            }

            // nothing loaded yet, so fall back to the cached threads
            if (fragment.messageAdapter.getMessages().isEmpty()) {
                fragment.refreshListFromDb();
            }
        }
    }

}
