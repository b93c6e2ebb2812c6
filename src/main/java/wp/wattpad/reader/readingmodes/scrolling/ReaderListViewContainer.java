package wp.wattpad.reader.readingmodes.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import wp.wattpad.reader.callbacks.ReaderCallback;

/**
 * Holds the scrolling reader's three lists: the one shown, and the ones before and after it (the
 * previous and next part, or the interstitials between parts). Scrolling past the end of the list
 * shown moves on to the next one, past its start back to the previous one.
 */
public class ReaderListViewContainer extends FrameLayout {

    private final ReaderListView topView;
    private final ReaderListView currentView;
    private final ReaderListView bottomView;
    private boolean canScrollBack;
    private boolean canScrollForward;
    private ReaderCallback readerCallbacks;
    private OnCurrentViewChangedListener currentViewChangedListener;
    private ListViewScrollListener scrollListener;
    private ListViewChangeTracker<?> viewVisibleTracker;

    public ReaderListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        topView = new ReaderListView(context);
        currentView = new ReaderListView(context);
        bottomView = new ReaderListView(context);
        topView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
        addView(topView);
        addView(bottomView);
        addView(currentView);
        currentView.setOnItemClickListener((parent, view, position, id) -> {
            if (readerCallbacks != null) {
                readerCallbacks.toggleBars(ReaderCallback.BarToggleMode.TOGGLE_ALL_BARS);
            }
        });
        currentView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null && scrollState == SCROLL_STATE_FLING) {
                    scrollListener.onFlingScroll();
                }
                if (scrollState != SCROLL_STATE_IDLE || currentView.getCount() == 0) {
                    return;
                }
                if (currentView.isAtBottom() && canScrollForward && bottomView.getCount() > 0) {
                    scrollToNext(false);
                } else if (currentView.isAtBottom() && canScrollForward && scrollListener != null
                        && scrollListener.onEndWithNothingBelow()) {
                    // Nothing below to go on to (a part that must be bought first gets no list):
                    // the reader dealt with going on.
                    return;
                } else if (currentView.isAtTop() && canScrollBack && topView.getCount() > 0) {
                    scrollToPrevious();
                }
            }

            /** The rows and offset last reported: a layout that moved nothing is no scroll. */
            private String lastScroll;

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                String scroll = first + " " + visible + " " + total + " " + (view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0);
                if (scroll.equals(lastScroll)) {
                    return;
                }
                lastScroll = scroll;
                if (scrollListener != null) {
                    scrollListener.onVerticalScroll();
                }
            }
        });
    }

    public ReaderListView getTopView() {
        return topView;
    }

    public ReaderListView getCurrentView() {
        return currentView;
    }

    public ReaderListView getBottomView() {
        return bottomView;
    }

    public void setReaderCallbacks(ReaderCallback readerCallbacks) {
        this.readerCallbacks = readerCallbacks;
    }

    void setCurrentViewChangedListener(OnCurrentViewChangedListener listener) {
        currentViewChangedListener = listener;
    }

    void setScrollListeners(ListViewScrollListener listener) {
        scrollListener = listener;
    }

    void setOnViewVisibleTracker(ListViewChangeTracker<?> tracker) {
        viewVisibleTracker = tracker;
    }

    public void setCanScrollBack(boolean canScrollBack) {
        this.canScrollBack = canScrollBack;
    }

    public void setCanScrollForward(boolean canScrollForward) {
        this.canScrollForward = canScrollForward;
    }

    /** Binds the rows of the three lists again, and tells the tracker what the list shown holds. */
    public void refreshViews() {
        for (ReaderListView view : new ReaderListView[] {topView, currentView, bottomView}) {
            if (view.getAdapter() != null) {
                view.getAdapter().notifyDataSetChanged();
            }
        }
        if (viewVisibleTracker != null) {
            viewVisibleTracker.onViewChanged(currentView);
        }
    }

    /** Shows the list after the one shown, from its top; the one shown becomes the list before. */
    public void scrollToNext(boolean animate) {
        ScrollingAdapter next = bottomView.getAdapter();
        topView.setAdapter(currentView.getAdapter());
        bottomView.setAdapter(null);
        currentView.setAdapter(next);
        currentView.setSelection(0);
        onCurrentViewChanged();
    }

    /** Shows the list before the one shown, at its end; the one shown becomes the list after. */
    public void scrollToPrevious() {
        ScrollingAdapter previous = topView.getAdapter();
        bottomView.setAdapter(currentView.getAdapter());
        topView.setAdapter(null);
        currentView.setAdapter(previous);
        currentView.setSelection(currentView.getCount() - 1);
        onCurrentViewChanged();
    }

    private void onCurrentViewChanged() {
        if (currentViewChangedListener != null) {
            currentViewChangedListener.onCurrentViewChanged();
        }
        refreshViews();
    }

    /** Drops the listeners, when the reader's view goes. */
    public void release() {
        readerCallbacks = null;
        currentViewChangedListener = null;
        scrollListener = null;
        viewVisibleTracker = null;
    }
}
