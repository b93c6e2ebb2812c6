/*
 * Deletes the cached comments of a set of parts, one part after another, blocking the running
 * thread until all are done.
 */
package wp.wattpad.offline.api;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Deletes the cached comments of every part, one part at a time
 */
final class DeletePartsAction implements Action {
     final OfflinePackageDownloader owner;
     final Set partIds;

     DeletePartsAction(OfflinePackageDownloader downloader, Set set) {
         this.owner = downloader;
         this.partIds = set;
     }

     @Override
     public final void run() {
          Iterable<String> iterable = (Iterable<String>) this.partIds;
         Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

          // Only builds the Completables here; nothing is deleted until the merge below subscribes
          // to them.
          for (String partId : iterable) {

             Completable completable = OfflinePackageDownloader.getCommentsUnpacker(this.owner).deleteCachedComments(partId);
             arrayList.add(completable);
         }
         // Max concurrency 1 runs the deletions in the set's iteration order, each starting after
         // the last completes; blockingAwait rethrows the first error, which fails the action and
         // leaves the remaining parts unprocessed.
         Completable.merge(Flowable.fromIterable((List<Completable>) arrayList), 1).blockingAwait();
     }
 }
