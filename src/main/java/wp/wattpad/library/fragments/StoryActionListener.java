/*
 * Carries out one long-press action for a single story. The tapped row indexes into actions, the
 * choice is logged and the dialog is dismissed. The fragment then gets the first chance through
 * canPerformAction, and the switch acts only when that returns false. Removing, archiving,
 * unarchiving, deleting and offline removal go through the app component's managers, while
 * reading, info, sharing, downloading and reading-list choices go back through the fragment.
 */
package wp.wattpad.library.fragments;

import android.content.DialogInterface;

import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import io.reactivex.schedulers.Schedulers;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Runs the action picked in a story's long-press dialog, unless the tab performs it itself. The
 * titles shown line up index for index with the actions.
 */
class StoryActionListener implements DialogInterface.OnClickListener {
    final StoryCollectionFragment fragment;
    final StoryItem item;
    final List<StoryCollectionFragment.StoryAction> actions;

    StoryActionListener(StoryCollectionFragment fragment, StoryItem item, List<StoryCollectionFragment.StoryAction> actions) {
        this.fragment = fragment;
        this.item = item;
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StoryCollectionFragment.StoryAction action = actions.get(which);
        Logger.log(StoryCollectionFragment.logTag, LogCategory.USER_INTERACTION, "User chose " + action + " for story " + item.getId());
        // The dialog is closed before any branch runs, so it is gone even when the fragment takes
        // the action itself.
        dialog.dismiss();
        // A tab that handles the action itself says so; the rest are handled here.
        if (fragment.canPerformAction(item, action)) {
            return;
        }
        // The one id is wrapped once here for the managers and the dialog that take a list; the
        // singleton list cannot be changed.
        List<String> ids = Collections.singletonList(item.getId());
        switch (action) {
            case READ:
                fragment.openStoryItem(item);
                break;
            case STORY_INFO:
                fragment.startActivity(StoryInfoIntentBuilder.forStory(fragment.getActivity(), item.getId()).build());
                break;
            case SHARE:
                fragment.openStoryItemDialog(item, ShareAction.ShareStoryViaLibraryOrArchiveLongPress);
                break;
            case REMOVE:
                AppState.getAppComponent().libraryManager().removeStoryFromLibrary(item.getId(), true, true);
                break;
            case ARCHIVE:
                // No callback is given, so the outcome of the archive call is not reported here.
                AppState.getAppComponent().archiveManager().archiveStories(ids, null);
                break;
            case UNARCHIVE:
                AppState.getAppComponent().archiveManager().unarchiveStories(ids, null);
                break;
            case REMOVE_ARCHIVE:
                AppState.getAppComponent().archiveManager().deleteStories(ids);
                break;
            case ADD_TO_READING_LIST:
                fragment.showReadingListDialog(ids);
                break;
            case DOWNLOAD_FOR_OFFLINE:
                // Offered in the library only.
                fragment.storyRepository.fetchStory(item.getId(), new StoryDownloadCallback((LibraryFragment) fragment));
                break;
            case REMOVE_FROM_OFFLINE:
                // The story is read from the repository first; when it is not found, nothing is
                // removed and no message is shown.
                Story story = fragment.storyRepository.getStoryById(item.getId());
                if (story != null) {
                    // The removal runs on the io scheduler. Success does nothing, and an error is
                    // shown as a long toast with its message.
                    AppState.getAppComponent().libraryManager().removeOfflineStory(story)
                            .subscribeOn(Schedulers.io())
                            .subscribe(() -> { }, error -> ToastUtils.showLongToast(error.getMessage()));
                }
                break;
            // Any other action is ignored.
            default:
                break;
        }
    }
}
