package wp.wattpad.policy;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.OfflineDbAdapter;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Records acceptance of the latest terms of service. On every network state change it also runs
 * the pending-terms work through PendingTosCallable and PendingTosMapper.
 */
public class PolicyManager implements NetworkUtils.NetworkChangeListener {
    private final ConnectionUtils connectionUtils;
    private final AccountManager accountManager;
    private final LoginUtils loginUtils;
    private final OfflineDbAdapter offlineDbAdapter;
    private final Scheduler ioScheduler;

    public PolicyManager(AccountManager accountManager,
                   LoginUtils loginUtils,
                   ConnectionUtils connectionUtils,
                   OfflineDbAdapter offlineDbAdapter,
                   NetworkUtils networkUtils,
                   Scheduler ioScheduler) {
        this.accountManager = accountManager;
        this.loginUtils = loginUtils;
        this.connectionUtils = connectionUtils;
        this.offlineDbAdapter = offlineDbAdapter;
        this.ioScheduler = ioScheduler;
        // Registration happens in the constructor, so an instance starts receiving network changes
        // as soon as it is built.
        networkUtils.addNetworkChangeListener((NetworkUtils.NetworkChangeListener) this);
    }

    /**
     * Fails with "Not logged in" and makes no request when the user is logged out or the username
     * is null or empty.
     */
    public Completable acceptTos() {
        String token = accountManager.getUsername();
        if (!loginUtils.isLoggedIn() || token == null || token.length() == 0) {
            Completable error = Completable.error(new Exception("Not logged in"));
            return error;
        }
        // fromAction defers AcceptTosAction, so no request is sent until the returned Completable
        // is subscribed.
        Completable completable = Completable.fromAction((Action) new AcceptTosAction(this, token))
                .a((io.b.d.comedy) new AcceptTosCallback(this))
                .b(this.ioScheduler);
        return completable;
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkState oldState, NetworkUtils.NetworkState newState) {
        // oldState and newState are not read, so every network change triggers the same
        // pending-terms work.
        Callable callable = (Callable) new PendingTosCallable(this);
        ObjectHelper.requireNonNull(callable, "callable is null");
        io.b.fantasy localRequest = RxJavaPlugins.onAssembly((io.b.fantasy) new io.b.e.e.c.biography(callable));
        Function request = (Function) new PendingTosMapper(this);
        ObjectHelper.requireNonNull(request, "mapper is null");
        RxJavaPlugins.onAssembly(new io.b.e.e.c.autobiography(localRequest, request)).b(this.ioScheduler).b().c();
    }

    /**
     * Static accessors let the package-level helper classes read the private fields.
     */
    public static final ConnectionUtils access$getConnectionUtils$p(PolicyManager $this) {
        return $this.connectionUtils;
    }

    public static final OfflineDbAdapter access$getOfflineDbAdapter$p(PolicyManager $this) {
        return $this.offlineDbAdapter;
    }
}
