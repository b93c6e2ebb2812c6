/*
 * Wraps the Play Billing client in RxJava streams so callers can connect, look up SKU details,
 * start purchases, list purchases and consume purchase tokens. A BehaviorSubject holds the
 * connection state, starting at DISCONNECTED, and BillingSetupListener moves it to CONNECTED or
 * back. Purchase and query requests first go through ensureConnected, which completes at once,
 * waits for a connection in progress, or starts one, and only then runs their action on the io
 * scheduler. Purchases reported by the billing client are pushed to a subject that callers observe
 * through getPurchaseUpdates.
 */
package wp.wattpad.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class BillingController implements PurchasesUpdatedListener {
    private final Activity activity;
    private BillingClient billingClient;
    private final CompositeDisposable disposables;
    /**
     * Keeps the latest state for each new subscriber, so ensureConnected can read the current
     * value and waiters during CONNECTING see the next change.
     */
    private final BehaviorSubject<ConnectionState> connectionState;
    private final Scheduler ioScheduler;
    /**
     * Fed by onPurchasesUpdated and exposed only through purchaseObservable.
     */
    private final PublishSubject<Purchase> purchaseSubject;
    private final Observable<Purchase> purchaseObservable;
    /**
     * Tokens already handed to consumeToken, kept in insertion order; a token already present is
     * refused.
     */
    private final Set<String> scheduledTokens;

    enum ConnectionState {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    public final Observable<Purchase> getPurchaseUpdates() {
        return this.purchaseObservable;
    }

    /**
     * Lazy: the connection attempt in ConnectOnSubscribe runs on each subscription, not when this
     * method is called.
     */
    public final Completable connect() {
        Completable completable = Completable.create((CompletableOnSubscribe) new ConnectOnSubscribe(this));
        return completable;
    }

    private final Completable ensureConnected() {
        BehaviorSubject<ConnectionState> stateSubject = this.connectionState;
        ConnectionState currentState = stateSubject.getValue();
        // The subject is created with a default value, so null is not expected; if it happens, it
        // becomes an error Completable instead of a thrown exception.
        if (currentState == null) {
            Completable error = Completable.error(new Exception("Connection state was null"));
            return error;
        }
        switch (currentState) {
            case CONNECTED:
                // Already connected, so an empty Completable finishes at once and the follow-up
                // action runs.
                Completable complete = RxJavaPlugins.onAssembly(CompletableEmpty.INSTANCE);
                return complete;
            case CONNECTING:
                // Wait for the first connection state accepted by the predicate before continuing.
                BehaviorSubject<ConnectionState> source = this.connectionState;
                Predicate predicate = (Predicate) ConnectionStatePredicate.INSTANCE;
                ObjectHelper.requireNonNull(predicate, "predicate is null");
                // Element index 0 with no default takes only the first accepted state, which
                // ConnectionStateFunction then turns into a Completable.
                Completable pending = RxJavaPlugins.onAssembly(new ObservableElementAtSingle(RxJavaPlugins.onAssembly(new ObservableFilter(source, predicate)), 0L, null)).flatMapCompletable((Function) new ConnectionStateFunction(this));
                return pending;
            case DISCONNECTED:
                // A fresh connection attempt, which completes when setup succeeds.
                return connect();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Response code 0 is the billing library's OK code. Any other code is only logged, and a
        // null list with code 0 emits nothing.
        if (responseCode != 0) {
            Logger.log(BillingLog.getTag(), "onPurchasesUpdated()", LogCategory.OTHER, String.valueOf(responseCode));
        } else if (purchases != null) {
            // Each purchase is emitted separately, in list order. A PublishSubject gives them only
            // to current subscribers and does not replay them later.
            for (Purchase purchase : purchases) {
                this.purchaseSubject.onNext(purchase);
            }
        }
    }

    public final Single<List<SkuDetails>> querySkuDetails(List<String> skus) {
        // Lazy like connect; the query itself lives in QuerySkuDetailsOnSubscribe.
        Single<List<SkuDetails>> single = Single.create((SingleOnSubscribe) new QuerySkuDetailsOnSubscribe(this, skus));
        return single;
    }

    public final void launchPurchase(String sku) {
        // Fire-and-forget. Once a connection is ensured, LaunchPurchaseAction starts the flow for
        // the SKU, a connection error goes to emitError, and the chain subscribes on the io
        // scheduler.
        ensureConnected().doOnError((Consumer) new FunctionConsumer(new LaunchPurchaseErrorAdapter(this))).doOnComplete((Action) new LaunchPurchaseAction(this, sku)).subscribeOn(this.ioScheduler).subscribe();
    }

    public final void queryPurchases() {
        // Same chain as launchPurchase, with QueryPurchasesAction as the step run after
        // connecting.
        ensureConnected().doOnError((Consumer) new FunctionConsumer(new QueryPurchasesErrorAdapter(this))).doOnComplete((Action) new QueryPurchasesAction(this)).subscribeOn(this.ioScheduler).subscribe();
    }

    public final Single<String> consumeToken(String token) {
        // The check and the add run when this method is called, not on subscription. A second call
        // with token "abc" returns an error Single even if the first Single was never subscribed.
        if (this.scheduledTokens.contains(token)) {
            Single<String> error = Single.error(new Exception("Token already scheduled to be consumed"));
            return error;
        }
        this.scheduledTokens.add(token);
        Single<String> single = Single.create((SingleOnSubscribe) new ConsumeTokenOnSubscribe(this, token));
        return single;
    }

    public BillingController(Activity activity, Scheduler ioScheduler) {
        this.activity = activity;
        this.ioScheduler = ioScheduler;
        // Starts as DISCONNECTED, so the first ensureConnected call goes through connect().
        this.connectionState = BehaviorSubject.createDefault(ConnectionState.DISCONNECTED);
        // This controller is the client's purchase listener, so purchase results arrive in
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(this.activity).setListener(this).build();
        this.purchaseSubject = PublishSubject.create();
        // hide() stops callers from casting the observable back to the subject and emitting into
        // it.
        this.purchaseObservable = this.purchaseSubject.hide();
        this.scheduledTokens = new LinkedHashSet<>();
        this.disposables = new CompositeDisposable();
    }

    // Accessors used by the helper classes of this package.
    public static final BehaviorSubject getConnectionState(BillingController billingController) {
        return billingController.connectionState;
    }

    public static final BillingClient getBillingClient(BillingController billingController) {
        return billingController.billingClient;
    }

    public static final Activity getActivity(BillingController billingController) {
        return billingController.activity;
    }

    public static final Set getScheduledTokens(BillingController billingController) {
        return billingController.scheduledTokens;
    }

    public static final Completable requireConnection(BillingController billingController) {
        return billingController.ensureConnected();
    }

    public static final Scheduler getIoScheduler(BillingController billingController) {
        return billingController.ioScheduler;
    }

    public static final void emitError(BillingController billingController, Throwable error) {
    }
}
