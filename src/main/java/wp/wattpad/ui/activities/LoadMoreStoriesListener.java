/*
 * Watches scrolling and, once the last visible row is within three of the end, asks the reading
 * list manager for the next page, unless one is loading or none is left.
 */
package wp.wattpad.ui.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the list's next page once the last few stories scroll into view.
 */
class LoadMoreStoriesListener extends RecyclerView.OnScrollListener {

    final ReadingListStoriesActivity activity;

    LoadMoreStoriesListener(ReadingListStoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // With 20 items, rows 17 to 19 trigger the load; a null nextPageParams means no further
        // page.
        if (activity.nextPageParams != null && !activity.storiesAdapter.isLoadingMore()
                && lastVisible >= activity.storiesAdapter.getItemCount() - 3) {
            // Setting the flag before the request keeps later scroll events from sending the same
            // request again.
            activity.storiesAdapter.setLoadingMore(true);
            // The callback is given this listener, which holds the activity.
            activity.readingListManager.downloadStoriesFromUrl(activity.nextPageParams, new LoadMoreStoriesCallback(this), 20, false, false);
        }
    }
}
