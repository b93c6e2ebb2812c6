package wp.wattpad.report;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.internal.b.c.StoryRepository;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.cache.CacheManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Dagger factory for ReportManager. Every get() asks all seven providers and the module again, so
 * nothing is reused between calls unless the providers or the module do so themselves.
 */
public final class ReportModule_ProvideReportManagerFactory
  implements Factory
{
  private final ReportModule module;
  private final Provider<StoryRepository> storageProvider;
  private final Provider<CacheManager> cacheProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<ImageLoader> imageProvider;
  private final Provider<ConnectionUtils> connectionProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<PreferenceStore> dataSourceProvider;
  
  @Override
  public Object get()
  {
    return createService();
  }
  
  public ReportModule_ProvideReportManagerFactory(ReportModule module, Provider<StoryRepository> storageProvider, Provider<CacheManager> cacheProvider, Provider<AppPreferences> preferencesProvider, Provider<ImageLoader> imageProvider, Provider<ConnectionUtils> connectionProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferenceStore> dataSourceProvider)
  {
    this.module = module;
    this.storageProvider = storageProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
    this.imageProvider = imageProvider;
    this.connectionProvider = connectionProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.dataSourceProvider = dataSourceProvider;
  }
  
  public ReportManager createService()
  {
    // The provider values are passed in the same order as the constructor parameters. A null from
    // the module throws NullPointerException with the message below, not a null result.
    return Preconditions.checkNotNull(module.provideReportManager(storageProvider.get(), cacheProvider.get(), preferencesProvider.get(), imageProvider.get(), connectionProvider.get(), networkUtilsProvider.get(), dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static entry point that only stores the module and providers. No provider is called until
   * get() or createService().
   */
  public static ReportModule_ProvideReportManagerFactory create(ReportModule module, Provider<StoryRepository> storageProvider, Provider<CacheManager> cacheProvider, Provider<AppPreferences> preferencesProvider, Provider<ImageLoader> imageProvider, Provider<ConnectionUtils> connectionProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferenceStore> dataSourceProvider)
  {
    return new ReportModule_ProvideReportManagerFactory(module, storageProvider, cacheProvider, preferencesProvider, imageProvider, connectionProvider, networkUtilsProvider, dataSourceProvider);
  }
}
