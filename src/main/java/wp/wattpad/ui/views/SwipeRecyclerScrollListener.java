package wp.wattpad.ui.views;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Enables swipe-to-refresh only while the RecyclerView is scrolled to its top.
 */
class SwipeRecyclerScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The recycler view we listen on
     */
    final SwipeToRefreshRecyclerView recyclerView;

    SwipeRecyclerScrollListener(SwipeToRefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Only onScrolled updates the refresh state.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //Do nothing
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Without a layout manager the refresh state is left unchanged. An empty list counts as
        // the top. No fully visible item (NO_POSITION) or a first child above 0 counts as scrolled
        // away.
        if (recyclerView.swipeToRefreshLayout != null && recyclerView.layoutManager != null) {

            //Check if we're at the top of the list
            if (recyclerView.getChildCount() != 0
                    && (recyclerView.layoutManager.findFirstCompletelyVisibleItemPosition() != 0
                    || recyclerView.getChildAt(0).getTop() < 0)) {
                //We're not so disable swipe to refresh
                recyclerView.swipeToRefreshLayout.setEnabled(false);
            } else {
                //We're at the top so enable swipe to refresh
                if (recyclerView.isSwipeToRefreshEnabled) {
                    // isSwipeToRefreshEnabled can keep refresh off even at the top.
                    recyclerView.swipeToRefreshLayout.setEnabled(true);
                }
            }
        }
    }
}
