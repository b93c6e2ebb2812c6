package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.ads.targeting.KeywordTargetingConfig;
import wp.wattpad.ads.targeting.AdTargetingParameters;
import wp.wattpad.util.PreferenceStore;

/**
 * Dagger factory for KeywordTargetingConfig that delegates to AdsModule.provideTargetingConfig.
 */
public final class ProvideTargetingConfigFactory
  implements Factory
{
  private final AdsModule module;
  private final Provider<AdTargetingParameters> helperProvider;
  private final Provider<PreferenceStore> preferencesProvider;
  
  public Object get()
  {
    return provideAdTargeting();
  }
  
  public ProvideTargetingConfigFactory(AdsModule paramAdsModule, Provider<AdTargetingParameters> paramProvider, Provider<PreferenceStore> paramProvider1)
  {
    this.module = paramAdsModule;
    this.helperProvider = paramProvider;
    this.preferencesProvider = paramProvider1;
  }
  
  public static ProvideTargetingConfigFactory create(AdsModule paramAdsModule, Provider<AdTargetingParameters> paramProvider, Provider<PreferenceStore> paramProvider1)
  {
    return new ProvideTargetingConfigFactory(paramAdsModule, paramProvider, paramProvider1);
  }
  
  /**
   * Static form for callers that already hold the module and both dependencies, bypassing the
   * providers.
   */
  public static KeywordTargetingConfig provideAdTargeting(AdsModule paramAdsModule, AdTargetingParameters paramKeywordTargetingHelper, PreferenceStore paramPreferenceStore)
  {
    // Throws a NullPointerException with this message if the module returns null.
    return (KeywordTargetingConfig)Preconditions.checkNotNull(paramAdsModule.provideTargetingConfig(paramKeywordTargetingHelper, paramPreferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Resolves both providers on each call, then hands off to the static form.
   */
  public KeywordTargetingConfig provideAdTargeting()
  {
    AdsModule localAdsModule = this.module;
    AdTargetingParameters localKeywordTargetingHelper = (AdTargetingParameters)this.helperProvider.get();
    PreferenceStore localPreferenceStore = (PreferenceStore)this.preferencesProvider.get();
    return provideAdTargeting(localAdsModule, localKeywordTargetingHelper, localPreferenceStore);
  }
}
