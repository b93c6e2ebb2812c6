/*
 * Writes a log line naming the story and the requested part IDs; it is used as a doOnSubscribe
 * hook, so it runs once per subscription to the fetch, before the request starts.
 */
package wp.wattpad.offline.api;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Set;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Logs the fetch of an offline package when it is subscribed to
 */
final class FetchLoggingConsumer implements Consumer<Disposable> {
    final String storyId;
    final Set partIds;

    FetchLoggingConsumer(String str, Set set) {
        this.storyId = str;
        this.partIds = set;
    }

     @Override
     public void accept(Disposable obj) {
         // The disposable is unused; only the subscription event matters.
         Disposable disposable = obj;
        Logger.log(OfflineLog.getLogTag(), LogCategory.OTHER, "Fetching offline packages for " + this.storyId + " with " + this.partIds);
    }
}
