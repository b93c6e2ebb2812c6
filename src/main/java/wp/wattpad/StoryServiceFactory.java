/*
 * Dagger factory that builds a StoryService from nine dependencies, each supplied through its own
 * Provider. get() goes through provideStoryService(), which pulls one value from every provider
 * and hands them to newStoryService(). newStoryService() calls AppModule.buildStoryService and
 * turns a null result into a NullPointerException. The static create() and the constructor take
 * the providers in the same order that newStoryService() expects its arguments.
 */
package wp.wattpad;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import wp.wattpad.internal.services.parts.PartService;
import wp.wattpad.internal.services.parts.db.PartDbAdapter;
import wp.wattpad.internal.services.stories.StoryCache;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.internal.services.stories.details.ReadingProgressStore;
import wp.wattpad.internal.services.stories.details.StoryDetailsStore;
import wp.wattpad.internal.services.stories.details.StoryRatingStore;
import wp.wattpad.internal.services.stories.details.StoryTagStore;
import wp.wattpad.util.services.StoryService;

public final class StoryServiceFactory implements Factory {
    /**
     * The fields are declared in a different order from the constructor parameters. Only the
     * constructor's assignments tie each provider to its dependency.
     */
    private final Provider<PartDbAdapter> partDbAdapterProvider;
    private final Provider<PartService> partServiceProvider;
    private final Provider<StoryCache> storyCacheProvider;
    private final Provider<StoryRatingStore> storyRatingStoreProvider;
    private final Provider<Context> contextProvider;
    private final Provider<StoryDetailsStore> storyDetailsStoreProvider;
    private final Provider<StoryTagStore> storyTagStoreProvider;
    private final Provider<ReadingProgressStore> readingProgressStoreProvider;
    /**
     * Despite its name, this holds the StoryRepository provider, which arrives as the second
     * constructor parameter.
     */
    private final Provider<StoryRepository> recordProvider;

    /**
     * Factory entry point. It returns the service typed as Object, so callers cast it to
     * StoryService.
     */
    @Override
    public Object get() {
        return provideStoryService();
    }

    /**
     * Parameter order is context, repository, cache, details, reading progress, rating, tags, part
     * service, part adapter. create() and newStoryService() use the same order, so a reordering
     * must be made in all three places.
     */
    public StoryServiceFactory(Provider<Context> provider, Provider<StoryRepository> provider2, Provider<StoryCache> provider3, Provider<StoryDetailsStore> provider4, Provider<ReadingProgressStore> provider5, Provider<StoryRatingStore> provider6, Provider<StoryTagStore> provider7, Provider<PartService> provider8, Provider<PartDbAdapter> provider9) {
        this.contextProvider = provider;
        this.recordProvider = provider2;
        this.storyCacheProvider = provider3;
        this.storyDetailsStoreProvider = provider4;
        this.readingProgressStoreProvider = provider5;
        this.storyRatingStoreProvider = provider6;
        this.storyTagStoreProvider = provider7;
        this.partServiceProvider = provider8;
        this.partDbAdapterProvider = provider9;
    }

    /**
     * Every provider is queried once per call. Whether the same instances come back each time
     * depends on the providers themselves.
     */
    public StoryService provideStoryService() {
        return newStoryService(this.contextProvider.get(), this.recordProvider.get(), this.storyCacheProvider.get(), this.storyDetailsStoreProvider.get(), this.readingProgressStoreProvider.get(), this.storyRatingStoreProvider.get(), this.storyTagStoreProvider.get(), this.partServiceProvider.get(), this.partDbAdapterProvider.get());
    }

    /**
     * Static construction path. It passes the providers straight through, in the constructor's
     * order.
     */
    public static StoryServiceFactory create(Provider<Context> provider, Provider<StoryRepository> provider2, Provider<StoryCache> provider3, Provider<StoryDetailsStore> provider4, Provider<ReadingProgressStore> provider5, Provider<StoryRatingStore> provider6, Provider<StoryTagStore> provider7, Provider<PartService> provider8, Provider<PartDbAdapter> provider9) {
        return new StoryServiceFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * The actual construction lives in AppModule.buildStoryService. This wrapper only rejects a
     * null result, so the caller never receives null.
     */
    public static StoryService newStoryService(Context context, StoryRepository storyRepository, StoryCache storyCache, StoryDetailsStore storyDetailsStore, ReadingProgressStore readingProgressStore, StoryRatingStore storyRatingStore, StoryTagStore storyTagStore, PartService partService, PartDbAdapter partDbAdapter) {
        StoryService storyService = AppModule.buildStoryService(context, storyRepository, storyCache, storyDetailsStore, readingProgressStore, storyRatingStore, storyTagStore, partService, partDbAdapter);
        if (storyService != null) {
            return storyService;
        }
        // The message matches the wording used for non-nullable provider methods.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
