package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.callback.ResultCallback;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.parts.PartService;
import wp.wattpad.internal.services.stories.StoryCallbacks;
import wp.wattpad.internal.b.c.StoryRepository;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

/**
 * Handles a fresh copy of the story's metadata after the cached copy could not be used. It
 * replaces the cached story and its parts with that copy.
 */
class StoryRefreshCallback implements ResultCallback
{
    final StoryLoadCallback presenter;

    final StoryCallbacks.FetchCallback callback;

    final Story story;

    @Override
    public void onSuccess(Object obj)
    {
        Story story1 = (Story)obj;
        // A null result or a stopped reader ends the flow here, and neither the listener nor the
        // save is called.
        if (story1 != null && !presenter.loader.readerManager.stopped)
        {
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("retrieved new meta data, saving story to db/cache and trying again ==> ").append(presenter.loader.readerManager.storyId).toString());
            // Copies the old copy's reading progress onto the fetched story so the reader's
            // position survives the replacement.
            story1.setReadingProgress(story.getReadingProgress());
            StoryRepository repository = AppState.getAppComponent().storyRepository();
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("removing story contents of the broken story db/cache ==> ").append(story1.getId()).toString());
            // The old story is removed by its own id, then its parts are deleted, and only then is
            // the save issued.
            repository.removeStory(story.getId(), (StoryCallbacks.DeleteCallback) null);
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("removing part contents of the broken story db/cache ==> ").append(story1.getId()).toString());
            PartService.getInstance().deleteParts(story);
            Logger.info(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("saving new contents server story to db/cache ==> ").append(story1.getId()).toString());
            // The save is issued last, and StorySaveCallback continues the load once it completes.
            repository.saveStories(new StorySaveCallback(this, story1, repository), story1);
        }
    }

    @Override
    public void onFailure(Object obj)
    {
        Logger.error(ReaderManager.TAG, LogCategory.OTHER, (new StringBuilder()).append("Unable to download usable story meta data for ==> ").append(presenter.loader.readerManager.storyId).toString());
        // The failure is always logged, but the error reaches the UI only while the reader is
        // still running.
        if (!presenter.loader.readerManager.stopped)
        {
            presenter.loader.listener.onError(presenter.activity.getString(R.string.reader_download_error));
        }
    }

    StoryRefreshCallback(StoryLoadCallback storyloadcallback, Story story1, StoryCallbacks.FetchCallback fetchCallback)
    {
        presenter = storyloadcallback;
        story = story1;
        callback = fetchCallback;
    }
}
