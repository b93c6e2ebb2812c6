package wp.wattpad.profile;

import java.util.Collections;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;

/**
 * Keeps reading-list rows in step on one's own profile. Rows are matched by the id passed as the
 * third ProfileSection argument.
 */
class AboutReadingListListener implements ReadingListManager.ListChangeListener {

    final AboutFragment fragment;

    AboutReadingListListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onStoryStateChanged(int action, String readingListId, Story story) {
        if (this.fragment.adapter != null && readingListId != null) {
            // action is the ListChange's ordinal plus one. Cases 1 and 2 change the story count by
            // one, case 3 refreshes the row, and any other case does nothing.
            switch (action) {
                case 1:
                    this.fragment.adapter.incrementCount(readingListId, 1);
                    return;
                case 2:
                    this.fragment.adapter.decrementCount(readingListId, 1);
                    return;
                case 3:
                    this.fragment.adapter.refreshItemsByUsername(readingListId);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onListInserted(ReadingList readingList) {
        if (this.fragment.adapter != null && readingList != null) {
            // Appended with refreshing false, so the existing rows stay.
            this.fragment.adapter.addItems(Collections.singletonList(new ProfileSection(readingList.getOwner(), ProfileSection.SectionType.READING_LIST, readingList.getId(), readingList.getName(), readingList.getNumStories())), false);
        }
    }

    @Override
    public void onListRenamed(String readingListId, String newName) {
        if (this.fragment.adapter != null && readingListId != null && newName != null) {
            this.fragment.adapter.updateItemValue(readingListId, newName);
        }
    }

    @Override
    public void onListRemoved(String readingListId) {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.removeItemByUsername(readingListId);
        }
    }

    @Override
    public void onAdapterRefreshed() {
        AboutFragment.refreshItemsOf(this.fragment, true);
    }
}
