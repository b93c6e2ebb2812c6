package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list inside a {@link SwipeToRefreshLayout}: pulling to refresh is allowed only while the list
 * is scrolled to its top. The list's own scroll listener still gets every scroll event.
 */
public class SwipeToRefreshListView extends InfiniteScrollingListView {
    SwipeToRefreshLayout swipeToRefreshLayout;
    OnScrollListener onScrollListener;
    boolean isSwipeToRefreshEnabled = true;

    public SwipeToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new SwipeListScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setSwipeToRefreshLayout(SwipeToRefreshLayout layout) {
        swipeToRefreshLayout = layout;
    }
}
