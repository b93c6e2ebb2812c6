/*
 * Applies the choice from a move-to dialog. The tapped index picks a list name from
 * movableReadingLists, and that name is matched against the reading list objects. The selected
 * stories are moved to the matching list, and then edit mode ends.
 */
package wp.wattpad.ui.activities;

import android.content.DialogInterface;

import java.util.List;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class MoveStoriesClickListener implements DialogInterface.OnClickListener {

    final ReadingListStoriesActivity activity;

    final List<ReadingList> readingLists;

    final List selectedStories;
    /**
     * Names shown in the dialog. The which index from the click is used directly as an index into
     * this array.
     */
    final String[] movableReadingLists;

    /**
     * The names and the list objects arrive separately and are linked only by name, not by
     * position.
     */
    MoveStoriesClickListener(ReadingListStoriesActivity activity, String[] movableReadingLists, List<ReadingList> list, List list2) {
        this.activity = activity;
        this.movableReadingLists = movableReadingLists;
        this.readingLists = list;
        this.selectedStories = list2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String selectedListName = this.movableReadingLists[which];
        String str = ReadingListStoriesActivity.LOG_TAG;
        Logger.event(str, LogCategory.USER_INTERACTION, "User clicked moved selected stories to " + selectedListName);
        // Lists are matched by display name, not id. The loop stops at the first match, so only
        // one list with that name gets the move.
        for (ReadingList readingList : this.readingLists) {
            if (readingList.getName().equals(selectedListName)) {
                this.activity.moveStoriesToReadingList(this.selectedStories, readingList.getId());
                // Edit mode ends only when a match is found. If no list has that name, nothing
                // moves.
                this.activity.finishEditMode();
                break;
            }
        }
    }
}
