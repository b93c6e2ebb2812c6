/*
 * Dagger factory that wraps the preference store from its provider in a new NativeAdServerConfig
 * on every get() call. The endpoint lives in the preference store, so separate instances built
 * over the same store see the same URL.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.PreferenceStore;

public final class ProvideAdServerConfigFactory
  implements Factory
{
  private final AdsModule module;
  private final Provider<PreferenceStore> preferencesProvider;
  
  public Object get()
  {
    return provideAdServerConfig();
  }
  
  public ProvideAdServerConfigFactory(AdsModule module, Provider<PreferenceStore> preferencesProvider)
  {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }
  
  public static ProvideAdServerConfigFactory create(AdsModule module, Provider<PreferenceStore> preferencesProvider)
  {
    return new ProvideAdServerConfigFactory(module, preferencesProvider);
  }
  
  public NativeAdServerConfig provideAdServerConfig()
  {
    AdsModule localAdsModule = this.module;
    PreferenceStore localPreferenceStore = this.preferencesProvider.get();
    // Fails fast with the parameter's name if the provider returns null.
    Intrinsics.checkParameterIsNotNull(localPreferenceStore, "wpPreferenceManager");
    return Preconditions.checkNotNull(new NativeAdServerConfig(localPreferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
