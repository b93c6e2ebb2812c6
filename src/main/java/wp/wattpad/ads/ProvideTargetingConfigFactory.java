/*
 * Dagger factory for KeywordTargetingConfig that delegates to AdsModule.provideTargetingConfig,
 * unlike the ad config factories. The instance method pulls both dependencies from their providers
 * and passes them to the static overload. That overload can also be called with values already in
 * hand, and it checks the module's result for null.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.ads.targeting.KeywordTargetingConfig;
import wp.wattpad.ads.targeting.AdTargetingParameters;
import wp.wattpad.util.PreferenceStore;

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
  
  public ProvideTargetingConfigFactory(AdsModule module, Provider<AdTargetingParameters> helperProvider, Provider<PreferenceStore> preferencesProvider)
  {
    this.module = module;
    this.helperProvider = helperProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  public static ProvideTargetingConfigFactory create(AdsModule module, Provider<AdTargetingParameters> helperProvider, Provider<PreferenceStore> preferencesProvider)
  {
    return new ProvideTargetingConfigFactory(module, helperProvider, preferencesProvider);
  }
  
  /**
   * Static, so callers that already hold the dependencies can skip the providers; the parameter
   * null checks run inside the module method.
   */
  public static KeywordTargetingConfig provideAdTargeting(AdsModule module, AdTargetingParameters keywordTargetingHelper, PreferenceStore wpPreferenceManager)
  {
    return Preconditions.checkNotNull(module.provideTargetingConfig(keywordTargetingHelper, wpPreferenceManager), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public KeywordTargetingConfig provideAdTargeting()
  {
    AdsModule localAdsModule = this.module;
    // The providers are read on every call, so each get() may receive fresh dependencies.
    AdTargetingParameters localKeywordTargetingHelper = this.helperProvider.get();
    PreferenceStore localPreferenceStore = this.preferencesProvider.get();
    return provideAdTargeting(localAdsModule, localKeywordTargetingHelper, localPreferenceStore);
  }
}
