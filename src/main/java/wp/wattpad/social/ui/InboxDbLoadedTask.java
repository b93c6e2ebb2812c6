/*
 * Applies the threads read from the inbox cache to the inbox page. When the cache held any, they
 * are merged into the list; then the pull spinner stops and the empty state is updated.
 */
package wp.wattpad.social.ui;

import java.util.List;

import wp.wattpad.messages.model.MessageItem;

/**
 * Shows the cached threads on the UI thread, unless the page is gone.
 */
class InboxDbLoadedTask implements Runnable {
    final InboxDbLoadTask loadTask;
    final boolean hasCachedMessages;
    final List<MessageItem> threads;

    InboxDbLoadedTask(InboxDbLoadTask loadTask, boolean hasCachedMessages, List<MessageItem> threads) {
        this.loadTask = loadTask;
        this.hasCachedMessages = hasCachedMessages;
        this.threads = threads;
    }

    @Override
    public void run() {
        MessageInboxFragment fragment = loadTask.fragment;
        // The adapter is null until the page's views are set up; with no adapter, or an unusable
        // activity, the result is dropped.
        if (fragment.messageAdapter == null || !fragment.isActivityUsable(fragment.getActivity())) {
            return;
        }
        if (hasCachedMessages) {
            fragment.mergeMessages(threads);
        }
        // This also runs when the cache held no threads, so an empty cache still stops the spinner
        // and updates the empty state.
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.showEmptyState();
    }
}
