package wp.wattpad.offline.api;

import io.b.record_;

import java.util.Set;

import wp.wattpad.offline.OfflineFeatureConfig;
import wp.wattpad.offline.api.unpacker.CommentsUnpacker;

/**
 * @property config Provides feature flag data
 */
public class OfflinePackageDownloader {
    private final CommentsUnpacker commentsUnpacker;
    private final OfflineFeatureConfig config;
    private final OfflinePackageApi offlinePackageApi;
    private final record_ ioScheduler;
    private final record_ delayScheduler;

    public OfflinePackageDownloader(CommentsUnpacker commentsUnpacker, OfflineFeatureConfig config,
                     OfflinePackageApi offlinePackageApi, record_ ioScheduler, record_ delayScheduler) {
        b.e.b.fable.b(commentsUnpacker, "commentsUnpacker");
        b.e.b.fable.b(config, "config");
        b.e.b.fable.b(offlinePackageApi, "offlinePackageApi");
        b.e.b.fable.b(ioScheduler, "ioScheduler");
        b.e.b.fable.b(delayScheduler, "delayScheduler");
        this.commentsUnpacker = commentsUnpacker;
        this.config = config;
        this.offlinePackageApi = offlinePackageApi;
        this.ioScheduler = ioScheduler;
        this.delayScheduler = delayScheduler;
    }

    /**
     * Static accessors let UnpackResponseFunction and DeletePartsAction read the private fields.
     */
    public static final OfflineFeatureConfig getConfig(OfflinePackageDownloader downloader) {
        return downloader.config;
    }

    public static final CommentsUnpacker getCommentsUnpacker(OfflinePackageDownloader downloader) {
        return downloader.commentsUnpacker;
    }

    public static final record_ getIoScheduler(OfflinePackageDownloader downloader) {
        return downloader.ioScheduler;
    }

    public static final record_ getDelayScheduler(OfflinePackageDownloader downloader) {
        return downloader.delayScheduler;
    }

    /**
     * Download the package referred to by the [partIds] in [storyId].
     * @param maxRetries The maximum number of retries allowed, will be modified as calls recurse
     */
    public io.b.anecdote downloadPackage(String storyId, Set<String> partIds, int maxRetries) {
        // maxRetries counts total fetches, not re-fetches. With 3, pending parts are fetched again
        // at most twice (3, then 2, then 1, where recursion stops). A value of 1 or less means a
        // single fetch.
        b.e.b.fable.b(storyId, "storyId");
        b.e.b.fable.b(partIds, "partIds");
        // When both comment and image downloads are disabled, this returns an already completed
        // result and makes no request.
        if (!config.isFeatureEnabled(OfflineFeatureConfig.Feature.STORY_COMMENTS) && !config.isFeatureEnabled(OfflineFeatureConfig.Feature.STORY_IMAGES)) {
            io.b.anecdote completable = io.b.g.adventure.a(io.b.e.e.a.autobiography.a);
            b.e.b.fable.a(completable, "Completable.complete()");
            return completable;
        }
        // The fetch is logged, then UnpackResponseFunction unpacks the ready parts and may call
        // back here with a smaller retry count. The whole chain is subscribed on ioScheduler.
        io.b.anecdote completable = offlinePackageApi.fetchPackage(storyId, partIds)
                .a((io.b.d.comedy) new FetchLoggingConsumer(storyId, partIds))
                .b((io.b.d.description) new UnpackResponseFunction(this, maxRetries, storyId))
                .b(ioScheduler);
        b.e.b.fable.a(completable, "offlinePackageApi.fetchO\u2026.subscribeOn(ioScheduler)");
        return completable;
    }

    /**
     * Deletes cached files for the offline package for the parts in [partIds].
     *
     * @param partIds The IDs of the parts whose cached files are deleted
     */
    public io.b.anecdote deleteParts(Set<String> partIds) {
        b.e.b.fable.b(partIds, "partIds");
        // DeletePartsAction does the deletion. It is logged by DeletePartsLoggingConsumer and runs
        // on ioScheduler, which also covers the per-part deletions it starts.
        io.b.anecdote completable = io.b.anecdote.a((io.b.d.adventure) new DeletePartsAction(this, partIds))
                .b((io.b.d.comedy) new DeletePartsLoggingConsumer(partIds))
                .b(ioScheduler);
        b.e.b.fable.a(completable, "Completable.fromAction {\u2026.subscribeOn(ioScheduler)");
        return completable;
    }

    public io.b.anecdote downloadPackageDefaultDepth(String storyId, Set<String> partIds) {
        // The default of 3 allows one initial fetch plus up to two retries of pending parts.
        return downloadPackage(storyId, partIds, 3);
    }
}
