/*
 * Dagger factory that builds a ReportManager through ReportModule.provideReportManager. The
 * constructor or the static create method stores the module and nine providers. get() forwards to
 * createService, which reads every provider and passes the values to the module in a fixed order.
 * A null result from the module becomes an exception instead of a null manager.
 */
package wp.wattpad.report;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.StreamReader;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.image.ImageEncoder;
import wp.wattpad.util.memory.MemoryMonitor;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Dagger factory for ReportManager. Every get() asks all nine providers and the module again, so
 * nothing is reused between calls unless the providers or the module do so themselves.
 */
public final class ReportModule_ProvideReportManagerFactory
  implements Factory
{
  private final ReportModule module;
  private final Provider<DownloadManager> downloadProvider;
  private final Provider<OfflineDbActions> reportStoreProvider;
  private final Provider<StoryRepository> storageProvider;
  private final Provider<MemoryMonitor> cacheProvider;
  private final Provider<StreamReader> streamProvider;
  private final Provider<ImageEncoder> imageProvider;
  private final Provider<ConnectionUtils> connectionProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<PreferenceStore> dataSourceProvider;
  
  @Override
  public Object get()
  {
    // Returns the result of createService as an Object to satisfy the untyped Factory interface.
    return createService();
  }
  
  public ReportModule_ProvideReportManagerFactory(ReportModule module, Provider<DownloadManager> downloadProvider, Provider<OfflineDbActions> reportStoreProvider, Provider<StoryRepository> storageProvider, Provider<MemoryMonitor> cacheProvider, Provider<StreamReader> streamProvider, Provider<ImageEncoder> imageProvider, Provider<ConnectionUtils> connectionProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferenceStore> dataSourceProvider)
  {
    this.module = module;
    this.downloadProvider = downloadProvider;
    this.reportStoreProvider = reportStoreProvider;
    this.storageProvider = storageProvider;
    this.cacheProvider = cacheProvider;
    this.streamProvider = streamProvider;
    this.imageProvider = imageProvider;
    this.connectionProvider = connectionProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.dataSourceProvider = dataSourceProvider;
  }
  
  public ReportManager createService()
  {
    // The provider values are passed to the module method in the order the fields are declared.
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(module.provideReportManager(downloadProvider.get(), reportStoreProvider.get(), storageProvider.get(), cacheProvider.get(), streamProvider.get(), imageProvider.get(), connectionProvider.get(), networkUtilsProvider.get(), dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static alternative to the constructor that takes the same arguments in the same order.
   */
  public static ReportModule_ProvideReportManagerFactory create(ReportModule module, Provider<DownloadManager> downloadProvider, Provider<OfflineDbActions> reportStoreProvider, Provider<StoryRepository> storageProvider, Provider<MemoryMonitor> cacheProvider, Provider<StreamReader> streamProvider, Provider<ImageEncoder> imageProvider, Provider<ConnectionUtils> connectionProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferenceStore> dataSourceProvider)
  {
    return new ReportModule_ProvideReportManagerFactory(module, downloadProvider, reportStoreProvider, storageProvider, cacheProvider, streamProvider, imageProvider, connectionProvider, networkUtilsProvider, dataSourceProvider);
  }
}
