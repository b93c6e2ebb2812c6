package wp.wattpad.util.network.connection;

import javax.inject.Provider;

import wp.wattpad.util.image.loader.ImageCache;

public final class ConnectionModule_ProvideImageCacheFactory
    implements dagger.a.anecdote
{
    private final Provider<okhttp3.autobiography> cacheProvider;
    private final ConnectionModule module;

    public ConnectionModule_ProvideImageCacheFactory(ConnectionModule module, Provider<okhttp3.autobiography> cacheProvider)
    {
        this.module = module;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get()
    {
        // Returns the ImageCache typed as Object.
        return provideImageCache();
    }

    public static ConnectionModule_ProvideImageCacheFactory create(ConnectionModule module, Provider<okhttp3.autobiography> cacheProvider)
    {
        return new ConnectionModule_ProvideImageCacheFactory(module, cacheProvider);
    }

    public ImageCache provideImageCache()
    {
        // A null ImageCache from the module fails here with the non-null message. cacheProvider is
        // queried on every call.
        return dagger.a.biography.a(module.provideImageCache(cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
