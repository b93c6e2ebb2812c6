/*
 * Applies one feed page to ConversationsFragment on the UI thread and carries on the search for a
 * pending message. An empty page loaded at the top clears the list, and any other page is merged
 * by addEvents in the given mode. It then jumps to the found message, ends the search, or fetches
 * another page. isLoadingFeed is cleared unless a new page is in flight.
 */
package wp.wattpad.profile;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class ConversationsFeedSuccessRunnable implements Runnable {

    final ConversationsFeedCallback callback;

    final FeedApi.RefreshPosition mode;

    final FeedPage page;

    final int adapterIndex;

    ConversationsFeedSuccessRunnable(ConversationsFeedCallback conversationsFeedCallback, FeedApi.RefreshPosition mode, FeedPage feedPage, int adapterIndex) {
        this.callback = conversationsFeedCallback;
        this.mode = mode;
        this.page = feedPage;
        this.adapterIndex = adapterIndex;
    }

    @Override
    public void run() {
        Logger.log(ConversationsFragment.LOG_TAG, LogCategory.OTHER, "onFeedRetrievalSuccess( " + this.mode.name() + " size " + this.page.getItems().size() + " hasNextChunk " + this.page.hasMore() + ")");
        if (this.callback.fragment.feedAdapter != null) {
            if (this.page.getItems().size() == 0 && FeedApi.RefreshPosition.REFRESH_AT_TOP == this.mode) {
                this.callback.fragment.feedAdapter.clear();
                this.callback.fragment.feedAdapter.notifyDataSetChanged();
            } else {
                this.callback.fragment.feedAdapter.addEvents(this.page, this.mode, this.callback.fragment.listView);
            }
            this.callback.fragment.listView.setLoadingFooterVisible(false);
            this.callback.fragment.isRefreshing = false;
            if (this.adapterIndex >= 0) {
                // Adds one because the header view holds list position 0; the search then ends.
                this.callback.fragment.listView.setSelection(this.adapterIndex + 1);
                this.callback.fragment.pendingMessageId = null;
            } else if (this.callback.fragment.searchAttempts >= 3 || this.callback.fragment.pendingMessageId == null) {
                if (this.callback.fragment.pendingMessageId != null) {
                    this.callback.fragment.pendingMessageId = null;
                    if (this.callback.fragment.getView() != null) {
                        SnackbarUtils.showSnackbar(this.callback.fragment.getView(), R.string.native_profile_unable_to_find_conversation);
                    }
                }
            } else {
                // The wanted message is not loaded yet: fetch further pages, up to three attempts.
                this.callback.fragment.searchAttempts++;
                // Cleared first because loadMoreConversations requests nothing while isLoadingFeed
                // is true.
                this.callback.fragment.isLoadingFeed = false;
                if (ConversationsFragment.loadMoreConversations(this.callback.fragment)) {
                    // The page just requested is loading: the flag stays set until its result.
                    this.callback.fragment.isLoadingFeed = true;
                    return;
                }
                if (this.callback.fragment.getView() != null) {
                    SnackbarUtils.showSnackbar(this.callback.fragment.getView(), R.string.native_profile_unable_to_find_conversation);
                }
            }
        }
        this.callback.fragment.isLoadingFeed = false;
    }
}
