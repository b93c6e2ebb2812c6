/*
 * Provides an OfflineCacheInterceptor backed by an OkHttp disk cache in the app's cache directory.
 * Every get() takes a Context, a Clock and an OfflineConfiguration from their providers and
 * null-checks them. It then opens a DiskLruCache in the "offline_features_cache" folder and wraps
 * it together with the clock and configuration.
 */
package wp.wattpad.util.network.connection.interceptors;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import wp.wattpad.offline.OfflineConfiguration;
import wp.wattpad.util.Clock;

public final class OfflineCacheFactory
  implements Factory<OfflineCacheInterceptor>
{
  private final InterceptorModule module;
  private final Provider<Clock> clockProvider;
  private final Provider<Context> contextProvider;
  private final Provider<OfflineConfiguration> offlineConfigurationProvider;
  
  /**
   * The parameter order is context, clock, configuration, which differs from the field declaration
   * order; create uses the same parameter order as this constructor.
   */
  public OfflineCacheFactory(InterceptorModule module, Provider<Context> contextProvider, Provider<Clock> clockProvider, Provider<OfflineConfiguration> offlineConfigurationProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.offlineConfigurationProvider = offlineConfigurationProvider;
  }
  
  public static OfflineCacheFactory create(InterceptorModule module, Provider<Context> contextProvider, Provider<Clock> clockProvider, Provider<OfflineConfiguration> offlineConfigurationProvider)
  {
    return new OfflineCacheFactory(module, contextProvider, clockProvider, offlineConfigurationProvider);
  }
  
  public OfflineCacheInterceptor provideOfflineCache()
  {
    InterceptorModule localModule = this.module;
    Provider contextSource = this.contextProvider;
    Provider clockSource = this.clockProvider;
    Provider configurationSource = this.offlineConfigurationProvider;
    Context localContext = (Context)contextSource.get();
    Clock localClock = (Clock)clockSource.get();
    OfflineConfiguration localOfflineConfiguration = (OfflineConfiguration)configurationSource.get();
    Intrinsics.checkParameterIsNotNull(localContext, "context");
    Intrinsics.checkParameterIsNotNull(localClock, "clock");
    Intrinsics.checkParameterIsNotNull(localOfflineConfiguration, "offlineConfiguration");
    // FileSystem.SYSTEM reads and writes real files, so entries persist between runs until the
    // cache evicts them or the cache directory is cleared.
    FileSystem localFileSystem = FileSystem.SYSTEM;
    File localFile = localContext.getCacheDir();
    // The arguments after the directory are app version 1, one value per entry, and a limit of
    // 1,000,000 bytes. Least recently used entries are evicted once that limit is exceeded.
    // Changing the app version makes the cache discard its existing entries on open.
    DiskLruCache localDiskLruCache = DiskLruCache.create(localFileSystem, new File(localFile, "offline_features_cache"), 1, 1, 1000000L);
    Intrinsics.checkExpressionValueIsNotNull(localDiskLruCache, "cache");
    OfflineCacheInterceptor localOfflineCacheInterceptor = Preconditions.checkNotNull(new OfflineCacheInterceptor(localDiskLruCache, localClock, localOfflineConfiguration), "Cannot return null from a non-@Nullable @Provides method");
    return localOfflineCacheInterceptor;
  }
  
  @Override
  public OfflineCacheInterceptor get()
  {
    OfflineCacheInterceptor localOfflineCacheInterceptor = provideOfflineCache();
    return localOfflineCacheInterceptor;
  }
}
