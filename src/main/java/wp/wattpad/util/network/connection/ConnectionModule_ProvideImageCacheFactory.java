/*
 * Dagger factory that supplies an ImageCache by passing the OkHttp Cache from its provider to the
 * module's provideImageCache. If the module returns null, it fails with a NullPointerException
 * carrying the message shown.
 */
package wp.wattpad.util.network.connection;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Cache;

import wp.wattpad.util.image.loader.ImageCache;

public final class ConnectionModule_ProvideImageCacheFactory
    implements Factory<ImageCache>
{
    private final Provider<Cache> cacheProvider;
    private final ConnectionModule module;

    public ConnectionModule_ProvideImageCacheFactory(ConnectionModule module, Provider<Cache> cacheProvider)
    {
        this.module = module;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public ImageCache get()
    {
        // Nothing is stored between calls, so each get asks the provider and the module again.
        return provideImageCache();
    }

    public static ConnectionModule_ProvideImageCacheFactory create(ConnectionModule module, Provider<Cache> cacheProvider)
    {
        return new ConnectionModule_ProvideImageCacheFactory(module, cacheProvider);
    }

    public ImageCache provideImageCache()
    {
        return Preconditions.checkNotNull(module.provideImageCache(cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
