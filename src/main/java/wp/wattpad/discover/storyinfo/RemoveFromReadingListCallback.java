/*
 * Handles the reply to removing the callable's story from one reading list: success tells the
 * interactor's reading list manager of a STORY_REMOVED change for that story and list, while
 * failure logs the message and shows it as a long toast.
 */
package wp.wattpad.discover.storyinfo;

import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment.ListItem;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.TextCallback;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Reports the outcome of one remove-from-list request started by SaveListChangesCallable.
 */
final class RemoveFromReadingListCallback implements TextCallback {
    final SaveListChangesCallable callable;
    final ListItem list;

    RemoveFromReadingListCallback(SaveListChangesCallable callable, ListItem list) {
        this.callable = callable;
        this.list = list;
    }

    @Override
    public void onSuccess(CharSequence message) {
        // Success shows nothing to the reader; only the manager learns of the change.
        StoryInfoInteractor.getReadingListManager(callable.interactor).notifyListChanged(ReadingListManager.ListChange.STORY_REMOVED, callable.story.getId(), list.getId());
    }

    @Override
    public void onFailure(CharSequence message) {
        // On failure the manager is not told, so the list is not marked as changed.
        Logger.log(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "User failed to remove from reading list: " + message);
        ToastUtils.showLongToast(message);
    }
}
