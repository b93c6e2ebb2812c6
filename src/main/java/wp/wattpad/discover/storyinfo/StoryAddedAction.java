package wp.wattpad.discover.storyinfo;

import io.reactivex.functions.Action;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Logs that a story was added for offline reading.
 */
final class StoryAddedAction implements Action {
    static final StoryAddedAction INSTANCE = new StoryAddedAction();

    @Override
    public void run() {
        Logger.log(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "Story added for offline reading.");
    }
}
