package wp.wattpad.social.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A pull on the list loads its newest notifications. */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NotificationsFragment fragment;

    RefreshListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshTopOfList();
    }
}
