/*
 * Builds StoryManager instances for a Dagger Factory. The constructor, or the static create method
 * that wraps it, stores a LibraryModule and ten Providers. Each get() goes through
 * createStoryManager, which resolves all ten providers and passes their values, in a fixed order,
 * to the StoryManager constructor. A new StoryManager is constructed on every call, so any sharing
 * of one instance has to come from whoever holds this factory.
 */
package wp.wattpad.library;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.offline.OfflineConfiguration;
import wp.wattpad.offline.packages.OfflinePackageManager;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.database.PartDbAdapter;
import wp.wattpad.util.database.StoriesListDbAdapter;
import wp.wattpad.util.image.cache.PermanentImageDiskCache;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.stories.manager.StoryManager;

public final class LibraryModule_ProvideStoryManagerFactory implements Factory {
    private final LibraryModule module;
    /**
     * Providers are held instead of values, so no dependency is resolved until a StoryManager is
     * requested, and building the factory itself calls no provider.
     */
    private final Provider<OfflineConfiguration> offlineConfigurationProvider;
    private final Provider<OfflinePackageManager> offlinePackageManagerProvider;
    private final Provider<PartDbAdapter> partDbAdapterProvider;
    private final Provider<PermanentImageDiskCache> permanentImageDiskCacheProvider;
    private final Provider<StoriesListDbAdapter> storiesListDbAdapterProvider;
    private final Provider<StoryRepository> storyServiceProvider;
    private final Provider<PreferenceStore> wpPreferenceManagerProvider;

    /**
     * Returns Object because the raw Factory interface is implemented. The value is always the
     * StoryManager from createStoryManager, so each call builds a new one.
     */
    @Override
    public Object get() {
        return createStoryManager();
    }

    /**
     * Parameter order differs from field order and matches create(): repository, stories-list
     * adapter, part adapter, connection, comments, features, preferences, image cache, offline
     * configuration, offline packages. Each parameter has a distinct Provider type argument, so
     * passing two of them in the wrong order fails to compile.
     */
    public LibraryModule_ProvideStoryManagerFactory(LibraryModule module, Provider<StoryRepository> storyServiceProvider, Provider<StoriesListDbAdapter> storiesListDbAdapterProvider, Provider<PartDbAdapter> partDbAdapterProvider, Provider<ConnectionUtils> connectionUtilsProvider, Provider<CommentManager> commentManagerProvider, Provider<WpFeaturesManager> wpFeaturesManagerProvider, Provider<PreferenceStore> wpPreferenceManagerProvider, Provider<PermanentImageDiskCache> permanentImageDiskCacheProvider, Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<OfflinePackageManager> offlinePackageManagerProvider) {
        this.module = module;
        this.storyServiceProvider = storyServiceProvider;
        this.storiesListDbAdapterProvider = storiesListDbAdapterProvider;
        this.partDbAdapterProvider = partDbAdapterProvider;
        this.connectionUtilsProvider = connectionUtilsProvider;
        this.commentManagerProvider = commentManagerProvider;
        this.wpFeaturesManagerProvider = wpFeaturesManagerProvider;
        this.wpPreferenceManagerProvider = wpPreferenceManagerProvider;
        this.permanentImageDiskCacheProvider = permanentImageDiskCacheProvider;
        this.offlineConfigurationProvider = offlineConfigurationProvider;
        this.offlinePackageManagerProvider = offlinePackageManagerProvider;
    }

    /**
     * These three are final like the rest. Declaring them after the constructor is legal because a
     * final instance field only has to be assigned once in each constructor.
     */
    private final Provider<ConnectionUtils> connectionUtilsProvider;
    private final Provider<CommentManager> commentManagerProvider;
    private final Provider<WpFeaturesManager> wpFeaturesManagerProvider;

    /**
     * Calls each provider's get() exactly once, from the repository through to the offline package
     * manager, before constructing anything. If one of them throws, the later providers are not
     * called and no StoryManager is made.
     */
    public StoryManager createStoryManager() {
        LibraryModule libraryModule = this.module;
        Provider<StoryRepository> provider = this.storyServiceProvider;
        Provider<StoriesListDbAdapter> provider2 = this.storiesListDbAdapterProvider;
        Provider<PartDbAdapter> provider3 = this.partDbAdapterProvider;
        Provider<ConnectionUtils> provider4 = this.connectionUtilsProvider;
        Provider<CommentManager> provider5 = this.commentManagerProvider;
        Provider<WpFeaturesManager> provider6 = this.wpFeaturesManagerProvider;
        Provider<PreferenceStore> provider7 = this.wpPreferenceManagerProvider;
        Provider<PermanentImageDiskCache> provider8 = this.permanentImageDiskCacheProvider;
        Provider<OfflineConfiguration> provider9 = this.offlineConfigurationProvider;
        Provider<OfflinePackageManager> provider10 = this.offlinePackageManagerProvider;
        StoryRepository storyService = provider.get();
        StoriesListDbAdapter storiesListDbAdapter = provider2.get();
        PartDbAdapter partDbAdapter = provider3.get();
        ConnectionUtils connectionUtils = provider4.get();
        CommentManager commentManager = provider5.get();
        WpFeaturesManager wpFeaturesManager = provider6.get();
        PreferenceStore wpPreferenceManager = provider7.get();
        PermanentImageDiskCache permanentImageDiskCache = provider8.get();
        OfflineConfiguration offlineConfiguration = provider9.get();
        OfflinePackageManager offlinePackageManager = provider10.get();
        // A constructor expression is never null, so this check always passes and returns the new
        // StoryManager. The message is the text checkNotNull would put into its
        // NullPointerException.
        return Preconditions.checkNotNull(new StoryManager(storyService, storiesListDbAdapter, partDbAdapter, connectionUtils, commentManager, wpFeaturesManager, wpPreferenceManager, permanentImageDiskCache, offlineConfiguration, offlinePackageManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Passes its arguments straight to the constructor, in the same order.
     */
    public static LibraryModule_ProvideStoryManagerFactory create(LibraryModule module, Provider<StoryRepository> storyServiceProvider, Provider<StoriesListDbAdapter> storiesListDbAdapterProvider, Provider<PartDbAdapter> partDbAdapterProvider, Provider<ConnectionUtils> connectionUtilsProvider, Provider<CommentManager> commentManagerProvider, Provider<WpFeaturesManager> wpFeaturesManagerProvider, Provider<PreferenceStore> wpPreferenceManagerProvider, Provider<PermanentImageDiskCache> permanentImageDiskCacheProvider, Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<OfflinePackageManager> offlinePackageManagerProvider) {
        return new LibraryModule_ProvideStoryManagerFactory(module, storyServiceProvider, storiesListDbAdapterProvider, partDbAdapterProvider, connectionUtilsProvider, commentManagerProvider, wpFeaturesManagerProvider, wpPreferenceManagerProvider, permanentImageDiskCacheProvider, offlineConfigurationProvider, offlinePackageManagerProvider);
    }
}
