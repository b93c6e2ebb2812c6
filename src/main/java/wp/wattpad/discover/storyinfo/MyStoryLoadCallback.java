/*
 * Finishes a MyStory load started by MyStoryLoadRunnable and reports it through that runnable's
 * StoryInfoLoader.StoryListener. A loaded story gets the logged-in account's name and id when
 * those are blank, and it gets a part count. The listener hears about library membership on the UI
 * thread once the moderation lookup for the story id settles. Load errors go to a
 * StoryErrorRunnable on the UI thread.
 */
package wp.wattpad.discover.storyinfo;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.threading.ThreadUtils;

class MyStoryLoadCallback implements BaseStoryService.StoryListener<MyStory> {
   final MyStoryLoadRunnable loadRunnable;

   MyStoryLoadCallback(MyStoryLoadRunnable loadRunnable) {
      this.loadRunnable = loadRunnable;
   }

   private static void notifyListener(StoryInfoLoader.StoryListener listener, MyStory story, Boolean underModeration) {
      // The second argument is whether the story is in the library, not its moderation status.
      boolean inLibrary = AppState.getAppComponent().libraryManager().isStoryInLibrary(story.getId());
      ThreadUtils.runOnUiThread(() -> listener.onLibraryChanged(story, inLibrary));
   }

   @Override
   public void onStory(MyStory story) {
      if (TextUtils.isEmpty(story.getUsername())) {
         story.setUsername(AppState.getAppComponent().accountManager().getLoginUserName());
      }

      if (TextUtils.isEmpty(story.getUserId())) {
         story.setUserId(AccountManager.getUserId());
      }

      // The part count comes from the loaded parts list, so a story with three parts gets 3.
      story.setNumParts(story.getParts().size());
      CategoryManager.getCategoryById(story.getDetails().getCategory());
      // A failed lookup becomes false, so the listener is still notified when the lookup errors.
      Single<Boolean> single = StoryInfoLoader.fetchModerationStatus(this.loadRunnable.storyId).onErrorReturnItem(Boolean.valueOf(false));
      StoryInfoLoader.StoryListener listener = this.loadRunnable.listener;
      single.subscribe((Consumer<Boolean>) underModeration -> notifyListener(listener, story, underModeration));
   }

   @Override
   public void onStoryError(String storyId, String message) {
      ThreadUtils.runOnUiThread(new StoryErrorRunnable(this, message, storyId));
   }
}
