/*
 * Supplies Dagger with an OfflinePackageDownloader assembled from a comments unpacker, the offline
 * configuration, the package API and two schedulers. The constructor or create stores five
 * providers beside the module. Each get() call goes through provideOfflineSync, which resolves
 * every provider and builds a new downloader. Whether downloaders share the unpacker, the
 * configuration or the API depends on how those providers are scoped.
 */
package wp.wattpad.offline;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Provides the offline sync, built from the comments unpacker, the offline configuration,
 * the offline package API and the schedulers.
 */
public final class OfflineSyncFactory implements dagger.internal.Factory {

    private final OfflineModule module;
    private final Provider<wp.wattpad.offline.api.unpacker.CommentsUnpacker> commentsUnpackerProvider;
    private final Provider<OfflineConfiguration> offlineConfigurationProvider;
    private final Provider<wp.wattpad.offline.api.OfflinePackageApi> offlinePackageApiProvider;
    /**
     * This field and the next are both Provider<Scheduler>, so only position tells them apart. The
     * fifth constructor argument is the I/O scheduler and the sixth is the computation scheduler.
     * Swapping them still compiles but gives the downloader the wrong schedulers.
     */
    private final Provider<Scheduler> ioSchedulerProvider;
    private final Provider<Scheduler> computationSchedulerProvider;

    /**
     * Collects the module and the providers the offline sync is built from.
     * @param module
     * @param commentsUnpackerProvider
     * @param offlineConfigurationProvider
     * @param offlinePackageApiProvider
     * @param ioSchedulerProvider
     * @param computationSchedulerProvider
     */

    public OfflineSyncFactory(OfflineModule module, Provider<wp.wattpad.offline.api.unpacker.CommentsUnpacker> commentsUnpackerProvider, Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<wp.wattpad.offline.api.OfflinePackageApi> offlinePackageApiProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> computationSchedulerProvider) {
        this.module = module;
        this.commentsUnpackerProvider = commentsUnpackerProvider;
        this.offlineConfigurationProvider = offlineConfigurationProvider;
        this.offlinePackageApiProvider = offlinePackageApiProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.computationSchedulerProvider = computationSchedulerProvider;
    }

    @Override
    public Object get() {
        // Because the interface is the raw Factory, the downloader comes back typed as Object.
        return provideOfflineSync();
    }


    public wp.wattpad.offline.api.OfflinePackageDownloader provideOfflineSync()
    {
        OfflineModule module = this.module;

        // Every dependency is resolved on each call, so each get() produces a separate downloader.
        wp.wattpad.offline.api.unpacker.CommentsUnpacker commentsUnpacker = this.commentsUnpackerProvider.get();
        OfflineConfiguration offlineConfiguration = this.offlineConfigurationProvider.get();
        wp.wattpad.offline.api.OfflinePackageApi offlinePackageApi = this.offlinePackageApiProvider.get();
        // The I/O scheduler goes into the downloader's fourth argument and the computation
        // scheduler into its fifth, matching the order of the fields.
        Scheduler ioScheduler = this.ioSchedulerProvider.get();
        Scheduler computationScheduler = this.computationSchedulerProvider.get();

        return dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.offline.api.OfflinePackageDownloader(commentsUnpacker, offlineConfiguration, offlinePackageApi, ioScheduler, computationScheduler),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Constructs an offline sync factory from the module and the providers.
     */
    public static OfflineSyncFactory create(OfflineModule module, Provider<wp.wattpad.offline.api.unpacker.CommentsUnpacker> commentsUnpackerProvider, Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<wp.wattpad.offline.api.OfflinePackageApi> offlinePackageApiProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> computationSchedulerProvider)
    {
        // Keeps the two Scheduler providers in the same positions as the constructor does, I/O
        // first and then computation.
        return new OfflineSyncFactory(module, commentsUnpackerProvider, offlineConfigurationProvider, offlinePackageApiProvider, ioSchedulerProvider, computationSchedulerProvider);
    }
}
