/*
 * Dagger factory that returns a new AdFeatureChecker wrapping the current WpFeaturesManager on
 * each get() call, building it directly rather than through AdsModule.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.WpFeaturesManager;

public final class ProvideAdFeatureFactory
  implements Factory
{
  private final AdsModule module;
  private final Provider<WpFeaturesManager> featuresProvider;
  
  public Object get()
  {
    return provideAdFeature();
  }
  
  public ProvideAdFeatureFactory(AdsModule module, Provider<WpFeaturesManager> featuresProvider)
  {
    this.module = module;
    this.featuresProvider = featuresProvider;
  }
  
  public static ProvideAdFeatureFactory create(AdsModule module, Provider<WpFeaturesManager> featuresProvider)
  {
    return new ProvideAdFeatureFactory(module, featuresProvider);
  }
  
  public AdFeatureChecker provideAdFeature()
  {
    AdsModule localAdsModule = this.module;
    WpFeaturesManager localWpFeaturesManager = this.featuresProvider.get();
    // Throws with the name "wpFeaturesManager" if the provider yields null, before any checker is
    // built.
    Intrinsics.checkParameterIsNotNull(localWpFeaturesManager, "wpFeaturesManager");
    return Preconditions.checkNotNull(new AdFeatureChecker(localWpFeaturesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
