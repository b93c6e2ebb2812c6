/*
 * Opens ReadingListStoriesActivity for the section of a carousel row, using the holder's context.
 * The ReadingList it passes is built fresh on each tap from the section's URL and description.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;

/**
 * Opens the reading list of a carousel row with all its stories.
 */
class ReadingListClickListener implements View.OnClickListener {
    final ReadingListViewHolder holder;
    final ProfileSection section;

    ReadingListClickListener(ReadingListViewHolder holder, ProfileSection section) {
        this.holder = holder;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        holder.context.startActivity(ReadingListStoriesActivity.newIntent(holder.context, new ReadingList(section.getUrl(), section.getDescription())));
    }
}
