package wp.wattpad.internal.services.stories;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import wp.wattpad.fetch.FetchCallback;
import wp.wattpad.fetch.LastReadingHistory;
import wp.wattpad.fetch.ReadingHistory;
import wp.wattpad.fetch.errors.FetchError;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.parts.PartService;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Turns a fetched story into saved parts and a queued load, or turns a failed fetch into one error
 * message for the listener.
 */
class FetchStoryCallback implements FetchCallback {
    final StoryRepository repository;
    final ReadingHistory history;
    final EnumSet types;
    final boolean reportErrors;
    final StoryService.StoryListener listener;
    final boolean async;
    final String key;
    FetchStoryCallback(StoryRepository repository, ReadingHistory history, EnumSet types, boolean reportErrors,
            StoryService.StoryListener listener, boolean async, String key) {
        this.repository = repository;
        this.history = history;
        this.types = types;
        this.reportErrors = reportErrors;
        this.listener = listener;
        this.async = async;
        this.key = key;
    }

    @Override
    public void onSuccess(Object story) {
        // The result is cast to Story without a check, so this callback only works for fetches
        // that produce a Story.
        Story story2 = (Story)story;
        Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                "getStory() meta data with id:" + story2.getId()
                + " and title: " + story2.getTitle() + " saving " + story2.getParts().size() + " parts ");
        // Only LastReadingHistory has an elapsed time. Any other history leaves the repository's
        // lifetime untouched.
        if (this.history instanceof LastReadingHistory) {
            LastReadingHistory lastReadingHistory = (LastReadingHistory)this.history;
            // Elapsed time arrives in seconds and the repository takes milliseconds, so 90 s
            // becomes 90000 ms.
            long timeSpentReadingInMillis = TimeUnit.SECONDS.toMillis(lastReadingHistory.getElapsedTime());
            this.repository.setLifetimeMillis(timeSpentReadingInMillis);
        }
        story2.setLastSyncTime(System.currentTimeMillis());
        Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                "getStory() saving parts:" + story2.getId() + " and title: " + story2.getTitle());
        // Parts are saved before the story is queued, so the queued FetchedStoryTask runs after
        // they are written.
        PartService.getInstance().saveStoryParts(story2, false);
        this.repository.queueLoadHighPriority(new FetchedStoryTask(this, story2), story2);
    }

    @Override
    public void onError(Object error) {
        // With reporting off, a failed fetch ends here and the listener is never told.
        if (!reportErrors) {
            return;
        }
        String errorMsg;
        // A bare ConnectionUtilsException passes its own message through, whatever its type.
        if (error instanceof ConnectionUtilsException) {
            errorMsg = ((ConnectionUtilsException)error).getMessage();
        } else if (error instanceof FetchError) {
            FetchError fetchError = (FetchError)error;
            // Only a wrapped connection failure gets the localized "not downloaded" text. Other
            // wrapped errors pass the inner exception's message through.
            if (fetchError.getException() instanceof ConnectionUtilsException
                    && ((ConnectionUtilsException)fetchError.getException()).getType() == ConnectionUtilsException.Type.ConnectionException) {
                errorMsg = this.repository.context.getString(R.string.story_not_downloaded);
            } else {
                errorMsg = fetchError.getException().getMessage();
            }
        } else {
            // Any other error type gets the generic localized story error.
            errorMsg = this.repository.context.getString(R.string.services_story_error_message);
        }
        if (this.listener != null) {
            if (this.async) {
                ThreadUtils.runOnUiThread(() -> deliverErrorOnUi(listener, key, errorMsg));
            } else {
                ThreadUtils.runInBackground(() -> deliverError(listener, key, errorMsg));
            }
        }
    }

    private static void deliverErrorOnUi(StoryService.StoryListener listener, String key, String errorMsg) {
      listener.onStoryError(key, errorMsg);
    }

    private static void deliverError(StoryService.StoryListener listener, String key, String errorMsg) {
      listener.onStoryError(key, errorMsg);
    }
}
