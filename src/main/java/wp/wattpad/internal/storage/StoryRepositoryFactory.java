/*
 * Dagger factory for StoryRepository. It stores the module and eight providers, one for each
 * parameter of StorageModule.provideStoryRepository, and resolves none of them until get() is
 * called. Each get() then pulls a fresh value from every provider, hands them to the module method
 * and rejects a null result, so any reuse of instances comes from the providers or the component
 * wrapping this factory, not from the factory itself.
 */
package wp.wattpad.internal.storage;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.internal.storage.stories.cache.StoryCoverCache;
import wp.wattpad.internal.storage.stories.cache.StoryDescriptionCache;
import wp.wattpad.internal.storage.stories.cache.StoryDetailsCache;
import wp.wattpad.internal.storage.stories.cache.StoryMetadataCache;
import wp.wattpad.internal.storage.stories.cache.StoryPartsCache;
import wp.wattpad.util.db.StoryDbAdapter;
import wp.wattpad.util.network.config.DownloadConfig;

public final class StoryRepositoryFactory implements Factory<StoryRepository>
{

	private final StorageModule module;
	/**
	 * One provider per parameter of provideStoryRepository, kept in that method's parameter order;
	 * only references are held here, so building the factory creates no caches.
	 */
	private final Provider<StoryDetailsCache> detailsCacheProvider;
	private final Provider<StoryDescriptionCache> descriptionCacheProvider;
	private final Provider<StoryPartsCache> partsCacheProvider;
	private final Provider<StoryMetadataCache> metadataCacheProvider;
	private final Provider<StoryCoverCache> coverCacheProvider;
	private final Provider<StoryDbAdapter> storyDbAdapterProvider;
	private final Provider<Context> contextProvider;
	private final Provider<DownloadConfig> downloadConfigProvider;

	public StoryRepositoryFactory(StorageModule module, Provider<StoryDetailsCache> detailsCacheProvider,
			Provider<StoryDescriptionCache> descriptionCacheProvider,
			Provider<StoryPartsCache> partsCacheProvider, Provider<StoryMetadataCache> metadataCacheProvider,
			Provider<StoryCoverCache> coverCacheProvider, Provider<StoryDbAdapter> storyDbAdapterProvider,
			Provider<Context> contextProvider, Provider<DownloadConfig> downloadConfigProvider)
	{
		this.module = module;
		this.detailsCacheProvider = detailsCacheProvider;
		this.descriptionCacheProvider = descriptionCacheProvider;
		this.partsCacheProvider = partsCacheProvider;
		this.metadataCacheProvider = metadataCacheProvider;
		this.coverCacheProvider = coverCacheProvider;
		this.storyDbAdapterProvider = storyDbAdapterProvider;
		this.contextProvider = contextProvider;
		this.downloadConfigProvider = downloadConfigProvider;
	}


	@Override
	public StoryRepository get()
	{
		// Arguments are evaluated left to right, so the providers are asked in parameter order on
		// every call; if provideStoryRepository's parameters are reordered, this argument list
		// must be reordered to match. A null from the module throws NullPointerException with the
		// message.
		return Preconditions.checkNotNull(
				module.provideStoryRepository(detailsCacheProvider.get(), descriptionCacheProvider.get(), partsCacheProvider.get(), metadataCacheProvider.get(), coverCacheProvider.get(), storyDbAdapterProvider.get(), contextProvider.get(), downloadConfigProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Static form of the constructor, taking the same nine arguments in the same order.
	 */
	public static StoryRepositoryFactory create(StorageModule module, Provider<StoryDetailsCache> detailsCacheProvider,
			Provider<StoryDescriptionCache> descriptionCacheProvider,
			Provider<StoryPartsCache> partsCacheProvider, Provider<StoryMetadataCache> metadataCacheProvider,
			Provider<StoryCoverCache> coverCacheProvider, Provider<StoryDbAdapter> storyDbAdapterProvider,
			Provider<Context> contextProvider, Provider<DownloadConfig> downloadConfigProvider)
	{
		return new StoryRepositoryFactory(module, detailsCacheProvider, descriptionCacheProvider, partsCacheProvider, metadataCacheProvider, coverCacheProvider, storyDbAdapterProvider, contextProvider, downloadConfigProvider);
	}
}
