/*
 * Builds ConnectedServicesManager objects for Dagger's object graph. The constructor, or the
 * static create method, stores the AccountModule and one Provider per dependency. get() pulls one
 * value from each provider in a fixed order and passes them, in that same order, to the
 * ConnectedServicesManager constructor. No state is kept between calls beyond the stored
 * references.
 */
package wp.wattpad.util.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Each get() resolves every provider again and builds a new ConnectedServicesManager.
 */
public final class AccountControllerFactory implements Factory<ConnectedServicesManager> {
  private final AccountModule module;

  private final Provider<AccountManager> accountProvider;

  private final Provider<ConnectionUtils> connectionUtilsProvider;

  private final Provider<LoginUtils> loginUtilsProvider;

  private final Provider<PreferenceStore> prefManagerProvider;

  /**
   * Both schedulers share the type Scheduler and differ only by position, so swapping the two
   * arguments still compiles.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  /**
   * Only stores references and calls no provider, so dependencies are first resolved by get().
   */
  public AccountControllerFactory(AccountModule module, Provider<AccountManager> accountProvider,
      Provider<ConnectionUtils> connectionUtilsProvider,
      Provider<LoginUtils> loginUtilsProvider, Provider<PreferenceStore> prefManagerProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
    this.connectionUtilsProvider = connectionUtilsProvider;
    this.loginUtilsProvider = loginUtilsProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public ConnectedServicesManager get() {
    // Providers are read top to bottom, so a provider that fails stops the ones below it from
    // running; the values are then passed by position, with ioScheduler before uiScheduler, as in
    // the constructor call below.
    AccountManager accountManager = accountProvider.get();
    ConnectionUtils connectionUtils = connectionUtilsProvider.get();
    LoginUtils loginUtils = loginUtilsProvider.get();
    PreferenceStore wpPreferenceManager = prefManagerProvider.get();
    Scheduler ioScheduler = ioSchedulerProvider.get();
    Scheduler uiScheduler = uiSchedulerProvider.get();
    // A constructor call cannot yield null, so this check always passes and just returns the new
    // instance.
    return Preconditions.checkNotNull(new ConnectedServicesManager(accountManager, connectionUtils, loginUtils, wpPreferenceManager, ioScheduler, uiScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, taking the same seven arguments in the same
   * order.
   */
  public static AccountControllerFactory create(AccountModule module,
      Provider<AccountManager> accountProvider,
      Provider<ConnectionUtils> connectionUtilsProvider,
      Provider<LoginUtils> loginUtilsProvider, Provider<PreferenceStore> prefManagerProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new AccountControllerFactory(module, accountProvider, connectionUtilsProvider, loginUtilsProvider, prefManagerProvider, ioSchedulerProvider, uiSchedulerProvider);
  }
}
