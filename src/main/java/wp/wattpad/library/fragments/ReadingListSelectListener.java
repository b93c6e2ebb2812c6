/*
 * Turns the tapped row of the reading-list dialog into an add. The row index picks both the name
 * written to the log and the list whose id is sent to the fragment, so listNames and readingLists
 * must be in the same order.
 */
package wp.wattpad.library.fragments;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Adds the chosen stories to the reading list picked in the dialog.
 */
class ReadingListSelectListener implements DialogInterface.OnClickListener {
    final StoryCollectionFragment fragment;
    final String tag;
    final String[] listNames;
    final List<ReadingList> readingLists;
    final List<String> storyIds;

    ReadingListSelectListener(StoryCollectionFragment fragment, String tag, String[] listNames, List<ReadingList> readingLists, List<String> storyIds) {
        this.fragment = fragment;
        this.tag = tag;
        this.listNames = listNames;
        this.readingLists = readingLists;
        this.storyIds = storyIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log(tag, LogCategory.USER_INTERACTION, "User added " + storyIds.size() + " stories to reading list " + listNames[which]);
        // A new list holding the same ids is passed, so later changes to the held storyIds list do
        // not reach the fragment's add.
        fragment.addStoriesToList(new ArrayList<>(storyIds), readingLists.get(which).getId());
        dialog.dismiss();
    }
}
