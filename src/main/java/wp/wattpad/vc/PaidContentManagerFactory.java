/*
 * Dagger factory that builds a PaidContentManager. Each get call goes through provideVersion,
 * which pulls a value from each of the four providers and constructs a new manager from them, so
 * this class keeps no instance between calls. create is the static entry point that wires the
 * providers in.
 */
package wp.wattpad.vc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;

public final class PaidContentManagerFactory
  implements Factory
{
  private final CurrencyModule module;
  private final Provider<VirtualCurrencyApi> virtualCurrencyApiProvider;
  private final Provider<ProfileStoriesFetcher> userProfileManagerProvider;
  private final Provider<LocaleManager> localeManagerProvider;
  private final Provider<LoginUtils> loginUtilsProvider;
  
  @Override
  public Object get()
  {
    // Factory is used raw here, so the result is typed Object.
    return provideVersion();
  }
  
  public PaidContentManagerFactory(CurrencyModule module, Provider<VirtualCurrencyApi> virtualCurrencyApiProvider, Provider<ProfileStoriesFetcher> userProfileManagerProvider, Provider<LocaleManager> localeManagerProvider, Provider<LoginUtils> loginUtilsProvider)
  {
    this.module = module;
    this.virtualCurrencyApiProvider = virtualCurrencyApiProvider;
    this.userProfileManagerProvider = userProfileManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.loginUtilsProvider = loginUtilsProvider;
  }
  
  public PaidContentManager provideVersion()
  {
    CurrencyModule currencyModule = module;
    VirtualCurrencyApi virtualCurrencyApi = virtualCurrencyApiProvider.get();
    ProfileStoriesFetcher profileStoriesFetcher = userProfileManagerProvider.get();
    LocaleManager localeManager = localeManagerProvider.get();
    LoginUtils loginUtils = loginUtilsProvider.get();
    // Arguments follow the manager's constructor order: API, stories fetcher, locale manager,
    // login utils. checkNotNull throws a NullPointerException carrying that message if it is
    // handed null.
    return Preconditions.checkNotNull(new PaidContentManager(virtualCurrencyApi, profileStoriesFetcher, localeManager, loginUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static PaidContentManagerFactory create(CurrencyModule module, Provider<VirtualCurrencyApi> virtualCurrencyApiProvider, Provider<ProfileStoriesFetcher> userProfileManagerProvider, Provider<LocaleManager> localeManagerProvider, Provider<LoginUtils> loginUtilsProvider)
  {
    return new PaidContentManagerFactory(module, virtualCurrencyApiProvider, userProfileManagerProvider, localeManagerProvider, loginUtilsProvider);
  }
}
