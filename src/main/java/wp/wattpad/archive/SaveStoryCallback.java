/*
 * A story-load listener that only writes log lines. A save that succeeds logs a verbose line with
 * the saved story's id, and a save that fails logs a warning with the error text; the manager
 * passed in is kept as a field.
 */
package wp.wattpad.archive;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Logs the end of saving an archived story.
 */
class SaveStoryCallback implements BaseStoryService.StoryLoadListener<Story> {
    final ArchiveManager manager;

    SaveStoryCallback(ArchiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Story savedStory) {
        // The id is read from the saved story, so a null result would throw here.
        Logger.verbose(ArchiveManager.TAG, LogCategory.OTHER, "saveStory() saved " + savedStory.getId());
    }

    @Override
    public void onFailure(Story failedStory, String error) {
        // Only the error text is logged; the failed story's id is not included.
        Logger.warn(ArchiveManager.TAG, LogCategory.OTHER, "saveStory() failed: " + error);
    }
}
