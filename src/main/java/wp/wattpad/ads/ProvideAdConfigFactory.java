/*
 * Dagger factory that builds a new AdSettings from the current features manager and preference
 * store on each get() call. It reads both dependencies from their providers at call time. It
 * constructs AdSettings directly rather than through an AdsModule method.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.ads.settings.AdSettings;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;

public final class ProvideAdConfigFactory
  implements Factory
{
  private final AdsModule module;
  private final Provider<WpFeaturesManager> featuresProvider;
  private final Provider<PreferenceStore> preferencesProvider;
  
  public Object get()
  {
    return provideAdConfig();
  }
  
  public ProvideAdConfigFactory(AdsModule module, Provider<WpFeaturesManager> featuresProvider, Provider<PreferenceStore> preferencesProvider)
  {
    this.module = module;
    this.featuresProvider = featuresProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  public static ProvideAdConfigFactory create(AdsModule module, Provider<WpFeaturesManager> featuresProvider, Provider<PreferenceStore> preferencesProvider)
  {
    return new ProvideAdConfigFactory(module, featuresProvider, preferencesProvider);
  }
  
  public AdSettings provideAdConfig()
  {
    AdsModule localAdsModule = this.module;
    WpFeaturesManager localWpFeaturesManager = this.featuresProvider.get();
    PreferenceStore localPreferenceStore = this.preferencesProvider.get();
    // Kotlin's null checks throw with the parameter's name if either provider returns null, before
    // anything is constructed.
    Intrinsics.checkParameterIsNotNull(localWpFeaturesManager, "wpFeaturesManager");
    Intrinsics.checkParameterIsNotNull(localPreferenceStore, "wpPreferenceManager");
    // A freshly constructed object is never null, so this check serves only the non-null contract
    // of the provider.
    return Preconditions.checkNotNull(new AdSettings(localWpFeaturesManager, localPreferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
