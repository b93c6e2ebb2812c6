/*
 * Confirms moving archived stories back to the library. It logs how many were chosen, asks the
 * fragment to move them with a fixed second argument, and then empties the active adapter.
 */
package wp.wattpad.library.fragments;

import android.content.DialogInterface;

import java.util.List;

import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * "Yes" in the unarchive dialog: the selected stories go back to the library.
 */
class UnarchiveStoriesClickListener implements DialogInterface.OnClickListener {
    final ArchiveFragment fragment;
    final String tag;
    final List<BaseStoryAdapter.StoryItem> stories;

    UnarchiveStoriesClickListener(ArchiveFragment fragment, String tag, List<BaseStoryAdapter.StoryItem> stories) {
        this.fragment = fragment;
        this.tag = tag;
        this.stories = stories;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log(tag, LogCategory.USER_INTERACTION, "User moved " + stories.size() + " stories to the library");
        fragment.moveStoriesToLibrary(stories, "1337");
        // The adapter is emptied right after the move call, without checking any result.
        fragment.getActiveAdapter().clearItems();
    }
}
