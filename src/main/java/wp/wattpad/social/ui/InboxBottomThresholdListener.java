package wp.wattpad.social.ui;

import wp.wattpad.messages.MessageManager;
import wp.wattpad.ui.views.InfiniteScrollingListView;

/**
 * Near the end of the inbox, the next page of threads is loaded, while the server names one.
 */
class InboxBottomThresholdListener implements InfiniteScrollingListView.BottomThresholdListener {
    final MessageInboxFragment fragment;

    InboxBottomThresholdListener(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomThresholdReached() {
        if (fragment.nextUrl != null) {
            fragment.messageListView.setLoadingFooterVisible(true);
            fragment.messageHistory.retrieveMessages(MessageManager.RequestType.INBOX_MESSAGES, false, fragment.nextUrl);
        }
    }
}
