/*
 * Handles the retry that StoryLoadCallback starts, with details only, when its load of details and
 * rating details fails. It reaches the settings activity through the parent callback. On success
 * it closes the loading dialog and passes the story on; on error it shows the message and closes
 * the screen.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class StoryDetailsLoadCallback
    implements BaseStoryService.StoryListener<MyStory>
{

    final StoryLoadCallback parentCallback;

    StoryDetailsLoadCallback(StoryLoadCallback storyloadcallback)
    {
        parentCallback = storyloadcallback;
    }

    @Override
    public void onStory(MyStory mystory)
    {
        if (parentCallback.activity.isDestroyed())
        {
            return;
        } else
        {
            parentCallback.activity.dismissLoadingDialog();
            parentCallback.activity.onStoryLoaded(mystory);
            return;
        }
    }

    @Override
    public void onStoryError(String storyId, String message)
    {
        Logger.error(CreateStorySettingsActivity.LOG_TAG, LogCategory.OTHER, (new StringBuilder("Unable to load story of id:")).append(storyId).append(" from StoryService with details:").append(message).toString());
        if (parentCallback.activity.isDestroyed())
        {
            return;
        }
        parentCallback.activity.dismissLoadingDialog();
        // When the activity is not resumed, an error only logs and closes the dialog. No toast is
        // shown and the screen stays open.
        if (parentCallback.activity.isActivityResumed())
        {
            ToastUtils.showToast(message);
            parentCallback.activity.finish();
        }
    }
}
