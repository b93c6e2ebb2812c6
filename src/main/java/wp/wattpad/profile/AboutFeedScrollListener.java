package wp.wattpad.profile;

import wp.wattpad.ui.adapters.LoadMoreAdapter;

/**
 * Asks for the next page of the about feed as its end comes into view.
 */
class AboutFeedScrollListener extends LoadMoreAdapter.LoadMoreScrollListener {
    final AboutFragment fragment;

    AboutFeedScrollListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.adapter != null) {
            fragment.adapter.getListener().onLoadMore();
        }
    }
}
