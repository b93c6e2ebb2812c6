/*
 * Receives the results of loading or syncing stories for the reading list screen; it is created
 * with the download type it serves. onStoriesDownloaded adds a page of stories, clearing first
 * when asked, and ends loading for a skeleton download or the last page. onStoriesSynced merges
 * the server's list into what the adapter shows. onSyncFailed logs and shows an error snackbar.
 * Every path returns early once the activity state is invalid.
 */
package wp.wattpad.ui.activities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class ReadingListSyncCallback implements wp.wattpad.readinglist.ReadingListManager.StoriesDownloadListener {

    final ReadingListStoriesActivity activity;
    /**
     * Set by the caller. A SKELETON type ends loading after the first page, even when more pages
     * exist.
     */
    final wp.wattpad.readinglist.ReadingListManager.DownloadType syncType;

    ReadingListSyncCallback(ReadingListStoriesActivity storiesActivity, wp.wattpad.readinglist.ReadingListManager.DownloadType syncType) {
        this.activity = storiesActivity;
        this.syncType = syncType;
    }

    @Override
    public void onStoriesDownloaded(List<Story> stories, boolean refreshList, String nextParams) {
        if (!this.activity.isActivityStateValid()) {
            return;
        }
        // nextParams drives paging. A null value means no more pages, so the adapter stops
        // offering more.
        this.activity.nextPageParams = nextParams;
        this.activity.storiesAdapter.setHasMoreItems(nextParams != null);
        // refreshList replaces the adapter contents instead of appending to them.
        if (refreshList) {
            this.activity.storiesAdapter.clearItems();
        }
        List<wp.wattpad.ui.adapters.items.ReadingListStoryItem> items = new ArrayList<>(stories.size());
        for (Story story : stories) {
            wp.wattpad.ui.adapters.items.ReadingListStoryItem readingListStoryItem = wp.wattpad.ui.adapters.items.ReadingListStoryItem.fromStory(story);
            items.add(readingListStoryItem);
        }
        this.activity.storiesAdapter.addItems(items);
        String str = ReadingListStoriesActivity.LOG_TAG;
        Logger.info(str, LogCategory.OTHER, "Finished downloading " + stories.size() + " stories in reading list " + this.activity.readingList.getId());
        // Loading stops for a skeleton download or once the final page arrives. Other pages leave
        // the loading state on while more follow.
        if (wp.wattpad.readinglist.ReadingListManager.DownloadType.SKELETON.equals(this.syncType) || nextParams == null) {
            this.activity.onLoadingFinished();
            // Content counts as loaded only when the last page has arrived and at least one item
            // is shown. An empty list never reports it here.
            if (this.activity.storiesAdapter != null && this.activity.storiesAdapter.getItemCount() > 0 && nextParams == null) {
                this.activity.onContentLoaded();
            }
        }
    }

    @Override
    public void onStoriesSynced(List<Story> refreshedStories, String nextParams) {
        if (!this.activity.isActivityStateValid()) {
            return;
        }
        String str = ReadingListStoriesActivity.LOG_TAG;
        Logger.info(str, LogCategory.OTHER, "refreshListStories() onReadingListStoriesSynced() called to sync adapter stories with " + refreshedStories.size() + " stories from the server");
        // Works on a copy, so the adapter is untouched until the merge is complete.
        List<wp.wattpad.ui.adapters.items.ReadingListStoryItem> currentItems = new ArrayList<>(this.activity.storiesAdapter.getItems());
        // Keyed by story id. If the server lists an id twice, the later story wins.
        Map<String, Story> refreshedStoryMap = new HashMap<>(refreshedStories.size());
        for (Story refreshedStory : refreshedStories) {
            refreshedStoryMap.put(refreshedStory.getId(), refreshedStory);
        }
        // Drop the items that are no longer in the list on the server
        ListIterator<wp.wattpad.ui.adapters.items.ReadingListStoryItem> currentItemsIterator = currentItems.listIterator();
        while (currentItemsIterator.hasNext()) {
            if (!refreshedStoryMap.containsKey(currentItemsIterator.next().getStoryId())) {
                currentItemsIterator.remove();
            }
        }
        // LinkedHashMap keeps insertion order. Surviving current items come first, in their
        // on-screen order, followed by any ids new from the server, in server order.
        Map<String, wp.wattpad.ui.adapters.items.ReadingListStoryItem> newItemMap = new LinkedHashMap<>(refreshedStories.size());
        for (wp.wattpad.ui.adapters.items.ReadingListStoryItem item : currentItems) {
            newItemMap.put(item.getStoryId(), item);
        }
        // Putting an existing key replaces the value but keeps its position, so kept stories get
        // fresh data without moving. Example: shown A,B,C and server C,D,A gives A,C,D, with A and
        // C rebuilt from server data.
        for (Story story : refreshedStories) {
            newItemMap.put(story.getId(), wp.wattpad.ui.adapters.items.ReadingListStoryItem.fromStory(story));
        }
        String str2 = ReadingListStoriesActivity.LOG_TAG;
        Logger.info(str2, LogCategory.OTHER, "refreshListStories() onReadingListStoriesSynced() sync complete.");
        this.activity.storiesAdapter.clearItems();
        List<wp.wattpad.ui.adapters.items.ReadingListStoryItem> mergedItems = new ArrayList<>(newItemMap.size());
        for (Map.Entry<String, wp.wattpad.ui.adapters.items.ReadingListStoryItem> entry : newItemMap.entrySet()) {
            mergedItems.add(entry.getValue());
        }
        this.activity.storiesAdapter.addItems(mergedItems);
        this.activity.onLoadingFinished();
    }

    @Override
    public void onSyncFailed(Exception exception) {
        if (!this.activity.isActivityStateValid()) {
            return;
        }
        String str = ReadingListStoriesActivity.LOG_TAG;
        Logger.warn(str, LogCategory.OTHER, "Failed to sync any stories with error " + exception.getMessage());
        this.activity.onLoadingFinished();
        // As with paging, the connection message is shown when offline and the generic error
        // otherwise.
        if (!NetworkUtils.getInstance().isConnected()) {
            SnackbarUtils.showSnackbar(this.activity.getContentView(), R.string.connectionerror);
        } else {
            SnackbarUtils.showSnackbar(this.activity.getContentView(), R.string.general_unknown_error);
        }
    }
}
