/*
 * Infinite-scroll handler for the conversations tab. Near the list's end, it asks the fragment for
 * the next page, but only once a feed adapter exists.
 */
package wp.wattpad.profile;

import wp.wattpad.ui.views.InfiniteScrollingListView;

/**
 * Near the end of the board the next page is loaded.
 */
class ConversationsScrollThresholdListener implements InfiniteScrollingListView.BottomThresholdListener {
    final ConversationsFragment fragment;

    ConversationsScrollThresholdListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomThresholdReached() {
        // Only a true result from loadMoreConversations sets isLoadingFeed.
        if (fragment.feedAdapter != null && ConversationsFragment.loadMoreConversations(fragment)) {
            fragment.isLoadingFeed = true;
        }
    }
}
