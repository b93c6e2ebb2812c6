package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list inside a {@link SwipeToRefreshLayout}: pulling to refresh is allowed only while the list
 * is scrolled to its top.
 */
public class SwipeToRefreshRecyclerView extends RecyclerView {
    SwipeToRefreshLayout swipeToRefreshLayout;
    LinearLayoutManager layoutManager;
    boolean isSwipeToRefreshEnabled = true;

    public SwipeToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new SwipeRecyclerScrollListener(this));
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        layoutManager = layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
    }

    public void setSwipeToRefreshLayout(SwipeToRefreshLayout layout) {
        swipeToRefreshLayout = layout;
    }

    /**
     * Allows or forbids pulling to refresh; when allowed, it still works only at the top.
     */
    public void setSwipeToRefreshLayoutEnabled(boolean enabled) {
        isSwipeToRefreshEnabled = enabled;
        if (swipeToRefreshLayout != null) {
            swipeToRefreshLayout.setEnabled(enabled && !canScrollVertically(-1));
        }
    }
}
