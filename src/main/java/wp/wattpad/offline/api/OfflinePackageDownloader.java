/*
 * Turns requests for a story's parts into offline work: downloadPackage fetches the package
 * description, then hands it to UnpackResponseFunction, which downloads comment archives for ready
 * parts and calls downloadPackage again for pending ones with one less retry. deleteParts removes
 * cached comments part by part. The returned Completables are lazy and run on the io scheduler
 * when subscribed. The static getters expose private fields to those helper classes.
 */
package wp.wattpad.offline.api;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import kotlin.jvm.internal.Intrinsics;


import java.util.Set;

import wp.wattpad.offline.OfflineConfiguration;
import wp.wattpad.offline.api.unpacker.CommentsUnpacker;

/**
 * @property config Provides feature flag data
 */
public class OfflinePackageDownloader {
    private final CommentsUnpacker commentsUnpacker;
    private final OfflineConfiguration config;
    private final OfflinePackageApi offlinePackageApi;
    private final Scheduler ioScheduler;
    /**
     * Used only for the timer that delays retries of pending parts; the work itself runs on the io
     * scheduler.
     */
    private final Scheduler delayScheduler;

    public OfflinePackageDownloader(CommentsUnpacker commentsUnpacker, OfflineConfiguration config,
                     OfflinePackageApi offlinePackageApi, Scheduler ioScheduler, Scheduler delayScheduler) {
        Intrinsics.checkParameterIsNotNull(commentsUnpacker, "commentsUnpacker");
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(offlinePackageApi, "offlinePackageApi");
        Intrinsics.checkParameterIsNotNull(ioScheduler, "ioScheduler");
        Intrinsics.checkParameterIsNotNull(delayScheduler, "delayScheduler");
        this.commentsUnpacker = commentsUnpacker;
        this.config = config;
        this.offlinePackageApi = offlinePackageApi;
        this.ioScheduler = ioScheduler;
        this.delayScheduler = delayScheduler;
    }

    /**
     * These static getters let UnpackResponseFunction and DeletePartsAction read the private
     * fields while the reactive chain runs.
     */
    public static final OfflineConfiguration getConfig(OfflinePackageDownloader downloader) {
        return downloader.config;
    }

    public static final CommentsUnpacker getCommentsUnpacker(OfflinePackageDownloader downloader) {
        return downloader.commentsUnpacker;
    }

    public static final Scheduler getIoScheduler(OfflinePackageDownloader downloader) {
        return downloader.ioScheduler;
    }

    public static final Scheduler getDelayScheduler(OfflinePackageDownloader downloader) {
        return downloader.delayScheduler;
    }

    /**
     * Download the package referred to by the [partIds] in [storyId].
     * @param maxRetries The maximum number of retries allowed, will be modified as calls recurse
     */
    public Completable downloadPackage(String storyId, Set<String> partIds, int maxRetries) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(partIds, "partIds");
        // With neither comments nor images enabled, returns an already-complete Completable and
        // makes no request.
        if (!config.isFeatureEnabled(OfflineConfiguration.OfflineFeature.STORY_COMMENTS) && !config.isFeatureEnabled(OfflineConfiguration.OfflineFeature.STORY_IMAGES)) {
            Completable completable = Completable.complete();
            Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.complete()");
            return completable;
        }
        // Nothing is fetched until subscription; subscribeOn moves the fetch, its log line and the
        // unpack setup onto the io scheduler.
        Completable completable = offlinePackageApi.fetchPackage(storyId, partIds)
                .doOnSubscribe(new FetchLoggingConsumer(storyId, partIds))
                .flatMapCompletable(new UnpackResponseFunction(this, maxRetries, storyId))
                .subscribeOn(ioScheduler);
        Intrinsics.checkExpressionValueIsNotNull(completable, "offlinePackageApi.fetchO\u2026.subscribeOn(ioScheduler)");
        return completable;
    }

    /**
     * Deletes cached files for the offline package for the parts in [partIds].
     *
     * @param partIds The IDs of the parts whose cached files are deleted
     */
    public Completable deleteParts(Set<String> partIds) {
        Intrinsics.checkParameterIsNotNull(partIds, "partIds");
        // The deletion blocks inside the action, so subscribeOn keeps it off the caller's thread.
        Completable completable = Completable.fromAction(new DeletePartsAction(this, partIds))
                .doOnSubscribe(new DeletePartsLoggingConsumer(partIds))
                .subscribeOn(ioScheduler);
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026.subscribeOn(ioScheduler)");
        return completable;
    }

    /**
     * Starts at 3: the first fetch, then at most two retries of pending parts (3, then 2, then 1),
     * since a retry happens only while the count is above 1.
     */
    public Completable downloadPackageDefaultDepth(String storyId, Set<String> partIds) {
        return downloadPackage(storyId, partIds, 3);
    }
}
