package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.ads.targeting.AdTargetingParameters;
import wp.wattpad.ads.targeting.KeywordTargetingProvider;

/**
 * Dagger factory for KeywordTargetingProvider, built through AdsModule.provideTargetingHelper.
 */
public final class ProvideTargetingHelperFactory
  implements Factory
{
  private final AdsModule module;
  private final Provider<AdTargetingParameters> helperProvider;
  
  public Object get()
  {
    return provideTargetingHelper();
  }
  
  public ProvideTargetingHelperFactory(AdsModule paramAdsModule, Provider<AdTargetingParameters> paramProvider)
  {
    this.module = paramAdsModule;
    this.helperProvider = paramProvider;
  }
  
  public static ProvideTargetingHelperFactory create(AdsModule paramAdsModule, Provider<AdTargetingParameters> paramProvider)
  {
    return new ProvideTargetingHelperFactory(paramAdsModule, paramProvider);
  }
  
  /**
   * Static form usable without Provider instances. A null from the module triggers a
   * NullPointerException with the message below.
   */
  public static KeywordTargetingProvider provideTargetingHelper(AdsModule paramAdsModule, AdTargetingParameters paramKeywordTargetingHelper)
  {
    return (KeywordTargetingProvider)Preconditions.checkNotNull(paramAdsModule.provideTargetingHelper(paramKeywordTargetingHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Resolves the helper from its provider on every call.
   */
  public KeywordTargetingProvider provideTargetingHelper()
  {
    return provideTargetingHelper(this.module, (AdTargetingParameters)this.helperProvider.get());
  }
}
