/*
 * Dagger factory that assembles a PolicyManager from five providers plus the OfflineDbActions
 * singleton. get delegates to createInstance, which pulls a value from each provider on every call
 * and passes them to the constructor. create is a static shorthand for the constructor.
 */
package wp.wattpad.policy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.ConnectionUtils;

public final class PolicyManagerFactory implements Factory {
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<LoginUtils> loginUtilsProvider;
    private final Provider<ConnectionUtils> connectionUtilsProvider;
    private final Provider<NetworkUtils> networkUtilsProvider;
    private final Provider<Scheduler> ioSchedulerProvider;
    private final PolicyModule module;

    public PolicyManagerFactory(PolicyModule module,
                         Provider<AccountManager> accountManagerProvider,
                         Provider<LoginUtils> loginUtilsProvider,
                         Provider<ConnectionUtils> connectionUtilsProvider,
                         Provider<NetworkUtils> networkUtilsProvider,
                         Provider<Scheduler> ioSchedulerProvider) {
        this.module = module;
        this.accountManagerProvider = accountManagerProvider;
        this.loginUtilsProvider = loginUtilsProvider;
        this.connectionUtilsProvider = connectionUtilsProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    @Override
    public Object get() {
        return createInstance();
    }

    /**
     * Each call constructs a new PolicyManager, and each one registers itself with the
     * NetworkUtils returned by the provider. Calling get twice therefore leaves two listeners
     * registered.
     */
    public PolicyManager createInstance() {
        AccountManager accountManager = accountManagerProvider.get();
        LoginUtils loginUtils = loginUtilsProvider.get();
        ConnectionUtils connectionUtils = connectionUtilsProvider.get();
        NetworkUtils networkUtils = networkUtilsProvider.get();
        Scheduler ioScheduler = ioSchedulerProvider.get();
        // The adapter comes from the static singleton accessor rather than from an injected
        // provider.
        OfflineDbActions offlineDbAdapter = OfflineDbActions.getInstance();
        // Arguments follow PolicyManager's parameter order, with connectionUtils before
        // offlineDbAdapter, which differs from the field order above. The null check cannot fail
        // for a freshly constructed object, but it keeps the non-null provider contract.
        return Preconditions.checkNotNull(
                new PolicyManager(accountManager, loginUtils, connectionUtils, offlineDbAdapter, networkUtils, ioScheduler),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PolicyManagerFactory create(
            PolicyModule module,
            Provider<AccountManager> accountManagerProvider,
            Provider<LoginUtils> loginUtilsProvider,
            Provider<ConnectionUtils> connectionUtilsProvider,
            Provider<NetworkUtils> networkUtilsProvider,
            Provider<Scheduler> ioSchedulerProvider) {
        return new PolicyManagerFactory(module,
                accountManagerProvider,
                loginUtilsProvider,
                connectionUtilsProvider,
                networkUtilsProvider,
                ioSchedulerProvider);
    }
}
