package wp.wattpad.util.account;

import io.reactivex.Scheduler;

import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Joins the objects that account changes go through: the stored account, the web API client, the
 * login state and the preferences, with the schedulers for work and for results.
 */
public class AccountController {
    private final AccountManager accountManager;
    private final ConnectionUtils connectionUtils;
    private final LoginUtils loginUtils;
    private final PreferenceStore preferenceStore;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;

    public AccountController(AccountManager accountManager, ConnectionUtils connectionUtils, LoginUtils loginUtils,
                             PreferenceStore preferenceStore, Scheduler ioScheduler, Scheduler uiScheduler) {
        this.accountManager = accountManager;
        this.connectionUtils = connectionUtils;
        this.loginUtils = loginUtils;
        this.preferenceStore = preferenceStore;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }
}
