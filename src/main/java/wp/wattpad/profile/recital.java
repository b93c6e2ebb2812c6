package wp.wattpad.profile;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

/**
 * Keeps the works count and its plural label in the header in step with story sync callbacks.
 */
class recital
    implements wp.wattpad.create.sync.romance.autobiography
{

    recital(ProfileActivity profileActivity, TextView countTextView, TextView titleTextView)
    {
        activity = profileActivity;
        worksCountView = countTextView;
        worksTitleView = titleTextView;
        countedStoryIds = new HashSet<>();
    }

    @Override
    public void onStoryChanged(MyStory story)
    {
    }

    @Override
    public void onStoryRemoved(MyStory story)
    {
        // Each story ID lowers the count at most once, and the count never drops below zero. A
        // repeated removal for the same ID changes nothing.
        if (activity.isActivityAlive() && activity.user != null && activity.user.getNumStories() > 0 && !TextUtils.isEmpty(story.getId()) && !countedStoryIds.contains(story.getId()))
        {
            activity.user.setNumStories(activity.user.getNumStories() - 1);
            worksCountView.setText(UiHelper.formatCount(activity.user.getNumStories()));
            // The plural form is picked from the count after the update.
            worksTitleView.setText(activity.getResources().getQuantityString(R.plurals.works, activity.user.getNumStories()));
            countedStoryIds.add(story.getId());
        }
    }

    @Override
    public void onStorySynced(MyStory story)
    {
        if (activity.isActivityAlive() && activity.user != null && !TextUtils.isEmpty(story.getId()))
        {
            // Every sync callback adds one. Synced IDs are not recorded, and countedStoryIds is
            // left unchanged.
            activity.user.setNumStories(activity.user.getNumStories() + 1);
            worksCountView.setText(UiHelper.formatCount(activity.user.getNumStories()));
            worksTitleView.setText(activity.getResources().getQuantityString(R.plurals.works, activity.user.getNumStories()));
        }
    }

    @Override
    public void onSyncStarted()
    {
    }

    private Set<String> countedStoryIds;
    final ProfileActivity activity;
    final TextView worksCountView;
    final TextView worksTitleView;
}
