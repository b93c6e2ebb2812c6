/*
 * Reports the outcome of adding one story to one reading list, as started by
 * SaveListChangesCallable. On success it shows a toast and tells the ReadingListManager that a
 * STORY_ADDED change happened, using the callable's story id and this list item's id. On failure
 * it logs the returned message and shows it in a long toast.
 */
package wp.wattpad.discover.storyinfo;

import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment.ListItem;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.TextCallback;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public final class AddToReadingListCallback implements TextCallback {
   final SaveListChangesCallable callable;
   final ListItem list;

   @Override
   public void onSuccess(CharSequence message) {
      ToastUtils.showToast(R.string.added_to_reading_list);
      StoryInfoInteractor.getReadingListManager(this.callable.interactor).notifyListChanged(ReadingListManager.ListChange.STORY_ADDED, this.callable.story.getId(), this.list.getId());
   }

   @Override
   public void onFailure(CharSequence message) {
      Logger.log(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "User failed to add to reading list: " + message);
      ToastUtils.showLongToast(message);
   }

   AddToReadingListCallback(SaveListChangesCallable callable, ListItem list) {
      this.callable = callable;
      this.list = list;
   }
}
