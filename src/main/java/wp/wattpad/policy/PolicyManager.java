/*
 * Records terms-of-service acceptance for the logged-in user and runs a pending-acceptance check
 * whenever network state changes. acceptTos checks the login first, then builds a Completable
 * around AcceptTosAction with AcceptTosCallback as its error hook, subscribed on the injected I/O
 * scheduler. The constructor registers the instance as a network listener, so each change builds a
 * Maybe from PendingTosCallable and flattens it through PendingTosMapper. The static accessors let
 * those package helpers reach the private collaborators.
 */
package wp.wattpad.policy;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.ConnectionUtils;

public class PolicyManager implements NetworkUtils.NetworkChangeListener {
    private final ConnectionUtils connectionUtils;
    private final AccountManager accountManager;
    private final LoginUtils loginUtils;
    private final OfflineDbActions offlineDbAdapter;
    private final Scheduler ioScheduler;

    public PolicyManager(AccountManager accountManager,
                   LoginUtils loginUtils,
                   ConnectionUtils connectionUtils,
                   OfflineDbActions offlineDbAdapter,
                   NetworkUtils networkUtils,
                   Scheduler ioScheduler) {
        this.accountManager = accountManager;
        this.loginUtils = loginUtils;
        this.connectionUtils = connectionUtils;
        this.offlineDbAdapter = offlineDbAdapter;
        this.ioScheduler = ioScheduler;
        // Registration happens during construction, so every PolicyManager built starts receiving
        // network changes at once.
        networkUtils.addNetworkChangeListener((NetworkUtils.NetworkChangeListener) this);
    }

    public Completable acceptTos() {
        String token = accountManager.getLoginUserName();
        // If the user is not logged in, or the username is null or has length zero, the method
        // returns an already-failed Completable and builds no request.
        if (!loginUtils.isLoggedIn() || token == null || token.length() == 0) {
            Completable error = Completable.error(new Exception("Not logged in"));
            return error;
        }
        // Nothing runs until someone subscribes; then the action executes on ioScheduler, and on
        // failure the callback sees the error before it reaches the subscriber.
        Completable completable = Completable.fromAction((Action) new AcceptTosAction(this, token))
                .doOnError(new AcceptTosCallback(this, token))
                .subscribeOn(this.ioScheduler);
        return completable;
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkState oldState, NetworkUtils.NetworkState newState) {
        Callable callable = (Callable) new PendingTosCallable(this);
        Function request = (Function) new PendingTosMapper(this);
        // The old and new states are ignored, so any change triggers the check. onErrorComplete
        // swallows failures from both the callable and the mapped Completable, and the
        // subscription is discarded.
        Maybe.fromCallable(callable).flatMapCompletable(request).subscribeOn(this.ioScheduler).onErrorComplete().subscribe();
    }

    /**
     * Static accessors expose private fields to the helper classes in this package, such as
     * AcceptTosAction's use of connectionUtils.
     */
    public static final ConnectionUtils access$getConnectionUtils$p(PolicyManager $this) {
        return $this.connectionUtils;
    }

    public static final AccountManager access$getAccountManager$p(PolicyManager $this) {
        return $this.accountManager;
    }

    public static final OfflineDbActions access$getOfflineDbAdapter$p(PolicyManager $this) {
        return $this.offlineDbAdapter;
    }
}
