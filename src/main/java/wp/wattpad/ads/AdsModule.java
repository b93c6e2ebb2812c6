package wp.wattpad.ads;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import wp.wattpad.ads.adzerk.properties.AdParser;
import wp.wattpad.ads.response.AdResponseParser;
import wp.wattpad.ads.targeting.KeywordTargetingConfig;
import wp.wattpad.ads.targeting.AdTargetingParameters;
import wp.wattpad.ads.targeting.KeywordTargetingProvider;
import wp.wattpad.ads.video.custom.CustomVideoAdFetcher;
import wp.wattpad.reader.interstitial.programmatic.parsers.ProgrammaticDisplayAdParser;
import wp.wattpad.reader.interstitial.programmatic.parsers.ProgrammaticNativeLightAdParser;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.network.connection.ConnectionUtils;

@Module
public final class AdsModule
{
  @Provides
  public final KeywordTargetingConfig provideTargetingConfig(AdTargetingParameters paramKeywordTargetingHelper, PreferenceStore paramPreferenceStore)
  {
    b.e.b.fable.b(paramKeywordTargetingHelper, "keywordTargetingHelper");
    b.e.b.fable.b(paramPreferenceStore, "wpPreferenceManager");
    return new KeywordTargetingConfig(paramKeywordTargetingHelper, paramPreferenceStore);
  }
  
  @Provides
  public final KeywordTargetingProvider provideTargetingHelper(AdTargetingParameters paramKeywordTargetingHelper)
  {
    b.e.b.fable.b(paramKeywordTargetingHelper, "keywordTargetingHelper");
    return new KeywordTargetingProvider(paramKeywordTargetingHelper);
  }
  
  /**
   * The scheduler injected here is the one bound under the name "io".
   */
  @Provides
  public final CustomVideoAdFetcher provideCustomVideoAd(ConnectionUtils paramConnectionUtils, @Named("io") io.b.record_ paramIoScheduler)
  {
    b.e.b.fable.b(paramConnectionUtils, "connectionUtils");
    b.e.b.fable.b(paramIoScheduler, "ioScheduler");
    return new CustomVideoAdFetcher(paramConnectionUtils, paramIoScheduler);
  }
  
  /**
   * The three sub-parsers are passed to AdParser in this constructor order.
   */
  @Provides
  public final AdResponseParser provideAdParser(AdParser paramAdzerkPropertiesParser, ProgrammaticDisplayAdParser paramProgrammaticDisplayAdParser, ProgrammaticNativeLightAdParser paramProgrammaticNativeLightAdParser)
  {
    b.e.b.fable.b(paramAdzerkPropertiesParser, "adzerkPropertiesParser");
    b.e.b.fable.b(paramProgrammaticDisplayAdParser, "programmaticDisplayAdParser");
    b.e.b.fable.b(paramProgrammaticNativeLightAdParser, "programmaticNativeLightAdParser");
    return new AdResponseParser(paramAdzerkPropertiesParser, paramProgrammaticDisplayAdParser, paramProgrammaticNativeLightAdParser);
  }
}
