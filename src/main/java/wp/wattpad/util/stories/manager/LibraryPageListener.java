/*
 * Gathers stories parsed from one library page into a StoryCollectionPage and, when asked, queues
 * LEVEL_2 downloads for those not yet downloaded. String fields set the page's next URL and the
 * manager's last sync time.
 */
package wp.wattpad.util.stories.manager;

import android.text.TextUtils;

import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.StoryCollectionPage;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.util.stream.StoryStreamParser;

class LibraryPageListener implements StoryStreamParser.Listener {
    final boolean downloadStories;
    final StoryCollectionPage page;
    final LibraryManager manager;

    LibraryPageListener(LibraryManager manager, StoryCollectionPage page, boolean downloadStories) {
        this.manager = manager;
        this.page = page;
        this.downloadStories = downloadStories;
    }

    @Override
    public void onStory(Story story) {
        // Entries with an empty id or the literal id "null" are dropped silently. The story itself
        // is not null-checked here.
        if (!TextUtils.isEmpty(story.getId()) && !story.getId().equals("null")) {
            this.page.getStories().add(story);
            if (this.downloadStories && !story.isDownloaded()) {
                StoryDownloader.downloadStory(story, NetworkRequestQueue.Priority.LEVEL_2, null);
            }
        }
    }

    @Override
    public void onStringField(String key, String value) {
        if (key.equals("nextUrl")) {
            this.page.setNextUrl(value);
        } else if (key.equals("last_sync_timestamp")) {
            // Long.valueOf throws NumberFormatException for a non-numeric timestamp.
            this.manager.setLastSyncTime(Long.valueOf(value).longValue());
        } else if (key.equals("total")) {
        }
    }

    @Override
    public void onFinished(boolean hadConnectionProblem, boolean wasCanceled) {
    }
}
