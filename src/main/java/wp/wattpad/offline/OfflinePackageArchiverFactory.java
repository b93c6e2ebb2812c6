package wp.wattpad.offline;

import android.content.Context;

import java.io.File;

import javax.inject.Provider;

import wp.wattpad.util.FileUtils;

/**
 * Provides the package downloader, which keeps its archives in the cache directory.
 */
public final class OfflinePackageArchiverFactory implements dagger.internal.Factory {

    private final OfflineModule  module;
    private final Provider<Context> contextProvider;
    private final Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider;
    private final Provider<FileUtils> fileUtilsProvider;

    /**
     * Collects the module and the providers the package downloader is built from.
     *
     * @param module The module the downloader is provided by.
     * @param contextProvider Provides the context whose cache directory holds the archives.
     * @param connectionUtilsProvider Provides the connection utilities.
     * @param fileUtilsProvider Provides the file utilities.
     */
    public OfflinePackageArchiverFactory(OfflineModule module, Provider<Context> contextProvider, Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider, Provider<FileUtils> fileUtilsProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
        this.connectionUtilsProvider = connectionUtilsProvider;
        this.fileUtilsProvider = fileUtilsProvider;
    }

    @Override
        public Object get() {
        return provideOfflinePackageArchiver();
    }

    /**
     * Each call builds a new downloader, and every instance points at the same archive directory.
     */
    public wp.wattpad.offline.api.unpacker.PackageDownloader provideOfflinePackageArchiver()
    {
        OfflineModule module = this.module;

        // The context is used only to locate the cache directory.
        Context context = this.contextProvider.get();
        wp.wattpad.util.network.connection.ConnectionUtils connectionUtils = this.connectionUtilsProvider.get();
        FileUtils fileUtils = this.fileUtilsProvider.get();

        // Archives go to "offline_packager_archives" under the app cache directory. File only
        // names the path and does not create it, and Android may clear cache contents when storage
        // runs low.
        return dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.offline.api.unpacker.PackageDownloader(connectionUtils, fileUtils, new File(context.getCacheDir(), "offline_packager_archives")),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates the factory from a [module], a [Context] provider, a [connectionUtils] provider
     * and a [fileUtils] provider.
     */
    public static OfflinePackageArchiverFactory create(OfflineModule module, Provider<Context> contextProvider, Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider, Provider<FileUtils> fileUtilsProvider)
    {
        return new OfflinePackageArchiverFactory(module, contextProvider, connectionUtilsProvider, fileUtilsProvider);
    }
}
