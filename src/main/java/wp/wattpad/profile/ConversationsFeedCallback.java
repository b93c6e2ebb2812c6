/*
 * Receives message-board feed pages and errors for ConversationsFragment, which passes it as the
 * listener both in loadFeed and in loadMoreConversations. For a page it stores the next-page URL
 * and looks for the fragment's pending message among the new items. It then hands the page and the
 * resulting list index to ConversationsFeedSuccessRunnable; errors go to FeedFailureRunnable. Both
 * runnables are posted through ThreadUtils.runOnUiThread.
 */
package wp.wattpad.profile;

import android.app.Activity;

import java.util.Iterator;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Posts feed results to runnables on the UI thread. Results are dropped once getActivity() is null or
 * finishing, or isDetached() is true.
 */
class ConversationsFeedCallback implements FeedApi.FeedListener {

    final ConversationsFragment fragment;

    ConversationsFeedCallback(ConversationsFragment conversationsFragment) {
        this.fragment = conversationsFragment;
    }

    @Override
    public void onFeedLoaded(FeedApi.RefreshPosition feedMode, FeedPage feedResult) {
        int messageIndex;
        Activity activity = this.fragment.getActivity();
        if (activity == null || activity.isFinishing() || this.fragment.isDetached()) {
            return;
        }
        // Stored before the UI runnable runs, since loadMoreConversations reads this URL to fetch
        // the next page.
        this.fragment.nextPageUrl = feedResult.getNextUrl();
        // The loop below is a search by id: messageIndex becomes the matching item's position
        // within this page, or -1 when no message is pending, the adapter is gone or nothing
        // matches.
        if (this.fragment.feedAdapter == null || this.fragment.pendingMessageId == null) {
            messageIndex = -1;
        } else {
            int currentIndex = 0;
            Iterator<FeedItem> iterator = feedResult.getItems().iterator();
            while (true) {
                if (iterator.hasNext()) {
                    FeedItem msgData = iterator.next();
                    if (msgData.getId().equals(this.fragment.pendingMessageId)) {
                        messageIndex = currentIndex;
                        break;
                    } else if (currentIndex == feedResult.getItems().size() - 1) {
                        messageIndex = -1;
                        break;
                    } else {
                        currentIndex++;
                    }
                } else {
                    messageIndex = -1;
                    break;
                }
            }
        }
        // The page index is offset by the events already in the adapter, as if the new page were
        // appended after them. Example: 20 events shown and a match at page position 3 give 23,
        // while -1 passes through unchanged.
        int adapterIndex = messageIndex >= 0 ? this.fragment.feedAdapter.getEvents().size() + messageIndex : messageIndex;
        ThreadUtils.runOnUiThread(new ConversationsFeedSuccessRunnable(this, feedMode, feedResult, adapterIndex));
    }

    @Override
    public void onError(String error) {
        Activity activity = this.fragment.getActivity();
        if (activity == null || activity.isFinishing() || this.fragment.isDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(new FeedFailureRunnable(this, error));
    }
}
