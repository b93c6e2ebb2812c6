package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that asks for more items when it is scrolled near its end, and shows a loading footer
 * while they come.
 */
public class InfiniteScrollingListView extends ListView {

    /** Told when the list is scrolled near its end. */
    public interface BottomThresholdListener {
        void onBottomThresholdReached();
    }

    /** How many items before the end the listener is told. */
    private static final int THRESHOLD = 3;

    private OnScrollListener scrollListener;
    private BottomThresholdListener bottomThresholdListener;
    private ProgressBar loadingFooter;
    private int notifiedItemCount = -1;

    public InfiniteScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Told once for each number of items, so a page that is loading is asked for once.
                if (bottomThresholdListener != null && totalItemCount > 0 && totalItemCount != notifiedItemCount
                        && firstVisibleItem + visibleItemCount >= totalItemCount - THRESHOLD) {
                    notifiedItemCount = totalItemCount;
                    bottomThresholdListener.onBottomThresholdReached();
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setBottomThresholdListener(BottomThresholdListener listener) {
        bottomThresholdListener = listener;
    }

    public void setLoadingFooterVisible(boolean visible) {
        if (visible && loadingFooter == null) {
            loadingFooter = new ProgressBar(getContext());
            addFooterView(loadingFooter, null, false);
        } else if (!visible && loadingFooter != null) {
            removeFooterView(loadingFooter);
            loadingFooter = null;
        }
    }
}
