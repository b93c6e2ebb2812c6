package wp.wattpad.policy;

import io.reactivex.functions.Consumer;

import java.util.List;

import wp.wattpad.util.db.OfflineDbActions;

/**
 * When sending the acceptance fails, keeps it as a pending action of the user (once), so that it
 * is sent again on the next network change.
 */
final class AcceptTosCallback implements Consumer<Throwable> {
    final PolicyManager owner;
    final String username;

    AcceptTosCallback(PolicyManager owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void accept(Throwable error) {
        OfflineDbActions offlineDb = PolicyManager.access$getOfflineDbAdapter$p(owner);
        List<OfflineDbActions.OfflineDbAction> pending = offlineDb.fetchActions(username, OfflineDbActions.ActionType.TOS_ACCEPTANCE);
        if (pending.isEmpty()) {
            offlineDb.insertAction(username, OfflineDbActions.ActionType.TOS_ACCEPTANCE, null);
        }
    }
}
