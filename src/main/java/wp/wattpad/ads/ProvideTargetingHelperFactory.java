/*
 * Dagger factory for KeywordTargetingProvider. On each get() it reads AdTargetingParameters from
 * its provider and hands it to AdsModule.provideTargetingHelper through a static overload.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.ads.targeting.AdTargetingParameters;
import wp.wattpad.ads.targeting.KeywordTargetingProvider;

public final class ProvideTargetingHelperFactory
  implements Factory
{
  private final AdsModule module;
  private final Provider<AdTargetingParameters> helperProvider;
  
  public Object get()
  {
    return provideTargetingHelper();
  }
  
  public ProvideTargetingHelperFactory(AdsModule module, Provider<AdTargetingParameters> helperProvider)
  {
    this.module = module;
    this.helperProvider = helperProvider;
  }
  
  public static ProvideTargetingHelperFactory create(AdsModule module, Provider<AdTargetingParameters> helperProvider)
  {
    return new ProvideTargetingHelperFactory(module, helperProvider);
  }
  
  public static KeywordTargetingProvider provideTargetingHelper(AdsModule module, AdTargetingParameters keywordTargetingHelper)
  {
    // Checks the module's result for null; a null parameter is already rejected inside the module
    // method.
    return Preconditions.checkNotNull(module.provideTargetingHelper(keywordTargetingHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public KeywordTargetingProvider provideTargetingHelper()
  {
    return provideTargetingHelper(this.module, this.helperProvider.get());
  }
}
