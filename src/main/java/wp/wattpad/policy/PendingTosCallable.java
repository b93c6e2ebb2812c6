/*
 * Looks up the logged-in username through PolicyManager's account manager and returns the first
 * TOS_ACCEPTANCE action stored for it offline. Returns null when nobody is logged in or no action
 * is stored.
 */
package wp.wattpad.policy;

import java.util.List;
import java.util.concurrent.Callable;

import wp.wattpad.util.db.OfflineDbActions;

/**
 * The logged-in user's pending terms acceptance, or null (an empty Maybe) when there is none.
 */
final class PendingTosCallable implements Callable<OfflineDbActions.OfflineDbAction> {
    final PolicyManager owner;

    PendingTosCallable(PolicyManager owner) {
        this.owner = owner;
    }

    @Override
    public OfflineDbActions.OfflineDbAction call() {
        String username = PolicyManager.access$getAccountManager$p(owner).getLoginUserName();
        if (username == null) {
            return null;
        }
        List<OfflineDbActions.OfflineDbAction> pending = PolicyManager.access$getOfflineDbAdapter$p(owner)
                .fetchActions(username, OfflineDbActions.ActionType.TOS_ACCEPTANCE);
        // Only the first is used; AcceptTosCallback inserts one only when none exists.
        return pending.isEmpty() ? null : pending.get(0);
    }
}
