/*
 * Forwards list scroll events to the list's own optional scroll listener. On each scroll it also
 * decides whether swipe-to-refresh may start. It disables the swipe layout whenever the list is
 * scrolled away from its top. It enables the layout at the top only if the list's
 * isSwipeToRefreshEnabled flag is set.
 */
package wp.wattpad.ui.views;

import android.widget.AbsListView;

/**
 * Helps listen to scroll events for a {@link SwipeToRefreshListView}
 */
class SwipeListScrollListener implements AbsListView.OnScrollListener {

    /**
     * The list we're listening on
     */
    final SwipeToRefreshListView listView;

    SwipeListScrollListener(SwipeToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list is at its top when it has no children, or item 0 is first with its top edge at
        // 0 or below. Unlike the grid listener, padding is not considered. Without a swipe layout
        // only the forwarding below runs.
        if (listView.swipeToRefreshLayout != null) {

            /*
			 * Figure out whether to enable or disable the refresh spinner
			 */
            if (listView.getChildCount() == 0 || (firstVisibleItem == 0 && listView.getChildAt(0).getTop() >= 0)) {
                // With the flag off, the layout is left as it was rather than disabled.
                if (listView.isSwipeToRefreshEnabled) {
                    listView.swipeToRefreshLayout.setEnabled(true);
                }
            } else {
                listView.swipeToRefreshLayout.setEnabled(false);
            }
        }

        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

}
