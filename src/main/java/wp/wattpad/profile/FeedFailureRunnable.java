/*
 * Handles a failed feed load for ConversationsFragment on the UI thread. Error "1131" disables
 * conversations and hides the header. Any other error is shown as snackbar text, and an empty list
 * on one's own profile is handed to the adapter's loadMessageBoard, which the log line describes
 * as a cache load.
 */
package wp.wattpad.profile;

import android.view.View;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class FeedFailureRunnable implements Runnable {

    final ConversationsFeedCallback callback;

    final String error;

    FeedFailureRunnable(ConversationsFeedCallback conversationsFeedCallback, String error) {
        this.callback = conversationsFeedCallback;
        this.error = error;
    }

    @Override
    public void run() {
        // Cleared before either branch, so later scrolling can request pages again.
        this.callback.fragment.isLoadingFeed = false;
        // Error "1131" shows no snackbar. The empty view appears if nothing is loaded, and the
        // header is hidden.
        if ("1131".equals(this.error)) {
            this.callback.fragment.listView.setLoadingFooterVisible(false);
            if (this.callback.fragment.feedAdapter != null && this.callback.fragment.feedAdapter.isEmpty()) {
                this.callback.fragment.feedAdapter.setConversationsDisabled(true);
                this.callback.fragment.feedAdapter.onEmpty();
                this.callback.fragment.feedAdapter.notifyDataSetChanged();
            }
            if (this.callback.fragment.listHeaderView != null) {
                this.callback.fragment.listHeaderView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (this.callback.fragment.getView() != null) {
            SnackbarUtils.showSnackbar(this.callback.fragment.getView(), this.error);
        }
        if (this.callback.fragment.listView != null) {
            this.callback.fragment.listView.setLoadingFooterVisible(false);
        }
        if (this.callback.fragment.feedAdapter != null) {
            if (this.callback.fragment.isCurrentUser && this.callback.fragment.feedAdapter.getEvents().isEmpty()) {
                this.callback.fragment.feedAdapter.loadMessageBoard(this.callback.fragment.listView);
                Logger.logMethod(ConversationsFragment.LOG_TAG, "onFeedRetrievalFailed()", LogCategory.OTHER, "attempting to load activity feed from cache");
            }
            // Lets the next loadFeed send a request.
            this.callback.fragment.isRefreshing = false;
        }
    }
}
