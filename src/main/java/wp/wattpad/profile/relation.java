package wp.wattpad.profile;

import android.widget.TextView;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

/**
 * Keeps the header reading-lists count and its plural label in step with reading-list create and
 * delete events.
 */
class relation
    implements wp.wattpad.readinglist.book.fable
{

    relation(ProfileActivity profileActivity, TextView countTextView, TextView titleTextView)
    {
        activity = profileActivity;
        countView = countTextView;
        titleView = titleTextView;
    }

    @Override
    public void onReadingListCreated(ReadingList readingList)
    {
        // Nothing happens once the activity is gone or while the user is not loaded.
        if (activity.isActivityAlive() && activity.user != null)
        {
            activity.user.setNumReadingLists(activity.user.getNumReadingLists() + 1);
            countView.setText(UiHelper.formatCount(activity.user.getNumReadingLists()));
            titleView.setText(activity.getResources().getQuantityString(R.plurals.reading_lists, activity.user.getNumReadingLists()));
        }
    }

    @Override
    public void onReadingListDeleted(String s)
    {
        // A delete never takes the count below zero. At zero the callback does nothing.
        if (activity.isActivityAlive() && activity.user != null && activity.user.getNumReadingLists() > 0)
        {
            activity.user.setNumReadingLists(activity.user.getNumReadingLists() - 1);
            countView.setText(UiHelper.formatCount(activity.user.getNumReadingLists()));
            titleView.setText(activity.getResources().getQuantityString(R.plurals.reading_lists, activity.user.getNumReadingLists()));
        }
    }

    /**
     * Story updates, renames and list loads don't change the count, so these callbacks are empty.
     */
    @Override
    public void onReadingListStoryUpdated(int i, String s, Story story)
    {
    }

    @Override
    public void onReadingListRenamed(String s, String s1)
    {
    }

    @Override
    public void onReadingListsLoaded()
    {
    }

    final ProfileActivity activity;
    final TextView countView;
    final TextView titleView;
}
