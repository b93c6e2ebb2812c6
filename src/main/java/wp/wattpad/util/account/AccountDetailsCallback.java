package wp.wattpad.util.account;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Replaces the stored user with the details the server sent, while that user is still the one
 * logged in.
 */
class AccountDetailsCallback implements UserDetailsService.Callback {

    @Override
    public void onUserDetailsFetched(WattpadUser user) {
        WattpadUser current = AccountManager.getLoggedInUser();
        if (current != null && user != null && current.getUsername() != null
                && current.getUsername().equals(user.getUsername())) {
            AccountManager.setLoggedInUser(user);
        }
    }

    @Override
    public void onFailure(String message) {
        Logger.warn(AccountManager.logTag, LogCategory.NETWORK, "fetchAccountDetails() failed: " + message);
    }
}
