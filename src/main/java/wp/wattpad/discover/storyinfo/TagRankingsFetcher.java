/*
 * Provides tag rankings for a story as a Single that runs TagRankingsCallable on the io scheduler
 * and delivers on the ui scheduler. ConnectionUtils and both schedulers are injected, the
 * schedulers under the names io and ui.
 */
package wp.wattpad.discover.storyinfo;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Named;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.util.network.connection.ConnectionUtils;

public final class TagRankingsFetcher {
   private final ConnectionUtils connectionUtils;
   private final Scheduler ioScheduler;
   private final Scheduler uiScheduler;

   @Inject
   public TagRankingsFetcher(ConnectionUtils connectionUtils, @Named("io") Scheduler ioScheduler, @Named("ui") Scheduler uiScheduler) {
      this.connectionUtils = connectionUtils;
      this.ioScheduler = ioScheduler;
      this.uiScheduler = uiScheduler;
   }

   // Gives TagRankingsCallable access to the connection utils.
   public static final ConnectionUtils getConnectionUtils(TagRankingsFetcher fetcher) {
      return fetcher.connectionUtils;
   }

   public final Single<List<TagRanking>> getTagRankings(String storyId) {
      // Nothing is requested until the Single is subscribed, and each subscription runs the
      // callable again.
      Single single = Single.fromCallable((Callable) (new TagRankingsCallable(this, storyId))).subscribeOn(this.ioScheduler).observeOn(this.uiScheduler);
      return single;
   }
}
