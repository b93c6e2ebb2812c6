/*
 * Watches the story list. When a fling or idle state leaves the last rows in view and the adapter
 * can load more, it scrolls smoothly to the end and sets the activity's scrolledToEnd flag. Each
 * scroll callback made after an adapter is attached is forwarded to the activity.
 */
package wp.wattpad.discover.storyinfo.activities;

import android.widget.AbsListView;

class StoryListScrollListener implements AbsListView.OnScrollListener
{
    final StoryInfoActivity activity;

    StoryListScrollListener(StoryInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final int firstVisibleItem = view.getFirstVisiblePosition();
        final int visibleItemCount = view.getChildCount();

        // The last item counts as visible when first + visible > count - 1. For example, first 3
        // with 5 rows shown and 8 items gives 8 > 7. scrolledToEnd stops the scroll from
        // repeating.
        if (activity.storyAdapter != null && !activity.scrolledToEnd &&
                (scrollState == SCROLL_STATE_FLING ||
                        scrollState == SCROLL_STATE_IDLE) &&
                (firstVisibleItem + visibleItemCount > activity.storyAdapter.getCount() - 1)) {
            if (activity.storyAdapter.canLoadMore()) {
                activity.storyListView.smoothScrollToPosition(activity.storyAdapter.getCount());
                activity.scrolledToEnd = true;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // onScroll can fire before the list has an adapter, and nothing is forwarded then.
        if (activity.storyListView.getAdapter() == null) {
            return;
        }
        activity.onStoryListScrolled();
    }
}
