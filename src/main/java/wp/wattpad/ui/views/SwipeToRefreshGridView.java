package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid inside a {@link SwipeToRefreshLayout}: pulling to refresh is allowed only while the grid
 * is scrolled to its top. The grid's own scroll listener still gets every scroll event.
 */
public class SwipeToRefreshGridView extends GridView {
    SwipeToRefreshLayout swipeToRefreshLayout;
    OnScrollListener onScrollListener;
    boolean isSwipeToRefreshEnabled = true;

    public SwipeToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new SwipeGridScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setSwipeToRefreshLayout(SwipeToRefreshLayout layout) {
        swipeToRefreshLayout = layout;
    }
}
