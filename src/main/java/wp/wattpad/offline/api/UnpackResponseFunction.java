package wp.wattpad.offline.api;

import io.b.record_;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.epic;

import wp.wattpad.offline.OfflineFeatureConfig;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Unpacks the ready parts of an [OfflinePackageResponse] and retries the pending ones after its interval
 */
final class UnpackResponseFunction<T, R> implements io.b.d.description {
    final OfflinePackageDownloader downloader;
    final int retryCount;
    final String storyId;

    UnpackResponseFunction(OfflinePackageDownloader downloader, int i, String str) {
        this.downloader = downloader;
        this.retryCount = i;
        this.storyId = str;
    }

     @Override
     public Object apply(Object obj) {
        OfflinePackageResponse response = (OfflinePackageResponse) obj;
        b.e.b.fable.b(response, "<name for destructuring parameter 0>");
         List ready = response.getReady();
         List pending = response.getPending();
         long interval = response.getInterval();
          StringBuilder stringBuilder = new StringBuilder();
         stringBuilder.append("Fetched ");
         // Example log: "Fetched 2 ready, 1 pending, retry=30".
         stringBuilder.append(ready.size());
         stringBuilder.append(" ready, ");
         stringBuilder.append(pending.size());
         stringBuilder.append(" pending, retry=");
         stringBuilder.append(interval);
         Logger.log(OfflineLog.getLogTag(), LogCategory.OTHER, stringBuilder.toString());
            final List collection = new ArrayList<Object>();
                // Ready parts are downloaded only when comments are enabled. Otherwise they are
                // skipped and the list may hold only the retry, or nothing.
                if (OfflinePackageDownloader.getConfig(this.downloader).isFeatureEnabled(OfflineFeatureConfig.Feature.STORY_COMMENTS)) {
            for (OfflinePackageLocations locations : (List<OfflinePackageLocations>) ready) {
                 String partId = locations.getPartId();
                 epic comments = locations.getComments();
                io.b.anecdote completable = OfflinePackageDownloader.getCommentsUnpacker(this.downloader).downloadComments(partId, comments).b(OfflinePackageDownloader.getIoScheduler(this.downloader));
                b.e.b.fable.a(completable, "commentsUnpacker.unpack(\u2026.subscribeOn(ioScheduler)");
                collection.add((Object)completable);
            }
         }
                // A retry needs pending parts and a count above 1. The pending IDs become the new
                // part set, and the count drops by one per level, so 3 allows two more fetches.
                if (!((Collection)pending).isEmpty() && this.retryCount > 1) {
            io.b.anecdote completable = this.downloader.downloadPackage(this.storyId, b.a.drama.f((Iterable) pending), this.retryCount - 1);
            // The interval is read as seconds, so an interval of 30 starts the re-fetch 30 s later
            // on delayScheduler.
            TimeUnit timeUnit = TimeUnit.SECONDS;
            record_ delayScheduler = OfflinePackageDownloader.getDelayScheduler(this.downloader);
            io.b.e.b.anecdote.a(timeUnit, "unit is null");
            io.b.e.b.anecdote.a(delayScheduler, "scheduler is null");
            // Retry the pending parts after the interval given by the response
            io.b.e.e.a.anecdote delayed = new io.b.e.e.a.anecdote(completable, interval, timeUnit, delayScheduler, false);
            completable = io.b.g.adventure.a(delayed);
            // Like the comment downloads, the delayed retry is subscribed on ioScheduler.
            io.b.anecdote subscribed = completable.b(OfflinePackageDownloader.getIoScheduler(this.downloader));
            collection.add((Object)subscribed);
            }
         // The comment downloads and the optional retry are combined into the single returned
         // result.
         return io.b.anecdote.a((org.b.adventure) io.b.description.a((Iterable)(List)collection), 3);
    }
}
