/*
 * Handles the about adapter's listener calls for its AboutFragment: turning the loading row on or
 * off, fetching the next page of reading lists through the fragment's manager, and passing
 * refreshes on to the fragment.
 */
package wp.wattpad.profile;

/**
 * The about feed's requests to its fragment: the next page of reading lists, or a refresh.
 */
class AboutFeedActionHandler implements ProfileAboutAdapter.Listener {
    final AboutFragment fragment;

    AboutFeedActionHandler(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderVisibilityChanged(boolean visible) {
    }

    @Override
    public void onLoadingStarted() {
        if (fragment.adapter != null) {
            fragment.adapter.setLoading(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Without a next URL or a user there is nothing to fetch, so loading is switched off.
        if (fragment.nextListsUrl != null && fragment.user != null) {
            onLoadingStarted();
            fragment.readingListManager.fetchLists(fragment.user.getUsername(), fragment.nextListsUrl, false, fragment.readingListCallback);
            // Cleared once requested, so a repeated onLoadMore before the URL is set again does
            // not fetch the same page twice.
            fragment.nextListsUrl = null;
        } else if (fragment.adapter != null) {
            fragment.adapter.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
