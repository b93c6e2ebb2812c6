/*
 * Forwards grid scroll events to the grid's own optional scroll listener. On each scroll it also
 * decides whether swipe-to-refresh may start. It disables the swipe layout whenever the grid is
 * scrolled away from its top. It enables the layout at the top only if the grid's
 * isSwipeToRefreshEnabled flag is set.
 */
package wp.wattpad.ui.views;

import android.widget.AbsListView;

/**
 * Helps listen to scroll events for a {@link SwipeToRefreshGridView}
 */
class SwipeGridScrollListener implements AbsListView.OnScrollListener {

    /**
     * The GridView we're listening on
     */
    final SwipeToRefreshGridView gridView;

    SwipeGridScrollListener(SwipeToRefreshGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (gridView.onScrollListener != null) {
            gridView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (gridView.swipeToRefreshLayout != null) {

            // The grid counts as at its top when it is empty, or item 0 is first and its top edge
            // is no higher than the top padding. Example: with padding 16, a child top of 16
            // passes and a top of 10 does not.
            if (gridView.getChildCount() == 0
                    || (firstVisibleItem == 0 && gridView.getChildAt(0).getTop() >= view.getPaddingTop())) {
                // With the flag off, the layout is left as it was rather than disabled.
                if (gridView.isSwipeToRefreshEnabled) {
                    gridView.swipeToRefreshLayout.setEnabled(true);
                }
            } else {
                gridView.swipeToRefreshLayout.setEnabled(false);
            }
        }

        if (gridView.onScrollListener != null) {
            gridView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
