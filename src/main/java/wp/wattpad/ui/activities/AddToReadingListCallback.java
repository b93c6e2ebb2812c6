/*
 * Reacts to the outcome of adding one story to a reading list. On success it shows a confirmation
 * toast and records an ADD_STORY action through the activity's reading list manager. On failure it
 * only writes an info log.
 */
package wp.wattpad.ui.activities;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.TextCallback;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class AddToReadingListCallback implements TextCallback {

    final AddStoryHandler handler;

    final Story story;

    AddToReadingListCallback(AddStoryHandler handler, Story story) {
        this.handler = handler;
        this.story = story;
    }

    @Override
    public void onSuccess(CharSequence readingListName) {
        ToastUtils.showToast(R.string.added_to_reading_list);
        // The action is recorded against the activity's current reading list id, reached through
        // the handler. The readingListName passed in is not used.
        this.handler.activity.readingListManager.logAction(wp.wattpad.readinglist.book.ReadingListAction.ADD_STORY, this.story.getId(), this.handler.activity.readingListId);
    }

    @Override
    public void onFailure(CharSequence error) {
        String str = LibraryStorySelectionActivity.LOG_TAG;
        Logger.info(str, LogCategory.OTHER, "User failed to add to reading list: " + error);
    }
}
