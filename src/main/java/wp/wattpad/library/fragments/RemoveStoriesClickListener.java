/*
 * Confirms a delete from the archive. It logs how many stories were chosen, asks the fragment to
 * delete them, and then empties the active adapter's items.
 */
package wp.wattpad.library.fragments;

import android.content.DialogInterface;

import java.util.List;

import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * "Yes" in the remove dialog: the stories are deleted from the archive.
 */
class RemoveStoriesClickListener implements DialogInterface.OnClickListener {
    final ArchiveFragment fragment;
    final String tag;
    final List<BaseStoryAdapter.StoryItem> stories;

    RemoveStoriesClickListener(ArchiveFragment fragment, String tag, List<BaseStoryAdapter.StoryItem> stories) {
        this.fragment = fragment;
        this.tag = tag;
        this.stories = stories;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log(tag, LogCategory.USER_INTERACTION, "User deleted " + stories.size() + " stories from the archive");
        fragment.deleteStories(stories);
        // Runs right after the delete call returns, so the active adapter is emptied without
        // checking any result.
        fragment.getActiveAdapter().clearItems();
    }
}
