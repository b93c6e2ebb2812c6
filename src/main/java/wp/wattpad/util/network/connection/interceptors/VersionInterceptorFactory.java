/*
 * Supplies a PiggybackTrackingInterceptor built around a Clock. Each get() pulls the clock from
 * its provider, null-checks it and constructs a new interceptor, which is then passed through
 * Dagger's non-null precondition.
 */
package wp.wattpad.util.network.connection.interceptors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.Clock;

public final class VersionInterceptorFactory
  implements Factory<PiggybackTrackingInterceptor>
{
  private final InterceptorModule module;
  /**
   * Holds only the clock provider.
   */
  private final Provider<Clock> provider;
  
  public VersionInterceptorFactory(InterceptorModule module, Provider<Clock> clockProvider)
  {
    this.module = module;
    this.provider = clockProvider;
  }
  
  public static VersionInterceptorFactory create(InterceptorModule module, Provider<Clock> clockProvider)
  {
    return new VersionInterceptorFactory(module, clockProvider);
  }
  
  public PiggybackTrackingInterceptor provideVersionInterceptor()
  {
    InterceptorModule localModule = this.module;
    // The clock is fetched on every call, so the interceptor receives whatever instance the
    // provider's scope yields.
    Clock localClock = this.provider.get();
    Intrinsics.checkParameterIsNotNull(localClock, "clock");
    PiggybackTrackingInterceptor localPiggybackTrackingInterceptor = Preconditions.checkNotNull(new PiggybackTrackingInterceptor(localClock), "Cannot return null from a non-@Nullable @Provides method");
    return localPiggybackTrackingInterceptor;
  }
  
  @Override
  public PiggybackTrackingInterceptor get()
  {
    PiggybackTrackingInterceptor localPiggybackTrackingInterceptor = provideVersionInterceptor();
    return localPiggybackTrackingInterceptor;
  }
}
