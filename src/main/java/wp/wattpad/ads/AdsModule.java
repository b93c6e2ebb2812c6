/*
 * Dagger module whose provider methods build ad targeting, video ad fetching, ad response parsing
 * and story preface objects from dependencies supplied by the object graph. Each method builds a
 * new instance per call, and none of them caches or scopes its result here. Four of the methods
 * first run Kotlin's null checks, which throw with the parameter's name when a dependency is null.
 * The story preface provider passes its arguments through unchecked. The @Named("io") qualifier
 * selects which Scheduler binding the video fetcher and the preface manager receive.
 */
package wp.wattpad.ads;

import dagger.Module;
import dagger.Provides;
import io.reactivex.Scheduler;
import kotlin.jvm.internal.Intrinsics;

import javax.inject.Named;

import wp.wattpad.ads.adzerk.properties.AdParser;
import wp.wattpad.ads.response.AdResponseParser;
import wp.wattpad.ads.targeting.KeywordTargetingConfig;
import wp.wattpad.ads.targeting.AdTargetingParameters;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.ads.targeting.KeywordTargetingProvider;
import wp.wattpad.ads.video.custom.CustomVideoAdFetcher;
import wp.wattpad.reader.interstitial.ads.parser.DisplayAdConfigParser;
import wp.wattpad.reader.interstitial.ads.parser.NativeAdConfigParser;
import wp.wattpad.promoted.StoryPrefaceManager;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.network.connection.ConnectionUtils;

@Module
public final class AdsModule
{
  /**
   * Called by ProvideTargetingConfigFactory, which then checks the returned value for null.
   */
  @Provides
  public final KeywordTargetingConfig provideTargetingConfig(AdTargetingParameters keywordTargetingHelper, PreferenceStore wpPreferenceManager)
  {
    Intrinsics.checkParameterIsNotNull(keywordTargetingHelper, "keywordTargetingHelper");
    Intrinsics.checkParameterIsNotNull(wpPreferenceManager, "wpPreferenceManager");
    return new KeywordTargetingConfig(keywordTargetingHelper, wpPreferenceManager);
  }
  
  /**
   * Called by ProvideTargetingHelperFactory; the same AdTargetingParameters type feeds both this
   * provider and the config provider above.
   */
  @Provides
  public final KeywordTargetingProvider provideTargetingHelper(AdTargetingParameters keywordTargetingHelper)
  {
    Intrinsics.checkParameterIsNotNull(keywordTargetingHelper, "keywordTargetingHelper");
    return new KeywordTargetingProvider(keywordTargetingHelper);
  }
  
  @Provides
  public final CustomVideoAdFetcher provideCustomVideoAd(ConnectionUtils connectionUtils, @Named("io") Scheduler ioScheduler)
  {
    Intrinsics.checkParameterIsNotNull(connectionUtils, "connectionUtils");
    Intrinsics.checkParameterIsNotNull(ioScheduler, "ioScheduler");
    return new CustomVideoAdFetcher(connectionUtils, ioScheduler);
  }
  
  /**
   * Combines one properties parser and two programmatic config parsers into a single response
   * parser.
   */
  @Provides
  public final AdResponseParser provideAdParser(AdParser adzerkPropertiesParser, DisplayAdConfigParser programmaticDisplayAdParser, NativeAdConfigParser programmaticNativeLightAdParser)
  {
    Intrinsics.checkParameterIsNotNull(adzerkPropertiesParser, "adzerkPropertiesParser");
    Intrinsics.checkParameterIsNotNull(programmaticDisplayAdParser, "programmaticDisplayAdParser");
    Intrinsics.checkParameterIsNotNull(programmaticNativeLightAdParser, "programmaticNativeLightAdParser");
    return new AdResponseParser(adzerkPropertiesParser, programmaticDisplayAdParser, programmaticNativeLightAdParser);
  }

  @Provides
  public final StoryPrefaceManager provideStoryPrefaceManager(SubscriptionStatusHelper subscriptionStatusHelper, WpFeaturesManager wpFeaturesManager, @Named("io") Scheduler ioScheduler)
  {
    return new StoryPrefaceManager(subscriptionStatusHelper, wpFeaturesManager, ioScheduler);
  }
}
