package wp.wattpad.social.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull on the inbox loads its threads from the server anew.
 */
class InboxRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MessageInboxFragment fragment;

    InboxRefreshListener(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshListFromServer(false);
    }
}
