/*
 * Handles the result of a story fetch request. On success it records reading time from the request
 * history into the repository, stamps the story's sync time, saves its parts, and queues a
 * high-priority FetchedStoryTask built from this callback and the story. On failure it chooses an
 * error message and, when errors are reported and a listener exists, delivers it to that listener
 * together with the request key. The fields hold the request's settings so the queued task can
 * reach them through this instance.
 */
package wp.wattpad.internal.services.stories;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import wp.wattpad.tasks.StoryTask;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.MyLibraryStoryDataNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class FetchStoryCallback implements NetworkRequestCallback {
    final StoryRepository repository;
    final BaseNetworkRequest history;
    final EnumSet types;
    final boolean reportErrors;
    final BaseStoryService.StoryListener listener;
    final boolean async;
    final String key;
    FetchStoryCallback(StoryRepository repository, BaseNetworkRequest history, EnumSet types, boolean reportErrors,
            BaseStoryService.StoryListener listener, boolean async, String key) {
        this.repository = repository;
        this.history = history;
        this.types = types;
        this.reportErrors = reportErrors;
        this.listener = listener;
        this.async = async;
        this.key = key;
    }

    @Override
    public void onSuccess(Object result) {
        // Precondition: the result must be a Story, since the cast is unchecked and anything else
        // throws ClassCastException.
        Story story = (Story)result;
        Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                "getStory() meta data with id:" + story.getId()
                + " and title: " + story.getTitle() + " saving " + story.getParts().size() + " parts ");
        // Only a StoryTask has an elapsed time. Any other history leaves the repository's
        // lifetime untouched.
        if (this.history instanceof StoryTask) {
            StoryTask lastReadingHistory = (StoryTask)this.history;
            // The elapsed time is in seconds; for example, 90 becomes 90000 ms.
            long timeSpentReadingInMillis = TimeUnit.SECONDS.toMillis(lastReadingHistory.getElapsedTime());
            this.repository.setLifetimeMillis(timeSpentReadingInMillis);
        }
        // The sync time is stamped before the parts are saved and the story is queued, so both see
        // the new value.
        story.setLastSyncTime(System.currentTimeMillis());
        Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                "getStory() saving parts:" + story.getId() + " and title: " + story.getTitle());
        // Parts are saved synchronously before the queued task is created, so they are stored
        // before that task can run.
        PartRepository.getInstance().saveStoryParts(story, false);
        this.repository.queueLoadHighPriority(new FetchedStoryTask(this, story), story);
    }

    @Override
    public void onFailure(Object error) {
        // With reportErrors false, failures are dropped and the listener is never told.
        if (!reportErrors) {
            return;
        }
        String errorMsg;
        // A plain ConnectionUtilsException uses its own message; a StoryFailure whose cause is a
        // ConnectionException uses the localized not-downloaded string, any other StoryFailure
        // uses its cause's message, and every other error gets the generic story error string.
        if (error instanceof ConnectionUtilsException) {
            errorMsg = ((ConnectionUtilsException)error).getMessage();
        } else if (error instanceof MyLibraryStoryDataNetworkRequest.StoryFailure) {
            MyLibraryStoryDataNetworkRequest.StoryFailure fetchError = (MyLibraryStoryDataNetworkRequest.StoryFailure)error;
            if (fetchError.getException() instanceof ConnectionUtilsException
                    && ((ConnectionUtilsException)fetchError.getException()).getType() == ConnectionUtilsException.Type.ConnectionException) {
                errorMsg = this.repository.context.getString(R.string.story_not_downloaded);
            } else {
                errorMsg = fetchError.getException().getMessage();
            }
        } else {
            errorMsg = this.repository.context.getString(R.string.services_story_error_message);
        }
        // Without a listener the chosen message is discarded.
        if (this.listener != null) {
            // When async is true the error is posted to the UI thread; otherwise it is handed to
            // ThreadUtils.execute.
            if (this.async) {
                ThreadUtils.runOnUiThread(() -> deliverErrorOnUi(listener, key, errorMsg));
            } else {
                ThreadUtils.execute(() -> deliverError(listener, key, errorMsg));
            }
        }
    }

    private static void deliverErrorOnUi(BaseStoryService.StoryListener listener, String key, String errorMsg) {
      listener.onStoryError(key, errorMsg);
    }

    private static void deliverError(BaseStoryService.StoryListener listener, String key, String errorMsg) {
      listener.onStoryError(key, errorMsg);
    }
}
