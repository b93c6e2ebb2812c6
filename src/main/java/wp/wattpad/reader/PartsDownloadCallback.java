/*
 * Reports to the reader manager how the download of a story's remaining parts ended. Success
 * counts as complete only if the story says every part is downloaded. A success with parts still
 * missing and any failure both go to onStoryPartsDownloadIncomplete, each with its own message
 * naming the story id and title.
 */
package wp.wattpad.reader;

import wp.wattpad.tasks.TaskCallback;
import wp.wattpad.internal.model.stories.Story;

class PartsDownloadCallback implements TaskCallback
{
    final StoryLoadCallback presenter;

    final Story story;

    @Override
    public void onSuccess(Object result)
    {
        if (story.areAllPartsDownloaded())
        {
            presenter.loader.manager.onStoryPartsFullyDownloaded(story);
            return;
        } else
        {
            presenter.loader.manager.onStoryPartsDownloadIncomplete(story, (new StringBuilder()).append("Some parts still missing for story ").append(story.getId()).append(", ").append(story.getTitle()).toString());
            return;
        }
    }

    @Override
    public void onFailure(Object error)
    {
        presenter.loader.manager.onStoryPartsDownloadIncomplete(story, (new StringBuilder()).append("Failed to download other parts for story ").append(story.getId()).append(", ").append(story.getTitle()).toString());
    }

    PartsDownloadCallback(StoryLoadCallback storyLoadCallback, Story loadingStory)
    {
        presenter = storyLoadCallback;
        story = loadingStory;
    }
}
