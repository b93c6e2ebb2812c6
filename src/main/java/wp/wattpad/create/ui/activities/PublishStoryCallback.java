/*
 * Passes the story service's save result on to the UI thread. Success posts PublishStorySavedTask.
 * Failure logs a warning and posts PublishStoryFailedTask. Each task is built with this callback,
 * through which it can reach activity and part.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class PublishStoryCallback
    implements BaseStoryService.StoryLoadListener<MyStory>
{

    final WriteActivity activity;
    /**
     * Part being published. It is not read here and is held for the posted tasks.
     */
    final MyPart part;

    PublishStoryCallback(WriteActivity writeactivity, MyPart mypart)
    {
        activity = writeactivity;
        part = mypart;
    }

    public void onResult(MyStory mystory)
    {
        ThreadUtils.runOnUiThread(new PublishStorySavedTask(this));
    }

    public void onFailure(MyStory mystory, String message)
    {
        Logger.warn(WriteActivity.LOG_TAG, LogCategory.OTHER, (new StringBuilder()).append("Failed to save story into story service with id: ").append(mystory.getId()).append(" for reason: ").append(message).toString());
        ThreadUtils.runOnUiThread(new PublishStoryFailedTask(this));
    }
}
