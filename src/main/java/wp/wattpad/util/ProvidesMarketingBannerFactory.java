/*
 * Dagger factory that assembles a MarketingBannerManager from a BannerParser, the PreferenceStore
 * and an RxJava Scheduler. Each is resolved from its provider on every get(), null-checked, and
 * passed to the constructor in that order.
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import kotlin.jvm.internal.Intrinsics;
import wp.wattpad.util.marketingbanner.MarketingBannerManager;
import wp.wattpad.util.marketingbanner.BannerParser;

public final class ProvidesMarketingBannerFactory implements Factory<MarketingBannerManager> {
   private final AppModule module;
   private final Provider<BannerParser> paramsParserProvider;
   private final Provider<PreferenceStore> preferenceProvider;
   /**
    * This factory only passes the Scheduler along; which thread it targets is set by whatever
    * binds it.
    */
   private final Provider<Scheduler> uiSchedulerProvider;

   public ProvidesMarketingBannerFactory(AppModule module, Provider<BannerParser> paramsParserProvider, Provider<PreferenceStore> preferenceProvider, Provider<Scheduler> uiSchedulerProvider) {
      this.module = module;
      this.paramsParserProvider = paramsParserProvider;
      this.preferenceProvider = preferenceProvider;
      this.uiSchedulerProvider = uiSchedulerProvider;
   }

   @Override
   public MarketingBannerManager get() {
      // All three dependencies are fetched before any is checked, so a null from one provider
      // fails the call only after every provider has run.
      BannerParser paramsParser = this.paramsParserProvider.get();
      PreferenceStore preferenceStore = this.preferenceProvider.get();
      Scheduler uiScheduler = this.uiSchedulerProvider.get();
      // The error messages use the MarketingBannerManager parameter names, not the local variable names.
      Intrinsics.checkParameterIsNotNull(paramsParser, "marketingBannerParamsParser");
      Intrinsics.checkParameterIsNotNull(preferenceStore, "wpPreferenceManager");
      Intrinsics.checkParameterIsNotNull(uiScheduler, "uiScheduler");
      // Builds MarketingBannerManager directly rather than through the module, so every call returns a
      // new instance.
      return Preconditions.checkNotNull(new MarketingBannerManager(paramsParser, preferenceStore, uiScheduler), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Static creator taking the providers in the same order as the constructor.
    */
   public static ProvidesMarketingBannerFactory create(AppModule module, Provider<BannerParser> paramsParserProvider, Provider<PreferenceStore> preferenceProvider, Provider<Scheduler> uiSchedulerProvider) {
      return new ProvidesMarketingBannerFactory(module, paramsParserProvider, preferenceProvider, uiSchedulerProvider);
   }
}
