package wp.wattpad.library.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import wp.wattpad.AppState;

/**
 * Pulling a story collection down syncs the library with the server and reads it again.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StoryCollectionFragment fragment;

    RefreshListener(StoryCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        AppState.getAppComponent().librarySyncManager().sync();
        fragment.reloadStories();
    }
}
