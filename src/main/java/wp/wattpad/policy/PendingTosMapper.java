package wp.wattpad.policy;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import wp.wattpad.util.db.OfflineDbActions;

/**
 * Sends a pending terms acceptance again; the pending action is removed once the server took it.
 */
final class PendingTosMapper implements Function<OfflineDbActions.OfflineDbAction, CompletableSource> {
    final PolicyManager owner;

    PendingTosMapper(PolicyManager owner) {
        this.owner = owner;
    }

    @Override
    public CompletableSource apply(OfflineDbActions.OfflineDbAction action) {
        return Completable.fromAction(new AcceptTosAction(owner, action.getOwnerId()))
                .doOnComplete(() -> PolicyManager.access$getOfflineDbAdapter$p(owner).deleteAction(action));
    }
}
