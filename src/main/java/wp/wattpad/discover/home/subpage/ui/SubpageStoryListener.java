/*
 * Handles user actions on stories in the subpage list. An overflow action either opens the
 * add-story dialog or starts the activity's share flow. A tap on a story sends a "module_expanded"
 * click event when the activity has module info.
 */
package wp.wattpad.discover.home.subpage.ui;

import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment;
import wp.wattpad.models.EventParameter;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wpbeta.R;

class SubpageStoryListener extends StorySubpageAdapter.Listener
{

    SubpageStoryListener(DiscoverStorySubpageActivity discoverstorysubpageactivity)
    {
        activity = discoverstorysubpageactivity;
    }

    @Override
    public void onStoryAction(String storyId, String storyTitle, int actionId)
    {
        // Action ids other than add and share are ignored.
        if(actionId != R.id.add)
        {
            if(actionId == R.id.share)
                DiscoverStorySubpageActivity.shareStory(activity, storyId);
        } else
        {
            AddStoryDialogFragment.forStoryId(storyId).show(activity.getSupportFragmentManager(), "add_story_dialog_fragment");
        }
    }

    @Override
    public void onStoryClicked(BaseStoryAdapter.StoryItem item)
    {
        // With no module info there is nothing to report, so clicks send no event.
        if(activity.moduleInfo == null)
        {
            return;
        } else
        {
            AnalyticsManager.getInstance().sendEvent("module_expanded", "content", null, "click", new EventParameter[] {
                new EventParameter("module_type", activity.moduleInfo.getModuleType()), new EventParameter("item_type", activity.moduleInfo.getItemType()), new EventParameter("itemid", activity.moduleInfo.getItemId())
            });
            return;
        }
    }

    final DiscoverStorySubpageActivity activity;
}
