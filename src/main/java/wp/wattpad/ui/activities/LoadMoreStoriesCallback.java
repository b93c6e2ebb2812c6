/*
 * Handles the response to a request for the next page of stories in a reading list. A successful
 * page stores the next-page parameters, tells the adapter whether more pages exist, clears its
 * loading-more state and appends the converted items. A failure logs a warning and shows a
 * snackbar chosen by network state. Both paths end loading on the activity, and both are ignored
 * once the activity state is invalid.
 */
package wp.wattpad.ui.activities;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class LoadMoreStoriesCallback implements wp.wattpad.readinglist.ReadingListManager.StoriesDownloadListener {

    /**
     * Only the listener's activity is used; the listener itself just gives access to it.
     */
    final LoadMoreStoriesListener listener;

    LoadMoreStoriesCallback(LoadMoreStoriesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStoriesDownloaded(List<Story> stories, boolean refreshList, String nextParams) {
        if (!this.listener.activity.isActivityStateValid()) {
            return;
        }
        // A null nextParams marks the last page and turns off further paging in the adapter.
        this.listener.activity.nextPageParams = nextParams;
        this.listener.activity.storiesAdapter.setHasMoreItems(nextParams != null);
        this.listener.activity.storiesAdapter.setLoadingMore(false);
        // Items are appended and never replace earlier pages. The refreshList flag is not
        // consulted here.
        List<wp.wattpad.ui.adapters.items.ReadingListStoryItem> items = new ArrayList<>(stories.size());
        for (Story story : stories) {
            wp.wattpad.ui.adapters.items.ReadingListStoryItem readingListStoryItem = wp.wattpad.ui.adapters.items.ReadingListStoryItem.fromStory(story);
            items.add(readingListStoryItem);
        }
        this.listener.activity.storiesAdapter.addItems(items);
        this.listener.activity.onLoadingFinished();
    }

    /**
     * Sync results get no handling in this paging callback.
     */
    @Override
    public void onStoriesSynced(List<Story> refreshedStories, String nextParams) {
    }

    @Override
    public void onSyncFailed(Exception exception) {
        if (!this.listener.activity.isActivityStateValid()) {
            return;
        }
        String str = ReadingListStoriesActivity.LOG_TAG;
        Logger.warn(str, LogCategory.OTHER, "Failed to download more stories in reading list " + this.listener.activity.readingList.getId() + " with error " + exception.getMessage());
        this.listener.activity.onLoadingFinished();
        // When offline, the connection message is shown. Any failure while connected gets the
        // generic error message.
        if (!NetworkUtils.getInstance().isConnected()) {
            SnackbarUtils.showSnackbar(this.listener.activity.getContentView(), R.string.connectionerror);
        } else {
            SnackbarUtils.showSnackbar(this.listener.activity.getContentView(), R.string.general_unknown_error);
        }
    }
}
