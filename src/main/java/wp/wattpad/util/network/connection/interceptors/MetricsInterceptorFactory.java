/*
 * Factory that builds a MetricsInterceptor from a network metrics recorder and a features manager,
 * taking each from its provider on every get() call. Each value is null-checked under the
 * parameter name of the provide method before the interceptor is constructed. The result is then
 * passed through Dagger's non-null precondition, and create only forwards to the constructor.
 */
package wp.wattpad.util.network.connection.interceptors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.metrics.network.NetworkMetricsRecorder;

public final class MetricsInterceptorFactory
  implements Factory<MetricsInterceptor>
{
  private final InterceptorModule module;
  private final Provider<NetworkMetricsRecorder> metricsRecorderProvider;
  private final Provider<WpFeaturesManager> featuresManagerProvider;
  
  public MetricsInterceptorFactory(InterceptorModule module, Provider<NetworkMetricsRecorder> metricsRecorderProvider, Provider<WpFeaturesManager> featuresManagerProvider)
  {
    this.module = module;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.featuresManagerProvider = featuresManagerProvider;
  }
  
  public static MetricsInterceptorFactory create(InterceptorModule module, Provider<NetworkMetricsRecorder> metricsRecorderProvider, Provider<WpFeaturesManager> featuresManagerProvider)
  {
    return new MetricsInterceptorFactory(module, metricsRecorderProvider, featuresManagerProvider);
  }
  
  /**
   * A new MetricsInterceptor is constructed on every call and nothing here caches it, so sharing
   * an instance depends on the scope of whatever wraps this factory.
   */
  public MetricsInterceptor provideInterceptor()
  {
    InterceptorModule localModule = this.module;
    Provider recorderProvider = this.metricsRecorderProvider;
    Provider featuresProvider = this.featuresManagerProvider;
    NetworkMetricsRecorder localNetworkMetricsRecorder = (NetworkMetricsRecorder)recorderProvider.get();
    WpFeaturesManager localFeaturesManager = (WpFeaturesManager)featuresProvider.get();
    Intrinsics.checkParameterIsNotNull(localNetworkMetricsRecorder, "networkMetricsRecorder");
    // The name reported on failure is shFeaturesManager, as given here, so an error message names
    // that rather than the field.
    Intrinsics.checkParameterIsNotNull(localFeaturesManager, "shFeaturesManager");
    MetricsInterceptor localMetricsInterceptor = Preconditions.checkNotNull(new MetricsInterceptor(localNetworkMetricsRecorder, localFeaturesManager), "Cannot return null from a non-@Nullable @Provides method");
    return localMetricsInterceptor;
  }
  
  @Override
  public MetricsInterceptor get()
  {
    MetricsInterceptor localMetricsInterceptor = provideInterceptor();
    return localMetricsInterceptor;
  }
}
