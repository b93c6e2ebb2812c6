/*
 * Compares each item from the add-story dialog with its initial checked state and applies only the
 * differences. The "1337" and "1339" ids go through the library manager, and every other id is
 * treated as a reading list and goes through the reading list manager with one callback per list.
 * It returns a ListChangesResult, which ListChangesConsumer turns into view callbacks.
 */
package wp.wattpad.discover.storyinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment.ListItem;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.TextCallback;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

final class SaveListChangesCallable<V> implements Callable {
   final StoryInfoInteractor interactor;
   final List lists;
   final Story story;

   @Override
   public Object call() {
      // Ids are recorded as soon as each request is issued, before its callback reports success or
      // failure, so the result reflects what the user asked for.
      List<String> addedListIds = new ArrayList<>();
      List<String> removedListIds = new ArrayList<>();
      boolean inLibrary = false;
      // Both stay false when the list holds no "1337" entry.
      boolean wasInLibrary = false;

      for (ListItem item : (List<ListItem>) this.lists) {
         // "1337" is the library entry; it goes through the library manager instead of the reading lists
         if ("1337".equals(item.getId())) {
            if (!item.isInitiallyChecked() && item.isChecked()) {
               Logger.log(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "Adding story " + this.story.getId() + " to library.");
               // The library manager tells the server, or queues that for a later sync when offline.
               StoryInfoInteractor.getLibraryManager(this.interactor).addStoryToLibrary(this.story, false, true, null);
               StoryInfoInteractor.onStoryAdded(this.interactor, this.story);
               inLibrary = true;
            } else if (item.isInitiallyChecked() && !item.isChecked()) {
               Logger.log(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "Removing story " + this.story.getId() + " from library.");
               StoryInfoInteractor.getLibraryManager(this.interactor).removeStoryFromLibrary(this.story.getId(), true, true);
               inLibrary = false;
            } else {
               // With no change to the library entry, the story's membership is whatever it was
               // when the dialog opened.
               inLibrary = item.isInitiallyChecked();
            }

            wasInLibrary = item.isInitiallyChecked();
         } else if ("1339".equals(item.getId())) {
            // For the "1339" entry, a new check adds the story with addStory and counts it as in
            // the library. A removed check calls removeOfflineStory with its errors swallowed, and
            // an unchanged check does nothing.
            if (item.isInitiallyChecked() || !item.isChecked()) {
               if (item.isInitiallyChecked() && !item.isChecked()) {
                  StoryInfoInteractor.getLibraryManager(this.interactor).removeOfflineStory(this.story).onErrorComplete().subscribe();
               }
            } else {
               StoryInfoInteractor.getLibraryManager(this.interactor).addStory(this.story).subscribe((Action) StoryAddedAction.INSTANCE, (Consumer) new StoryAddErrorConsumer(this));
               StoryInfoInteractor.onStoryAdded(this.interactor, this.story);
               inLibrary = true;
            }
         } else if (!item.isInitiallyChecked() && item.isChecked()) {
            Logger.log(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "Adding story: " + this.story.getId() + " to list: " + item.getId());
            StoryInfoInteractor.getReadingListManager(this.interactor).addStoryToList(this.story, item.getId(), false, (TextCallback) new AddToReadingListCallback(this, item));
            String listId = item.getId();
            addedListIds.add(listId);
         } else if (item.isInitiallyChecked() && !item.isChecked()) {
            Logger.log(StoryInfoLogging.getLogTag(), LogCategory.OTHER, "Removing story: " + this.story.getId() + " from list: " + item.getId());
            StoryInfoInteractor.getReadingListManager(this.interactor).removeStoryFromList(this.story, item.getId(), false, (TextCallback) new RemoveFromReadingListCallback(this, item));
            String listId = item.getId();
            removedListIds.add(listId);
         }
      }

      return new ListChangesResult(inLibrary, wasInLibrary, addedListIds, removedListIds);
   }

   SaveListChangesCallable(StoryInfoInteractor interactor, List lists, Story story) {
      this.interactor = interactor;
      this.lists = lists;
      this.story = story;
   }
}
