/*
 * Builds the storage layer's shared objects for Dagger: the story caches, the part cache, the part
 * text store and the per-section story repositories. Every provider here is marked @Singleton, so
 * a component hands out one instance of each binding, and StoryRepository and StoryDetailsLoader
 * therefore receive the same StoryDetailsCache. The part cache and all the section repositories
 * are built on the one SQLiteOpenHelper the component supplies, while StoryDetailsCache wraps a
 * StoryDetailsRepository made inside its provider.
 */
package wp.wattpad.internal.storage;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import wp.wattpad.internal.model.parts.details.db.PartDetailsRepository;
import wp.wattpad.internal.model.stories.details.db.StoryDetailsRepository;
import wp.wattpad.internal.model.stories.details.db.StoryLanguageRepository;
import wp.wattpad.internal.model.stories.details.db.StoryRatingRepository;
import wp.wattpad.internal.model.stories.details.db.StorySocialProofRepository;
import wp.wattpad.internal.model.stories.details.db.StoryTagsRepository;
import wp.wattpad.internal.storage.parts.PartCache;
import wp.wattpad.internal.storage.parts.text.PartTextStore;
import wp.wattpad.internal.storage.stories.StoryDetailsLoader;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.internal.storage.stories.cache.StoryCoverCache;
import wp.wattpad.internal.storage.stories.cache.StoryDescriptionCache;
import wp.wattpad.internal.storage.stories.cache.StoryDetailsCache;
import wp.wattpad.internal.storage.stories.cache.StoryMetadataCache;
import wp.wattpad.internal.storage.stories.cache.StoryPartsCache;
import wp.wattpad.util.db.PartDbAdapter;
import wp.wattpad.util.db.StoryDbAdapter;
import wp.wattpad.util.network.config.DownloadConfig;

/**
 * Module to provide the storage-based classes
 */
@Module
public class StorageModule
{

	/**
	 * The caches arrive as this module's own singletons, and StoryDbAdapter, Context and
	 * DownloadConfig come from bindings outside this module; passing them in rather than creating
	 * new ones is what lets the repository share cache contents with the other consumers.
	 */
	@Provides @Singleton
	public StoryRepository provideStoryRepository(StoryDetailsCache detailsCache, StoryDescriptionCache descriptionCache,
			StoryPartsCache partsCache, StoryMetadataCache metadataCache,
			StoryCoverCache coverCache, StoryDbAdapter storyDbAdapter,
			Context context, DownloadConfig downloadConfig)
	{
		return new StoryRepository(detailsCache, descriptionCache, partsCache, metadataCache,
				coverCache, storyDbAdapter, context, downloadConfig);
	}

	/**
	 * Receives the same StoryDetailsCache instance as provideStoryRepository, so both objects work
	 * against one set of cached details.
	 */
	@Provides @Singleton
	public StoryDetailsLoader provideStoryDetailsLoader(StoryDetailsCache detailsCache,
			DownloadConfig downloadConfig)
	{
		return new StoryDetailsLoader(detailsCache, downloadConfig);
	}

	/**
	 * These no-argument stores and caches start empty; being singletons, whatever they gather
	 * lasts as long as the component does.
	 */
	@Provides @Singleton
	public PartTextStore providePartTextStore()
	{
		return new PartTextStore();
	}
	@Provides @Singleton
	public StoryDescriptionCache provideStoryDescriptionCache()
	{
		return new StoryDescriptionCache();
	}
	@Provides @Singleton
	public StoryMetadataCache provideStoryMetadataCache()
	{
		return new StoryMetadataCache();
	}
	@Provides @Singleton
	public StoryPartsCache provideStoryPartsCache()
	{
		return new StoryPartsCache();
	}
	@Provides @Singleton
	public StoryCoverCache provideStoryCoverCache()
	{
		return new StoryCoverCache();
	}

	@Provides @Singleton
	public StoryDetailsCache provideStoryDetailsCache(SQLiteOpenHelper helper)
	{
		// The StoryDetailsRepository is created inline, so no binding in this module hands it out;
		// @Singleton keeps this from running more than once per component.
		return new StoryDetailsCache(new StoryDetailsRepository(helper));
	}

	@Provides @Singleton
	public PartCache providePartCache(SQLiteOpenHelper helper, PartDbAdapter partDbAdapter)
	{
		return new PartCache(helper, partDbAdapter);
	}

// Story Section Repositories.


	@Provides
	@Singleton
	public StoryLanguageRepository storyLanguageRepository(SQLiteOpenHelper helper)
	{
		// Like the other section repositories below, this one needs only the shared
		// SQLiteOpenHelper, so they all reach the database through the same helper.
		return new StoryLanguageRepository(helper);
	}

	@Provides @Singleton
	public StoryTagsRepository storyTagsRepository(SQLiteOpenHelper helper)
	{
		return new StoryTagsRepository(helper);
	}

	@Provides @Singleton
	public StorySocialProofRepository storySocialProofRepository(SQLiteOpenHelper helper)
	{
		return new StorySocialProofRepository(helper);
	}

	@Provides @Singleton
	public StoryRatingRepository storyRatingRepository(SQLiteOpenHelper helper)
	{
		return new StoryRatingRepository(helper);
	}

	@Provides @Singleton
	public PartDetailsRepository partDetailsRepository(SQLiteOpenHelper helper)
	{
		return new PartDetailsRepository(helper);
	}

}
