/*
 * Supplies MyWorksManager instances to the dependency graph through Dagger's Factory interface.
 * The constructor keeps the module and ten dependency providers. get() resolves all ten,
 * null-checks them in the same order, and passes them by position to a new MyWorksManager. Two of
 * the inputs, the API client and the cover store, are types that other factories in this package
 * supply; when those providers are such unscoped factories, each get() here also builds a new
 * client and cover store. create() assembles the factory without calling any provider.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import javax.inject.Provider;

import wp.wattpad.create.publishing.MyWorksCoverStore;
import wp.wattpad.create.publishing.PublishingApiClient;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.reader.comment.offline.OfflineCommentsManager;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.db.PartDbAdapter;
import wp.wattpad.util.image.BitmapLoader;
import wp.wattpad.util.image.loader.ImageCache;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Provides a MyWorksManager from ten dependencies, among them the PublishingApiClient and
 * MyWorksCoverStore types that other factories in this package provide. A new MyWorksManager is built
 * on each get().
 */
public final class CreateModule_ProvideStorySyncManagerFactory implements dagger.internal.Factory<MyWorksManager> {
	private final CreateModule module;
	private final Provider<Context> contextProvider;
	private final Provider<ConnectionUtils> connectionUtilsProvider;
	/**
	 * Yields the PublishingApiClient passed third to the manager; a null value is reported as
	 * "createApiCaller".
	 */
	private final Provider<PublishingApiClient> createApiCallerProvider;
	/**
	 * Yields the MyWorksCoverStore passed fourth; a null one is reported as "coverLoader".
	 */
	private final Provider<MyWorksCoverStore> coverLoaderProvider;
	private final Provider<PartDbAdapter> partDbAdapterProvider;
	private final Provider<OfflineCommentsManager> commentManagerProvider;
	/**
	 * Holds a BitmapLoader provider; its value goes seventh to the manager, and a null one fails
	 * as "imageCodec".
	 */
	private final Provider<BitmapLoader> imageCodecProvider;
	private final Provider<WpFeaturesManager> wpFeaturesManagerProvider;
	/**
	 * Yields the ImageCache passed ninth; a null one fails as "permanentImageDiskCache".
	 */
	private final Provider<ImageCache> permanentImageDiskCacheProvider;
	/**
	 * Yields the PreferenceStore passed last; a null one fails as "wpPreferenceManager".
	 */
	private final Provider<PreferenceStore> wpPreferenceManagerProvider;
	
	public CreateModule_ProvideStorySyncManagerFactory(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<PublishingApiClient> createApiCallerProvider,
			Provider<MyWorksCoverStore> coverLoaderProvider, Provider<PartDbAdapter> partDbAdapterProvider,
			Provider<OfflineCommentsManager> commentManagerProvider, Provider<BitmapLoader> imageCodecProvider,
			Provider<WpFeaturesManager> wpFeaturesManagerProvider,
			Provider<ImageCache> permanentImageDiskCacheProvider,
			Provider<PreferenceStore> wpPreferenceManagerProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.connectionUtilsProvider = connectionUtilsProvider;
		this.createApiCallerProvider = createApiCallerProvider;
		this.coverLoaderProvider = coverLoaderProvider;
		this.partDbAdapterProvider = partDbAdapterProvider;
		this.commentManagerProvider = commentManagerProvider;
		this.imageCodecProvider = imageCodecProvider;
		this.wpFeaturesManagerProvider = wpFeaturesManagerProvider;
		this.permanentImageDiskCacheProvider = permanentImageDiskCacheProvider;
		this.wpPreferenceManagerProvider = wpPreferenceManagerProvider;
	}
	
	@Override
	public MyWorksManager get() {
		CreateModule module = this.module;
		// All ten providers run here, in field order, before any null check; if a provider throws,
		// get() stops before the later providers are asked.
		Context context = contextProvider.get();
		ConnectionUtils connectionUtils = connectionUtilsProvider.get();
		PublishingApiClient createApiCaller = createApiCallerProvider.get();
		MyWorksCoverStore coverLoader = coverLoaderProvider.get();
		PartDbAdapter partDbAdapter = partDbAdapterProvider.get();
		OfflineCommentsManager commentManager = commentManagerProvider.get();
		BitmapLoader imageCodec = imageCodecProvider.get();
		WpFeaturesManager wpFeaturesManager = wpFeaturesManagerProvider.get();
		ImageCache permanentImageDiskCache = permanentImageDiskCacheProvider.get();
		PreferenceStore wpPreferenceManager = wpPreferenceManagerProvider.get();
		
		// Checks follow the same order as resolution, and the first null throws with that
		// parameter's name; for example, if both the comment manager and the features manager are
		// null, the error names "commentManager".
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(connectionUtils, "connectionUtils");
		Intrinsics.checkParameterIsNotNull(createApiCaller, "createApiCaller");
		Intrinsics.checkParameterIsNotNull(coverLoader, "coverLoader");
		Intrinsics.checkParameterIsNotNull(partDbAdapter, "partDbAdapter");
		Intrinsics.checkParameterIsNotNull(commentManager, "commentManager");
		Intrinsics.checkParameterIsNotNull(imageCodec, "imageCodec");
		Intrinsics.checkParameterIsNotNull(wpFeaturesManager, "wpFeaturesManager");
		Intrinsics.checkParameterIsNotNull(permanentImageDiskCache, "permanentImageDiskCache");
		Intrinsics.checkParameterIsNotNull(wpPreferenceManager, "wpPreferenceManager");
		
		// The arguments go by position in this order: context, connection utils, API client, cover
		// store, part database adapter, comment manager, bitmap loader, features manager, image
		// cache, preference store.
		return dagger.internal.Preconditions.checkNotNull(
				new MyWorksManager(context, connectionUtils, createApiCaller, coverLoader, partDbAdapter, commentManager, imageCodec,
						wpFeaturesManager, permanentImageDiskCache, wpPreferenceManager),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	/**
	 * Static entry point that stores the module and all ten providers without resolving any, so no
	 * dependency is built until get() runs.
	 */
	public static CreateModule_ProvideStorySyncManagerFactory create(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<PublishingApiClient> createApiCallerProvider,
			Provider<MyWorksCoverStore> coverLoaderProvider, Provider<PartDbAdapter> partDbAdapterProvider,
			Provider<OfflineCommentsManager> commentManagerProvider, Provider<BitmapLoader> imageCodecProvider,
			Provider<WpFeaturesManager> wpFeaturesManagerProvider,
			Provider<ImageCache> permanentImageDiskCacheProvider,
			Provider<PreferenceStore> wpPreferenceManagerProvider) {
		return new CreateModule_ProvideStorySyncManagerFactory(module, contextProvider, connectionUtilsProvider, createApiCallerProvider, coverLoaderProvider, partDbAdapterProvider,
				commentManagerProvider, imageCodecProvider, wpFeaturesManagerProvider, permanentImageDiskCacheProvider,
				wpPreferenceManagerProvider);
	}
}
