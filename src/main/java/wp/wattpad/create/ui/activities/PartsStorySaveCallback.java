/*
 * Continues the publish flow in CreateEditPartsActivity once the story service has saved the
 * story. On success, it uploads the story edits and then runs the word-count check for the part.
 * On failure, it logs and hides the progress dialog, and the part is not published.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class PartsStorySaveCallback
    implements BaseStoryService.StoryLoadListener<MyStory>
{

    final CreateEditPartsActivity activity;
    final MyPart part;

    PartsStorySaveCallback(CreateEditPartsActivity createeditpartsactivity, MyPart mypart)
    {
        activity = createeditpartsactivity;
        part = mypart;
    }

    public void onResult(MyStory mystory)
    {
        // No upload callback is given, so nothing here reacts to how the upload ends.
        activity.storyManager.uploadStoryEdits(mystory, (MyWorksManager.StoryUploadCallback)null);
        activity.checkWordCountAndPublish(part);
    }

    public void onFailure(MyStory mystory, String message)
    {
        Logger.error(CreateEditPartsActivity.LOG_TAG, LogCategory.OTHER, (new StringBuilder()).append("Failed to save story with id: ").append(mystory.getId()).append(" for reason: ").append(message).toString());
        activity.hideProgressDialog();
    }
}
