/*
 * Static entry points that start story, my-story and recommendation loads through
 * ThreadUtils.execute and return at once. It also holds the moderation lookup that
 * MyStoryLoadCallback waits on, with results cached per story id.
 */
package wp.wattpad.discover.storyinfo;

import android.util.LruCache;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.create.moderation.ModerationHistory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.threading.ThreadUtils;

public class StoryInfoLoader {
   /**
    * Holds up to 20 story ids with their moderation flag, evicting the least recently used. Only
    * successful lookups are stored, so a failed lookup is retried next time.
    */
   static LruCache<String, Boolean> moderationCache = new LruCache<>(20);

   public static void loadMyStory(String storyId, StoryInfoLoader.StoryListener listener) {
      ThreadUtils.execute(new MyStoryLoadRunnable(storyId, listener));
   }

   private static void cacheModerationStatus(String storyId, Boolean underModeration) {
      moderationCache.put(storyId, underModeration);
   }

   public static void loadStory(String storyId, StoryInfoLoader.StoryListener listener) {
      ThreadUtils.execute(new StoryLoadRunnable(listener, storyId));
   }

   public static void loadRecommendedStories(String storyId, StoryInfoLoader.RecommendedStoriesListener listener) {
      ThreadUtils.execute(new StoryListFetcher(storyId, listener));
   }

   /**
    * With the feature off, this gives false without a lookup, and a cached flag is replayed on the
    * UI scheduler. Otherwise the repository result is mapped and cached, and it is observed
    * wherever the repository emits, since that path applies no observeOn.
    */
   static Single<Boolean> fetchModerationStatus(String storyId) {
      AppComponent appComponent = AppState.getAppComponent();
      Single<Boolean> single;
      if (!appComponent.featuresManager().isEnabled(WpFeaturesManager.Feature.IMAGE_MODERATION_FLOW)) {
         single = Single.just(Boolean.valueOf(false)).observeOn(appComponent.uiScheduler());
      } else {
         Boolean cached = moderationCache.get(storyId);
         single = cached != null ? Single.just(cached).observeOn(appComponent.uiScheduler())
               : appComponent.imageModerationRepository().fetchModerationHistory(storyId)
               .map((Function<ModerationHistory, Boolean>) ModerationHistory::isUnderModeration)
               .doOnSuccess(underModeration -> cacheModerationStatus(storyId, underModeration));
      }
      return single;
   }

   public interface RecommendedStoriesListener {
      void onNoStories(String storyId);

      void onStoriesLoaded(String storyId, List<Story> stories);
   }

   public interface StoryListener {
      void onError(String error);

      void onListChanged(String storyId, String listId);

      void onLibraryChanged(Story story, boolean inLibrary);
   }
}
