/*
 * Keeps the header's reading lists count in step with list changes. An inserted list adds one to
 * the user's count and a removed list subtracts one, and each time the count text and its plural
 * title are redrawn. Renames, story changes and adapter refreshes leave the count alone.
 */
package wp.wattpad.profile;

import android.widget.TextView;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

class ReadingListsCountListener
    implements wp.wattpad.readinglist.ReadingListManager.ListChangeListener
{

    ReadingListsCountListener(ProfileActivity profileActivity, TextView countTextView, TextView titleTextView)
    {
        activity = profileActivity;
        countView = countTextView;
        titleView = titleTextView;
    }

    @Override
    public void onListInserted(ReadingList readingList)
    {
        // Skipped once the activity is no longer alive, or while no user is loaded.
        if (activity.isActivityAlive() && activity.user != null)
        {
            activity.user.setNumLists(activity.user.getNumLists() + 1);
            countView.setText(UiHelper.formatCount(activity.user.getNumLists()));
            titleView.setText(activity.getResources().getQuantityString(R.plurals.reading_lists, activity.user.getNumLists()));
        }
    }

    @Override
    public void onListRemoved(String listId)
    {
        // The count does not go below 0 here: a removal reported when the count is already 0 is
        // ignored.
        if (activity.isActivityAlive() && activity.user != null && activity.user.getNumLists() > 0)
        {
            activity.user.setNumLists(activity.user.getNumLists() - 1);
            countView.setText(UiHelper.formatCount(activity.user.getNumLists()));
            titleView.setText(activity.getResources().getQuantityString(R.plurals.reading_lists, activity.user.getNumLists()));
        }
    }

    @Override
    public void onStoryStateChanged(int state, String listId, Story story)
    {
    }

    @Override
    public void onListRenamed(String listId, String newName)
    {
    }

    @Override
    public void onAdapterRefreshed()
    {
    }

    final ProfileActivity activity;
    final TextView countView;
    final TextView titleView;
}
