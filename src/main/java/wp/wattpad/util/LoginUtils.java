package wp.wattpad.util;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * The login state of the app: the session token the server gave at log-in, kept in the session
 * preferences beside the user that AccountManager keeps, and the listeners told when a user logs in,
 * is updated or logs out.
 */
public class LoginUtils {
    private static final String TAG = "LoginUtils";
    private static final String PREF_TOKEN = "token";
    private static final String PREF_HAS_LOGGED_IN = "has_logged_in";

    /**
     * Told of log-out and of changes to the logged-in user.
     */
    public interface Listener {
        void onLogout();

        void onUserUpdated(WattpadUser user);
    }

    public interface LoginListener {
        void onLoggedIn(WattpadUser user);

        void onLoggedOut();
    }

    public interface LoginStateListener {
        void onUserLoggedIn(WattpadUser user);

        void onUserLoggedOut();
    }

    private final PreferenceStore wpPreferenceManager;
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public LoginUtils(PreferenceStore wpPreferenceManager) {
        this.wpPreferenceManager = wpPreferenceManager;
    }

    /**
     * Logged in while a session token and the user it belongs to are stored.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken()) && AccountManager.getLoggedInUser() != null;
    }

    /**
     * True until a user has logged in on this device for the first time.
     */
    public boolean isFirstTime() {
        return !wpPreferenceManager.getBoolean(PreferenceStore.Type.LIFETIME, PREF_HAS_LOGGED_IN, false);
    }

    public String getToken() {
        return wpPreferenceManager.getString(PreferenceStore.Type.SESSION, PREF_TOKEN, null);
    }

    public String getAuthToken() {
        return getToken();
    }

    public void setToken(String token) {
        if (token == null) {
            wpPreferenceManager.remove(PreferenceStore.Type.SESSION, PREF_TOKEN);
        } else {
            wpPreferenceManager.putString(PreferenceStore.Type.SESSION, PREF_TOKEN, token);
        }
    }

    public String getUsername() {
        WattpadUser user = AccountManager.getLoggedInUser();
        return user != null ? user.getUsername() : null;
    }

    public String getUserId() {
        return AccountManager.getUserId();
    }

    /**
     * Starts a session for the user the server logged in: keeps the token and the user, then tells
     * the listeners.
     */
    public void onLoggedIn(String token, WattpadUser user) {
        setToken(token);
        AccountManager.setLoggedInUser(user);
        wpPreferenceManager.putBoolean(PreferenceStore.Type.LIFETIME, PREF_HAS_LOGGED_IN, true);
        for (Object listener : listeners) {
            if (listener instanceof LoginListener) {
                ((LoginListener) listener).onLoggedIn(user);
            }
            if (listener instanceof LoginStateListener) {
                ((LoginStateListener) listener).onUserLoggedIn(user);
            }
            if (listener instanceof Listener) {
                ((Listener) listener).onUserUpdated(user);
            }
        }
    }

    /**
     * Ends the session: the token and the stored user are removed, the session preferences cleared,
     * then the listeners and the given callback (which may be null) are told.
     */
    public void logout(Listener callback) {
        Logger.info(TAG, "logout", LogCategory.OTHER, "Logging out " + getUsername());
        setToken(null);
        AccountManager.clearSession();
        wpPreferenceManager.clear(PreferenceStore.Type.SESSION);
        for (Object listener : listeners) {
            if (listener instanceof LoginListener) {
                ((LoginListener) listener).onLoggedOut();
            }
            if (listener instanceof LoginStateListener) {
                ((LoginStateListener) listener).onUserLoggedOut();
            }
            if (listener instanceof Listener) {
                ((Listener) listener).onLogout();
            }
        }
        if (callback != null) {
            callback.onLogout();
        }
    }

    /**
     * The server refused the stored token, so the session is over.
     */
    public void handleInvalidToken(String message) {
        Logger.warn(TAG, "handleInvalidToken", LogCategory.NETWORK, "Session token refused: " + message);
        logout((Listener) null);
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void addListener(LoginListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void addListener(LoginStateListener listener) {
        listeners.addIfAbsent(listener);
    }
}
