package wp.wattpad.social.ui;

import androidx.recyclerview.widget.RecyclerView;

/** Loads the next page once the list is scrolled to its end. */
class PagingScrollListener extends RecyclerView.OnScrollListener {
    final NotificationsFragment fragment;

    PagingScrollListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            fragment.refreshBottomOfList();
        }
    }
}
