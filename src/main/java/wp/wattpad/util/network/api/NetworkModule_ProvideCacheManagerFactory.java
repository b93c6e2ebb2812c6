/*
 * Dagger factory that builds the ResponseCacheManager by asking its providers for a Cache and a
 * PreferenceStore and passing both to NetworkModule.provideCacheManager, which wraps them in a new
 * manager.
 */
package wp.wattpad.util.network.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.network.connection.cache.ResponseCacheManager;

public final class NetworkModule_ProvideCacheManagerFactory implements Factory<ResponseCacheManager>
{
	  private final NetworkModule module;
	  private final Provider<Cache> cacheProvider;
	  private final Provider<PreferenceStore> storageProvider;

	  public NetworkModule_ProvideCacheManagerFactory(NetworkModule module,
			Provider<Cache> cacheProvider,
			Provider<PreferenceStore> storageProvider) {
	    this.module = module;
	    this.cacheProvider = cacheProvider;
	    this.storageProvider = storageProvider;
	  }

	  @Override
	  public ResponseCacheManager get() {
	    // Providers are read on every get(), so each call yields a fresh manager from the module
	    // method; a null result is turned into a NullPointerException with the message given.
	    return Preconditions.checkNotNull(
	        module.provideCacheManager(cacheProvider.get(), storageProvider.get()),
	        "Cannot return null from a non-@Nullable @Provides method");
	  }

	  public static NetworkModule_ProvideCacheManagerFactory create(NetworkModule module,
	      Provider<Cache> cacheProvider,
	      Provider<PreferenceStore> storageProvider) {
	    return new NetworkModule_ProvideCacheManagerFactory(module, cacheProvider, storageProvider);
	  }
}
