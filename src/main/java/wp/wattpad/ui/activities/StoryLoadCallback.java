/*
 * Continues adding a story to a reading list once the story has loaded. When the handler's reading
 * list id is the literal "1337", the story goes into the user's library instead. If it is not
 * already there, it is added, its parts are queued for download at LEVEL_1, and its comments are
 * fetched when offline comments are enabled. Any other id adds the story to that list with a
 * follow-up callback.
 */
package wp.wattpad.ui.activities;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.WpFeaturesManager;

class StoryLoadCallback implements wp.wattpad.internal.services.stories.StoryLoader.Callback<Story> {

    final ReadingListStoryHandler handler;

    StoryLoadCallback(ReadingListStoryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStoryLoaded(Story story) {
        if (story != null && this.handler.readingListId.equals("1337")) {
            String storyId = story.getId();
            // A story already in the library is skipped, so a repeat load does not add or download
            // it again.
            if (!this.handler.activity.myLibraryManager.contains(storyId)) {
                this.handler.activity.myLibraryManager.addStory(story, true, false, null, new wp.wattpad.util.stories.LibraryAddSource(wp.wattpad.util.stories.LibraryAddSource.Type.READING_LIST));
                wp.wattpad.download.StoryDownloader.downloadStoryParts(story, wp.wattpad.download.DownloadOptions.Level.LEVEL_1, null);
                if (this.handler.activity.featuresManager.isEnabled(WpFeaturesManager.Feature.OFFLINE_COMMENTS)) {
                    this.handler.activity.offlineCommentsManager.downloadComments(story);
                }
            }
        } else if (story != null) {
            this.handler.activity.readingListManager.addStoryToList(story, this.handler.readingListId, true, new AddStoryToListCallback(this, story));
        }
    }

    /**
     * Load errors are ignored and no message is shown.
     */
    @Override
    public void onStoryError(String storyId, String error) {
    }
}
