/*
 * Turns one fetched package response into the work it implies: a comments download for each ready
 * part when comments are enabled, plus a delayed recursive fetch of the pending parts while
 * retries remain. All of it is merged into one Completable, so the caller sees completion only
 * when every download and retry has finished.
 */
package wp.wattpad.offline.api;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import wp.wattpad.offline.OfflineConfiguration;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Unpacks the ready parts of an [OfflinePackageResponse] and retries the pending ones after its interval
 */
final class UnpackResponseFunction implements Function<OfflinePackageResponse, Completable> {
    final OfflinePackageDownloader downloader;
    /**
     * Fetches still allowed for this story, counting the one that produced this response; a retry
     * needs it to be above 1.
     */
    final int retryCount;
    final String storyId;

    UnpackResponseFunction(OfflinePackageDownloader downloader, int maxRetries, String str) {
        this.downloader = downloader;
        this.retryCount = maxRetries;
        this.storyId = str;
    }

     @Override
     public Completable apply(OfflinePackageResponse packageResponse) {
        OfflinePackageResponse response = packageResponse;
        Intrinsics.checkParameterIsNotNull(response, "<name for destructuring parameter 0>");
         List ready = response.getReady();
         List pending = response.getPending();
         long interval = response.getInterval();
          StringBuilder stringBuilder = new StringBuilder();
         stringBuilder.append("Fetched ");
         stringBuilder.append(ready.size());
         stringBuilder.append(" ready, ");
         stringBuilder.append(pending.size());
         stringBuilder.append(" pending, retry=");
         stringBuilder.append(interval);
         Logger.log(OfflineLog.getLogTag(), LogCategory.OTHER, stringBuilder.toString());
            final List collection = new ArrayList<Object>();
                if (OfflinePackageDownloader.getConfig(this.downloader).isFeatureEnabled(OfflineConfiguration.OfflineFeature.STORY_COMMENTS)) {
            for (OfflinePackageLocations locations : (List<OfflinePackageLocations>) ready) {
                 String partId = locations.getPartId();
                 HttpUrl comments = locations.getComments();
                // Each download is built lazily and scheduled on the io scheduler when the merge
                // subscribes to it.
                Completable completable = OfflinePackageDownloader.getCommentsUnpacker(this.downloader).downloadComments(partId, comments).subscribeOn(OfflinePackageDownloader.getIoScheduler(this.downloader));
                Intrinsics.checkExpressionValueIsNotNull(completable, "commentsUnpacker.unpack(\u2026.subscribeOn(ioScheduler)");
                collection.add((Object)completable);
            }
         }
                // Example with retryCount 3: pending parts cause a fetch with 2, then 2 allows one
                // with 1, and at 1 any still-pending parts get no further request.
                if (!((Collection)pending).isEmpty() && this.retryCount > 1) {
            // downloadPackage only builds the chain here; the fetch begins after the timer fires,
            // and it returns an empty Completable if both features are off by then.
            Completable completable = this.downloader.downloadPackage(this.storyId, CollectionsKt.toSet((Iterable<String>) pending), this.retryCount - 1);
            TimeUnit timeUnit = TimeUnit.SECONDS;
            Scheduler delayScheduler = OfflinePackageDownloader.getDelayScheduler(this.downloader);
            // Retry the pending parts after the interval given by the response
            completable = Completable.timer(interval, timeUnit, delayScheduler).andThen(completable);
            Completable subscribed = completable.subscribeOn(OfflinePackageDownloader.getIoScheduler(this.downloader));
            collection.add((Object)subscribed);
            }
         // At most three sources run at once, taken in list order; the retry is last, so with many
         // ready parts its timer starts only once earlier downloads free a slot. An empty list
         // completes at once, and the first error fails the whole merge.
         return Completable.merge(Flowable.fromIterable((List<Completable>) collection), 3);
    }
}
