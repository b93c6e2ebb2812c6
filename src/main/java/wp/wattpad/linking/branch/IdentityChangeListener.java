package wp.wattpad.linking.branch;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.account.AccountManager;

/**
 * Sends the user identity to Branch again whenever the logged-in user changes.
 */
class IdentityChangeListener implements AccountManager.UserListener {

    final BranchManager manager;

    IdentityChangeListener(final BranchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserUpdated(WattpadUser user) {
        manager.setUserIdentity();
    }
}
