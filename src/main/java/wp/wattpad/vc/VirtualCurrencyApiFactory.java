/*
 * Dagger factory that builds a VirtualCurrencyApi from connection utils and an account manager.
 * get goes through provideVirtualCurrencyApi, which reads both providers and creates a new API on
 * each call. Each instance therefore gets its own JSON object converter and SkuMetaParser. create
 * is the static entry point that wires the providers in.
 */
package wp.wattpad.vc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.network.connection.ConnectionUtils;

public final class VirtualCurrencyApiFactory
  implements Factory
{
  private final CurrencyModule module;
  private final Provider<ConnectionUtils> connectionUtilsProvider;
  private final Provider<AccountManager> accountManagerProvider;
  
  @Override
  public Object get()
  {
    return provideVirtualCurrencyApi();
  }
  
  public VirtualCurrencyApiFactory(CurrencyModule module, Provider<ConnectionUtils> connectionUtilsProvider, Provider<AccountManager> accountManagerProvider)
  {
    this.module = module;
    this.connectionUtilsProvider = connectionUtilsProvider;
    this.accountManagerProvider = accountManagerProvider;
  }
  
  public VirtualCurrencyApi provideVirtualCurrencyApi()
  {
    CurrencyModule currencyModule = module;
    ConnectionUtils connectionUtils = connectionUtilsProvider.get();
    AccountManager accountManager = accountManagerProvider.get();
    // checkNotNull throws a NullPointerException with that message if it is handed null.
    return Preconditions.checkNotNull(new VirtualCurrencyApi(connectionUtils, accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static VirtualCurrencyApiFactory create(CurrencyModule module, Provider<ConnectionUtils> connectionUtilsProvider, Provider<AccountManager> accountManagerProvider)
  {
    return new VirtualCurrencyApiFactory(module, connectionUtilsProvider, accountManagerProvider);
  }
}
