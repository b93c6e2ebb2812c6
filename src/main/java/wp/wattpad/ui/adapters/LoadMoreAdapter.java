/*
 * Contract for RecyclerView adapters that load data page by page, plus a scroll listener that asks
 * for the next page. On each scroll, the listener checks that the adapter can load more and is not
 * already loading. When the last visible item is within prefetchThreshold of the end, it marks the
 * adapter as loading and calls onLoadMore. The adapter must clear the loading flag when the page
 * arrives, or no further loads start.
 */
package wp.wattpad.ui.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public interface LoadMoreAdapter {

    /**
     * Set whether the adapter's data is currently loading.
     */
    public void setLoading(boolean loading);

    /**
     * @return true when the adapter's data is currently loading, false otherwise.
     */
    public boolean isLoading();

    /**
     * @return true when the adapter's data can be loaded, or false if all data is loaded.
     */
    public boolean canLoadMore();

    public abstract static class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * How many items from the end the last visible item may be before a load starts; 5 by
         * default.
         */
        private final int prefetchThreshold;

        private Object tag;

        public LoadMoreScrollListener() {
            this(5);
        }

        public LoadMoreScrollListener(int prefetchThreshold) {
            this.prefetchThreshold = prefetchThreshold;
        }

        public Object getScrollTag() {
            return tag;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A RecyclerView with no tag always passes this check; a tagged one is handled only by
            // a listener whose scroll tag is equal to it.
            if (recyclerView.getTag() != null && !Objects.equals(recyclerView.getTag(), getScrollTag())) {
                return;
            }

            // The casts require the adapter to implement LoadMoreAdapter and the layout manager to
            // be a LinearLayoutManager; anything else throws ClassCastException.
            LoadMoreAdapter adapter = (LoadMoreAdapter) recyclerView.getAdapter();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (adapter == null || layoutManager == null) {
                return;
            }

            if (!adapter.canLoadMore()) {
                return;
            }

            int totalCount = layoutManager.getItemCount();

            if (adapter.isLoading()) {
                return;
            }

            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (lastVisibleItem == RecyclerView.NO_POSITION) {
                return;
            }

            // With threshold 5 and 20 items, a last visible position of 15 gives 20 <= 20 and
            // loads; position 14 gives 20 > 19 and does not.
            if (totalCount <= lastVisibleItem + prefetchThreshold) {
                // The loading flag is set before onLoadMore, so scroll events during the load
                // return early at the isLoading check.
                adapter.setLoading(true);
                onLoadMore();
            }
        }

        public abstract void onLoadMore();
    }
}
