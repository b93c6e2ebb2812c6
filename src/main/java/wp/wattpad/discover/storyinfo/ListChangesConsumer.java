/*
 * Turns the ListChangesResult built by SaveListChangesCallable into calls on an AddStoryListener.
 * The listener is held weakly so a closed screen is not kept alive. Library changes are reported
 * only as transitions, and list changes only when there are ids to report.
 */
package wp.wattpad.discover.storyinfo;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.functions.Consumer;
import wp.wattpad.internal.model.stories.Story;

final class ListChangesConsumer<T> implements Consumer {
   final WeakReference viewReference;
   final Story story;

   @Override
   public void accept(Object o) {
      ListChangesResult result = (ListChangesResult) o;
      boolean inLibrary = result.isInLibrary();
      boolean wasInLibrary = result.wasInLibrary();
      List<String> addedListIds = result.getAddedListIds();
      List<String> removedListIds = result.getRemovedListIds();
      // If the listener has been collected, the result is dropped and no callback runs.
      AddStoryListener view = (AddStoryListener) this.viewReference.get();
      if (view != null) {
         // Unchanged membership, such as false both before and after, fires neither library
         // callback.
         if (!wasInLibrary && inLibrary) {
            view.onStoryAddedToLibrary(this.story.getId());
         } else if (wasInLibrary && !inLibrary) {
            view.onStoryRemovedFromLibrary(this.story.getId());
         }

         if (!addedListIds.isEmpty()) {
            view.onStoryAddedToLists(this.story.getId(), addedListIds);
         }

         if (!removedListIds.isEmpty()) {
            view.onStoryRemovedFromLists(this.story.getId(), removedListIds);
         }
      }
   }

   ListChangesConsumer(WeakReference viewReference, Story story) {
      this.viewReference = viewReference;
      this.story = story;
   }
}
