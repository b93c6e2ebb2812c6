/*
 * Dagger factory that assembles the list of OkHttp interceptors. Every get() asks each of the five
 * providers for an instance, checks that none is null, and returns them as one fixed-size list in
 * a set order. The order is add-request-headers, bandwidth sampling, piggyback tracking, cache
 * control, then powered-by header validation. Whatever installs the list receives them in that
 * order, so reordering the array changes the order in which requests pass through them. create is
 * the static entry point and only forwards to the constructor.
 */
package wp.wattpad.util.network.connection.interceptors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;

import wp.wattpad.util.network.connection.interceptors.CacheControlInterceptor;

public final class InterceptorsFactory
  implements Factory<Iterable<Interceptor>>
{
  private final InterceptorModule module;
  private final Provider<AddRequestHeadersInterceptor> addRequestHeadersInterceptorProvider;
  private final Provider<BandwidthSamplingInterceptor> bandwidthSamplingInterceptorProvider;
  private final Provider<PiggybackTrackingInterceptor> piggybackTrackingInterceptorProvider;
  /**
   * The field name differs from its type; the null check below reports a failure under the
   * rewriteCacheHeaderInterceptor name.
   */
  private final Provider<CacheControlInterceptor> rewriteCacheHeaderInterceptorProvider;
  private final Provider<ValidatePoweredByHeaderInterceptor> validatePoweredByHeaderInterceptorProvider;
  
  public InterceptorsFactory(InterceptorModule module, Provider<AddRequestHeadersInterceptor> addRequestHeadersInterceptorProvider, Provider<BandwidthSamplingInterceptor> bandwidthSamplingInterceptorProvider, Provider<PiggybackTrackingInterceptor> piggybackTrackingInterceptorProvider, Provider<CacheControlInterceptor> rewriteCacheHeaderInterceptorProvider, Provider<ValidatePoweredByHeaderInterceptor> validatePoweredByHeaderInterceptorProvider)
  {
    this.module = module;
    this.addRequestHeadersInterceptorProvider = addRequestHeadersInterceptorProvider;
    this.bandwidthSamplingInterceptorProvider = bandwidthSamplingInterceptorProvider;
    this.piggybackTrackingInterceptorProvider = piggybackTrackingInterceptorProvider;
    this.rewriteCacheHeaderInterceptorProvider = rewriteCacheHeaderInterceptorProvider;
    this.validatePoweredByHeaderInterceptorProvider = validatePoweredByHeaderInterceptorProvider;
  }
  
  public static InterceptorsFactory create(InterceptorModule module, Provider<AddRequestHeadersInterceptor> addRequestHeadersInterceptorProvider, Provider<BandwidthSamplingInterceptor> bandwidthSamplingInterceptorProvider, Provider<PiggybackTrackingInterceptor> piggybackTrackingInterceptorProvider, Provider<CacheControlInterceptor> rewriteCacheHeaderInterceptorProvider, Provider<ValidatePoweredByHeaderInterceptor> validatePoweredByHeaderInterceptorProvider)
  {
    return new InterceptorsFactory(module, addRequestHeadersInterceptorProvider, bandwidthSamplingInterceptorProvider, piggybackTrackingInterceptorProvider, rewriteCacheHeaderInterceptorProvider, validatePoweredByHeaderInterceptorProvider);
  }
  
  /**
   * Each call resolves all five providers again, so whether the returned interceptors are shared
   * or new depends on how those providers are scoped.
   */
  public Iterable<Interceptor> createInterceptors()
  {
    InterceptorModule localModule = this.module;
    Provider addRequestHeadersProvider = this.addRequestHeadersInterceptorProvider;
    Provider bandwidthSamplingProvider = this.bandwidthSamplingInterceptorProvider;
    Provider piggybackTrackingProvider = this.piggybackTrackingInterceptorProvider;
    Provider rewriteCacheHeaderProvider = this.rewriteCacheHeaderInterceptorProvider;
    Provider validatePoweredByHeaderProvider = this.validatePoweredByHeaderInterceptorProvider;
    AddRequestHeadersInterceptor localAddRequestHeadersInterceptor = (AddRequestHeadersInterceptor)addRequestHeadersProvider.get();
    BandwidthSamplingInterceptor localBandwidthSamplingInterceptor = (BandwidthSamplingInterceptor)bandwidthSamplingProvider.get();
    PiggybackTrackingInterceptor localPiggybackTrackingInterceptor = (PiggybackTrackingInterceptor)piggybackTrackingProvider.get();
    CacheControlInterceptor localCacheControlInterceptor = (CacheControlInterceptor)rewriteCacheHeaderProvider.get();
    ValidatePoweredByHeaderInterceptor localValidatePoweredByHeaderInterceptor = (ValidatePoweredByHeaderInterceptor)validatePoweredByHeaderProvider.get();
    // Kotlin parameter checks throw, naming the given parameter, if any provider returned null;
    // they run before the list is built.
    Intrinsics.checkParameterIsNotNull(localAddRequestHeadersInterceptor, "addRequestHeadersInterceptor");
    Intrinsics.checkParameterIsNotNull(localBandwidthSamplingInterceptor, "bandwidthSamplingInterceptor");
    Intrinsics.checkParameterIsNotNull(localPiggybackTrackingInterceptor, "piggybackTrackingInterceptor");
    Intrinsics.checkParameterIsNotNull(localCacheControlInterceptor, "rewriteCacheHeaderInterceptor");
    Intrinsics.checkParameterIsNotNull(localValidatePoweredByHeaderInterceptor, "validatePoweredByHeaderInterceptor");
    // The array order fixes the list order. Arrays.asList is backed by this array, so the list
    // cannot grow, and add or remove throws UnsupportedOperationException.
    List localList = Arrays.asList(new Interceptor[] { localAddRequestHeadersInterceptor, localBandwidthSamplingInterceptor, localPiggybackTrackingInterceptor, localCacheControlInterceptor, localValidatePoweredByHeaderInterceptor });
    Intrinsics.checkExpressionValueIsNotNull(localList, "Arrays.asList(\n        a…ByHeaderInterceptor\n    )");
    // Null guard required by the Factory contract for a non-nullable provides method.
    // Arrays.asList never returns null, so this only passes the list through.
    Iterable localIterable = Preconditions.checkNotNull(localList, "Cannot return null from a non-@Nullable @Provides method");
    return localIterable;
  }
  
  /**
   * The entry point Dagger calls. It delegates to createInterceptors, so each injection gets a
   * freshly assembled list.
   */
  @Override
  public Iterable<Interceptor> get()
  {
    Iterable<Interceptor> localIterable = createInterceptors();
    return localIterable;
  }
}
