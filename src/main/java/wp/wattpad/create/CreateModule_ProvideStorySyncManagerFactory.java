package wp.wattpad.create;

import android.content.Context;

import javax.inject.Provider;

import wp.wattpad.create.publishing.CoverLoader;
import wp.wattpad.create.publishing.CreateApiCaller;
import wp.wattpad.create.publishing.StorySyncManager;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.database.PartDbAdapter;
import wp.wattpad.util.image.ImageCodec;
import wp.wattpad.util.image.cache.PermanentImageDiskCache;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Provides a StorySyncManager from ten dependencies, among them the CreateApiCaller and
 * CoverLoader types that other factories in this package provide. A new StorySyncManager is built
 * on each get().
 */
public final class CreateModule_ProvideStorySyncManagerFactory implements dagger.internal.Factory<StorySyncManager> {
	private final CreateModule module;
	private final Provider<Context> contextProvider;
	private final Provider<ConnectionUtils> connectionUtilsProvider;
	private final Provider<CreateApiCaller> createApiCallerProvider;
	private final Provider<CoverLoader> coverLoaderProvider;
	private final Provider<PartDbAdapter> partDbAdapterProvider;
	private final Provider<CommentManager> commentManagerProvider;
	private final Provider<ImageCodec> imageCodecProvider;
	private final Provider<WpFeaturesManager> wpFeaturesManagerProvider;
	private final Provider<PermanentImageDiskCache> permanentImageDiskCacheProvider;
	private final Provider<PreferenceStore> wpPreferenceManagerProvider;
	
	/**
	 * Stores the ten providers without calling them. A null provider surfaces as
	 * NullPointerException only when get() runs.
	 */
	public CreateModule_ProvideStorySyncManagerFactory(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<CreateApiCaller> createApiCallerProvider,
			Provider<CoverLoader> coverLoaderProvider, Provider<PartDbAdapter> partDbAdapterProvider,
			Provider<CommentManager> commentManagerProvider, Provider<ImageCodec> imageCodecProvider,
			Provider<WpFeaturesManager> wpFeaturesManagerProvider,
			Provider<PermanentImageDiskCache> permanentImageDiskCacheProvider,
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
	public StorySyncManager get() {
		CreateModule module = this.module;
		// All ten are resolved, in this fixed order, before the first of the calls below runs. A
		// provider that throws partway leaves the earlier ones already called.
		Context context = contextProvider.get();
		ConnectionUtils connectionUtils = connectionUtilsProvider.get();
		CreateApiCaller createApiCaller = createApiCallerProvider.get();
		CoverLoader coverLoader = coverLoaderProvider.get();
		PartDbAdapter partDbAdapter = partDbAdapterProvider.get();
		CommentManager commentManager = commentManagerProvider.get();
		ImageCodec imageCodec = imageCodecProvider.get();
		WpFeaturesManager wpFeaturesManager = wpFeaturesManagerProvider.get();
		PermanentImageDiskCache permanentImageDiskCache = permanentImageDiskCacheProvider.get();
		// The PreferenceStore is held and passed on under the name wpPreferenceManager.
		PreferenceStore wpPreferenceManager = wpPreferenceManagerProvider.get();
		
		b.e.b.fable.b(context, "context");
		b.e.b.fable.b(connectionUtils, "connectionUtils");
		b.e.b.fable.b(createApiCaller, "createApiCaller");
		b.e.b.fable.b(coverLoader, "coverLoader");
		b.e.b.fable.b(partDbAdapter, "partDbAdapter");
		b.e.b.fable.b(commentManager, "commentManager");
		b.e.b.fable.b(imageCodec, "imageCodec");
		b.e.b.fable.b(wpFeaturesManager, "wpFeaturesManager");
		b.e.b.fable.b(permanentImageDiskCache, "permanentImageDiskCache");
		b.e.b.fable.b(wpPreferenceManager, "wpPreferenceManager");
		
		// Arguments follow the same order in which they were resolved above. checkNotNull throws
		// NullPointerException with this message rather than let get() return null.
		return dagger.internal.Preconditions.checkNotNull(
				new StorySyncManager(context, connectionUtils, createApiCaller, coverLoader, partDbAdapter, commentManager, imageCodec,
						wpFeaturesManager, permanentImageDiskCache, wpPreferenceManager),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	/**
	 * Static entry point that only wraps the providers. None of them is resolved until get().
	 */
	public static CreateModule_ProvideStorySyncManagerFactory create(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<CreateApiCaller> createApiCallerProvider,
			Provider<CoverLoader> coverLoaderProvider, Provider<PartDbAdapter> partDbAdapterProvider,
			Provider<CommentManager> commentManagerProvider, Provider<ImageCodec> imageCodecProvider,
			Provider<WpFeaturesManager> wpFeaturesManagerProvider,
			Provider<PermanentImageDiskCache> permanentImageDiskCacheProvider,
			Provider<PreferenceStore> wpPreferenceManagerProvider) {
		return new CreateModule_ProvideStorySyncManagerFactory(module, contextProvider, connectionUtilsProvider, createApiCallerProvider, coverLoaderProvider, partDbAdapterProvider,
				commentManagerProvider, imageCodecProvider, wpFeaturesManagerProvider, permanentImageDiskCacheProvider,
				wpPreferenceManagerProvider);
	}
}
