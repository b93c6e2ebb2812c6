/*
 * Follows a list's touch scrolling in pixels, passes each step to AnimatedTabs.scrollBy, and calls
 * snapToggle when scrolling comes to rest. The first visible child's position, top, bottom and
 * height are captured when a touch scroll starts. onScroll refreshes them on every call, so each
 * offset is measured against the previous call.
 */
package wp.wattpad.util;

import android.view.View;
import android.widget.AbsListView;

public class ScrollPositionTracker implements AbsListView.OnScrollListener
{
    private int scrollState;
    private boolean scrolling;
    private int lastFirstVisible;
    private int lastItemHeight;
    private int lastTop;
    private int lastBottom;
    private AnimatedTabs callback;

    public ScrollPositionTracker(AnimatedTabs callback)
    {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState)
    {
        // snapToggle runs on every change into idle, before the empty-list check, so it fires even
        // for an empty list.
        if (newState == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE && callback != null)
        {
            callback.snapToggle();
        }
        scrollState = newState;
        if (view.getCount() == 0)
        {
            return;
        }
        switch (newState)
        {
        case SCROLL_STATE_IDLE:
            scrolling = false;
            break;

        case SCROLL_STATE_TOUCH_SCROLL:
            {
                View child = view.getChildAt(0);
                lastFirstVisible = view.getFirstVisiblePosition();
                lastTop = child.getTop();
                lastBottom = child.getBottom();
                lastItemHeight = child.getHeight();
                scrolling = true;
                break;
            }

        // Flinging leaves scrolling true, so offsets keep flowing after the finger lifts until the
        // list goes idle.
        default:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (totalItemCount != 0 && scrolling)
        {
            View child = view.getChildAt(0);
            int top = child.getTop();
            int bottom = child.getBottom();
            int height = child.getHeight();
            int offset;
            // When the first visible item changes, the stored edges are shifted by the stored
            // height so that the old and new children are compared on a shared edge. Forward
            // example: old first child top -90, height 100, so lastTop becomes 10, and a new first
            // child at top -5 gives an offset of -15.
            if (firstVisibleItem > lastFirstVisible)
            {
                lastTop += lastItemHeight;
                offset = top - lastTop;
            } else if (firstVisibleItem < lastFirstVisible)
            {
                // Going backward, lastBottom minus the old height is the old child's top, which is
                // where the newly revealed child's bottom started; a new bottom of -70 against -90
                // gives +20.
                lastBottom -= lastItemHeight;
                offset = bottom - lastBottom;
            } else
            {
                offset = bottom - lastBottom;
            }
            if (callback != null)
            {
                callback.scrollBy(offset);
            }
            lastTop = top;
            lastBottom = bottom;
            lastItemHeight = height;
            lastFirstVisible = firstVisibleItem;
        }
    }
}
