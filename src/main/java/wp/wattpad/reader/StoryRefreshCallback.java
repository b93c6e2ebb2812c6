/*
 * Handles the result of downloading fresh metadata for a story whose cached copy could not be
 * used. On success, while the manager is running, it keeps the old reading progress and removes
 * the cached story and its parts. It then saves the downloaded story with a StorySaveCallback that
 * receives this object. On failure it posts the localized download error to the loader's callback
 * on the main thread, unless the manager has stopped.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.tasks.TaskCallback;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.MainThread;
import wp.wpbeta.R;

class StoryRefreshCallback implements TaskCallback
{
    final StoryLoadCallback presenter;

    final BaseStoryService.StoryListener<Story> callback;

    final Story story;

    @Override
    public void onSuccess(Object result)
    {
        Story fetchedStory = (Story)result;
        // A null result or a stopped manager ends the callback with no change to storage.
        if (fetchedStory != null && !presenter.loader.manager.stopped)
        {
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("retrieved new meta data, saving story to db/cache and trying again ==> ").append(presenter.loader.manager.storyId).toString());
            if (story != null)
            {
                // Progress is copied before the cached story is removed, so the user's place
                // survives the replacement; with no cached story, the downloaded progress stays.
                fetchedStory.setReadingProgress(story.getReadingProgress());
            }
            StoryRepository repository = AppState.getAppComponent().storyRepository();
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("removing story contents of the broken story db/cache ==> ").append(fetchedStory.getId()).toString());
            // The story and its parts are removed only when there was a cached copy, and the story
            // removal gets no completion callback.
            if (story != null)
            {
                repository.removeStory(story.getId(), null);
            }
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("removing part contents of the broken story db/cache ==> ").append(fetchedStory.getId()).toString());
            if (story != null)
            {
                PartRepository.getInstance().deleteStoryParts(story);
            }
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("saving new contents server story to db/cache ==> ").append(fetchedStory.getId()).toString());
            repository.saveStory(new StorySaveCallback(this, fetchedStory), fetchedStory);
        }
    }

    @Override
    public void onFailure(Object error)
    {
        Logger.error(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("Unable to download usable story meta data for ==> ").append(presenter.loader.manager.storyId).toString());
        // The stopped check happens here, before posting, and not inside the posted code.
        if (!presenter.loader.manager.stopped)
        {
            MainThread.post(() -> presenter.loader.callback.onStoryId(presenter.activity.getString(R.string.reader_download_error)));
        }
    }

    StoryRefreshCallback(StoryLoadCallback storyLoadCallback, Story cachedStory, BaseStoryService.StoryListener<Story> fetchCallback)
    {
        presenter = storyLoadCallback;
        story = cachedStory;
        callback = fetchCallback;
    }
}
