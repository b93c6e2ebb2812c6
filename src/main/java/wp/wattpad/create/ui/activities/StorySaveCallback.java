/*
 * Receives the result of saving a story from the edit-parts screen. On success it starts uploading
 * the story's edits and posts StorySavedRunnable to the UI thread. On failure it logs the story id
 * and reason and posts StorySaveFailedRunnable.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class StorySaveCallback
    implements BaseStoryService.StoryLoadListener<MyStory>
{

    final CreateEditPartsActivity activity;
    final MyPart part;

    StorySaveCallback(CreateEditPartsActivity createeditpartsactivity, MyPart mypart)
    {
        activity = createeditpartsactivity;
        part = mypart;
    }

    @Override
    public void onFailure(MyStory mystory, String message)
    {
        Logger.warn(CreateEditPartsActivity.LOG_TAG, LogCategory.OTHER, (new StringBuilder("Failed to save story into story service with id: ")).append(mystory.getId()).append(" for reason: ").append(message).toString());
        ThreadUtils.runOnUiThread(new StorySaveFailedRunnable(this));
    }

    @Override
    public void onResult(MyStory mystory)
    {
        // Because the callback is null, nothing in this class learns how the upload turns out;
        // only the save result drives the runnable below.
        activity.storyManager.uploadStoryEdits(mystory, (MyWorksManager.StoryUploadCallback) null);
        ThreadUtils.runOnUiThread(new StorySavedRunnable(this));
    }
}
