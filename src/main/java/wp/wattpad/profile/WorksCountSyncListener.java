/*
 * Keeps the header's works count in step with MyWorksManager sync events. An added story raises
 * the user's published story count by one and a removed story lowers it, and each time the count
 * and its plural title are redrawn. Story updates and the end of a sync are ignored.
 */
package wp.wattpad.profile;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

class WorksCountSyncListener
    implements MyWorksManager.SyncListener
{

    WorksCountSyncListener(ProfileActivity profileActivity, TextView countTextView, TextView titleTextView)
    {
        activity = profileActivity;
        worksCountView = countTextView;
        worksTitleView = titleTextView;
        countedStoryIds = new HashSet<>();
    }

    @Override
    public void onStoryUpdated(MyStory story)
    {
    }

    @Override
    public void onStoryRemoved(MyStory story)
    {
        // Each story id lowers the count at most once, the count does not go below 0, and a story
        // with an empty id is skipped. Example: removals reported for ids a, a, b starting from 5
        // give 4, then still 4, then 3.
        if (activity.isActivityAlive() && activity.user != null && activity.user.getNumStoriesPublished() > 0 && !TextUtils.isEmpty(story.getId()) && !countedStoryIds.contains(story.getId()))
        {
            activity.user.setStoryCount(activity.user.getNumStoriesPublished() - 1);
            worksCountView.setText(UiHelper.formatCount(activity.user.getNumStoriesPublished()));
            worksTitleView.setText(activity.getResources().getQuantityString(R.plurals.works, activity.user.getNumStoriesPublished()));
            countedStoryIds.add(story.getId());
        }
    }

    @Override
    public void onStoryAdded(MyStory story)
    {
        // Additions have no per-id check, and an id in countedStoryIds stays there, so a later
        // removal of the same id is not counted.
        if (activity.isActivityAlive() && activity.user != null && !TextUtils.isEmpty(story.getId()))
        {
            activity.user.setStoryCount(activity.user.getNumStoriesPublished() + 1);
            worksCountView.setText(UiHelper.formatCount(activity.user.getNumStoriesPublished()));
            worksTitleView.setText(activity.getResources().getQuantityString(R.plurals.works, activity.user.getNumStoriesPublished()));
        }
    }

    @Override
    public void onSyncFinished()
    {
    }

    private Set<String> countedStoryIds;
    final ProfileActivity activity;
    final TextView worksCountView;
    final TextView worksTitleView;
}
