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
  @Provides
  public final KeywordTargetingConfig provideTargetingConfig(AdTargetingParameters paramKeywordTargetingHelper, PreferenceStore paramPreferenceStore)
  {
    Intrinsics.checkParameterIsNotNull(paramKeywordTargetingHelper, "keywordTargetingHelper");
    Intrinsics.checkParameterIsNotNull(paramPreferenceStore, "wpPreferenceManager");
    return new KeywordTargetingConfig(paramKeywordTargetingHelper, paramPreferenceStore);
  }
  
  @Provides
  public final KeywordTargetingProvider provideTargetingHelper(AdTargetingParameters paramKeywordTargetingHelper)
  {
    Intrinsics.checkParameterIsNotNull(paramKeywordTargetingHelper, "keywordTargetingHelper");
    return new KeywordTargetingProvider(paramKeywordTargetingHelper);
  }
  
  /**
   * The scheduler injected here is the one bound under the name "io".
   */
  @Provides
  public final CustomVideoAdFetcher provideCustomVideoAd(ConnectionUtils paramConnectionUtils, @Named("io") Scheduler paramIoScheduler)
  {
    Intrinsics.checkParameterIsNotNull(paramConnectionUtils, "connectionUtils");
    Intrinsics.checkParameterIsNotNull(paramIoScheduler, "ioScheduler");
    return new CustomVideoAdFetcher(paramConnectionUtils, paramIoScheduler);
  }
  
  /**
   * The three sub-parsers are passed to AdParser in this constructor order.
   */
  @Provides
  public final AdResponseParser provideAdParser(AdParser paramAdzerkPropertiesParser, DisplayAdConfigParser paramProgrammaticDisplayAdParser, NativeAdConfigParser paramProgrammaticNativeLightAdParser)
  {
    Intrinsics.checkParameterIsNotNull(paramAdzerkPropertiesParser, "adzerkPropertiesParser");
    Intrinsics.checkParameterIsNotNull(paramProgrammaticDisplayAdParser, "programmaticDisplayAdParser");
    Intrinsics.checkParameterIsNotNull(paramProgrammaticNativeLightAdParser, "programmaticNativeLightAdParser");
    return new AdResponseParser(paramAdzerkPropertiesParser, paramProgrammaticDisplayAdParser, paramProgrammaticNativeLightAdParser);
  }

  @Provides
  public final StoryPrefaceManager provideStoryPrefaceManager(SubscriptionStatusHelper paramSubscriptionStatusHelper, WpFeaturesManager paramWpFeaturesManager, @Named("io") Scheduler paramIoScheduler)
  {
    return new StoryPrefaceManager(paramSubscriptionStatusHelper, paramWpFeaturesManager, paramIoScheduler);
  }
}
