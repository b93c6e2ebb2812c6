package wp.wattpad.archive;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Once a story that the server lists in the archive is saved here, puts it in the archive list.
 */
class SyncStoryCallback implements BaseStoryService.StoryLoadListener<Story> {
    final ArchiveManager manager;
    final Story story;

    SyncStoryCallback(ArchiveManager manager, Story story) {
        this.manager = manager;
        this.story = story;
    }

    @Override
    public void onResult(Story savedStory) {
        ArchiveManager.markStoryArchived(this.manager, savedStory);
    }

    @Override
    public void onFailure(Story failedStory, String error) {
        Logger.warn(ArchiveManager.TAG, LogCategory.OTHER, "doSyncStories() could not save " + this.story.getId() + ": " + error);
    }
}
