/*
 * Fetches suggested tags for a story from the server on the calling thread. The listener is called
 * back on the UI thread with either the tag list or the error message.
 */
package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class SuggestedTagsRunnable implements Runnable {
    final MyWorksManager manager;
    final MyStory story;
    final MyWorksManager.TagsListener listener;

    SuggestedTagsRunnable(MyWorksManager manager, MyStory story, MyWorksManager.TagsListener listener) {
        this.manager = manager;
        this.story = story;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Blocking network call; a ConnectionUtilsException skips the log and success callback
            // and goes straight to the failure branch.
            List tags = manager.myWorksApi.fetchTags(story.getId());
            Logger.info(MyWorksManager.TAG, LogCategory.OTHER,
                    "Successfully retrieved " + tags.size() + " suggested tags for story with id: " + story.getId());
            // The list is captured in the lambda and handed over unchanged.
            ThreadUtils.runOnUiThread(() -> listener.onTagsLoaded(tags));
        } catch (ConnectionUtilsException exception) {
            // Only the exception message reaches the listener.
            ThreadUtils.runOnUiThread(() -> listener.onTagsLoadFailed(exception.getMessage()));
        }
    }
}
