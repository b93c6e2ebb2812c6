/*
 * Handles an error from adding the callable's story for offline reading: it logs a warning naming
 * the story id and the error's message, then shows that message as a long toast.
 */
package wp.wattpad.discover.storyinfo;

import io.reactivex.functions.Consumer;

import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Logs and shows why a story could not be added for offline reading.
 */
final class StoryAddErrorConsumer implements Consumer<Throwable> {
    final SaveListChangesCallable callable;

    StoryAddErrorConsumer(SaveListChangesCallable callable) {
        this.callable = callable;
    }

    @Override
    public void accept(Throwable error) {
        Logger.warn(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "Failed to add story " + callable.story.getId() + " for offline reading: " + error.getMessage());
        // Throwable.getMessage() returns null for an error made without a message.
        ToastUtils.showLongToast(error.getMessage());
    }
}
