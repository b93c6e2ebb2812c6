/*
 * Finishes a list update once story metadata arrives: each downloaded story is saved through the
 * manager's story service and appended after the kept stories, and the combined list goes to the
 * task's callback with the remaining-stories url; a failed download reaches the callback as a sync
 * failure instead.
 */
package wp.wattpad.readinglist;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Ends a list update: the stories kept and those fetched again or newly are saved and handed
 * to the listener as the list's current stories.
 */
class UpdatedStoriesMetadataListener implements ReadingListManager.StoryMetadataListener {
    final UpdateReadingListStoriesTask task;
    final List<Story> keptStories;
    final String remainingStoriesUrl;
    final Set<String> fetchedIds;
    final Map<String, Date> newIds;

    UpdatedStoriesMetadataListener(UpdateReadingListStoriesTask task, List<Story> keptStories, String remainingStoriesUrl, Set<String> fetchedIds, Map<String, Date> newIds) {
        this.task = task;
        this.keptStories = keptStories;
        this.remainingStoriesUrl = remainingStoriesUrl;
        this.fetchedIds = fetchedIds;
        this.newIds = newIds;
    }

    @Override
    public void onMetadataDownloaded(List<Story> stories) {
        // Copying leaves keptStories untouched; kept stories come first, then downloaded ones in
        // arrival order, so 2 kept and 3 downloaded give 5.
        List<Story> current = new ArrayList<>(keptStories);
        for (Story story : stories) {
            task.manager.storyService.saveStory(null, story);
            current.add(story);
        }
        task.callback.onStoriesSynced(current, remainingStoriesUrl);
    }

    @Override
    public void onMetadataDownloadFailed(ConnectionUtilsException exception) {
        task.callback.onSyncFailed(exception);
    }
}
