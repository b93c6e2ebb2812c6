/*
 * Created once per story by AddToReadingListTask. On success it shows a toast and tells the
 * fragment's reading list store that this story was added to the task's list. On failure it only
 * shows the message, so no change is announced.
 */
package wp.wattpad.library.fragments;

import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.TextCallback;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * Reports the outcome of adding one library story to a reading list.
 */
class AddToReadingListCallback implements TextCallback {
    final AddToReadingListTask task;
    final String storyId;

    AddToReadingListCallback(AddToReadingListTask task, String storyId) {
        this.task = task;
        this.storyId = storyId;
    }

    @Override
    public void onSuccess(CharSequence message) {
        ToastUtils.showToast(R.string.added_to_reading_list);
        task.fragment.readingListStore.notifyListChanged(ReadingListManager.ListChange.STORY_ADDED, storyId, task.readingListId);
    }

    @Override
    public void onFailure(CharSequence message) {
        ToastUtils.showLongToast(message);
    }
}
