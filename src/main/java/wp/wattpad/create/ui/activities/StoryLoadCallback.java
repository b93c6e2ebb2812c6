package wp.wattpad.create.ui.activities;

import java.util.EnumSet;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Loads the story for the settings screen.
 */
class StoryLoadCallback
    implements BaseStoryService.StoryListener<MyStory>
{

    final CreateStorySettingsActivity activity;

    StoryLoadCallback(CreateStorySettingsActivity createstorysettingsactivity)
    {
        activity = createstorysettingsactivity;
    }

    @Override
    public void onStory(MyStory mystory)
    {
        if (activity.isDestroyed())
        {
            return;
        } else
        {
            activity.dismissLoadingDialog();
            activity.onStoryLoaded(mystory);
            return;
        }
    }

    @Override
    public void onStoryError(String storyId, String message)
    {
        Logger.error(CreateStorySettingsActivity.LOG_TAG, LogCategory.OTHER, (new StringBuilder("Unable to load story of id:")).append(storyId).append(" from StoryService with details and rating details:").append(message).toString());
        // On failure, the load is retried asking only for DETAILS, by the id the story's row has
        // now: a new story gets its id from the server once uploaded, maybe after it was tapped.
        // The loading dialog stays up until StoryDetailsLoadCallback finishes.
        MyStory stored = AppState.getAppComponent().myStoryDbAdapter().getStoryByRowId(activity.story.getKey());
        activity.storyService.loadStory(stored != null ? stored.getId() : activity.story.getId(), EnumSet.of(StoryDetailType.DETAILS), new StoryDetailsLoadCallback(this));
    }
}
