package wp.wattpad.util.usersettings;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.notifications.push.PushNotificationManager;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Class to get / send user settings.
 */

public class NotificationSettingsManager {

    /**
     * Shared tag for every log line in this package, including ErrorLogTask.
     */
    final static String TAG = "autobiography";

    private final PreferenceStore preferences;

    public NotificationSettingsManager(PreferenceStore preferenceManager) {
        preferences = preferenceManager;
    }

    public enum NotificationSettingType {
        PUSH("push"),
        ACCOUNT("account");

        private String value;
        NotificationSettingType(String value) {
            this.value = value;
        }

        @Override
        public String toString(){
            return value;
        }
    }

    /**
     * Interface used to notify the outside when the settings have changed.
     */
    public interface SettingsUpdateListener {
        /**
         * Notify that the settings of the given type have changed.
         * @param type The type that changed.
         */
        void onSettingsChanged(NotificationSettingType type);

        /**
         * Called when sending the settings is complete.
         */
        void onComplete();
    }

    /**
     * Static, so all manager instances share one listener set, and notifyListeners on any instance
     * reaches every registrant.
     */
    private static WeakReferenceSet<SettingsUpdateListener> listeners = new WeakReferenceSet<>();

    public void notifyListeners(NotificationSettingType type){
        for (SettingsUpdateListener listener : listeners.getItems()) {
            listener.onSettingsChanged(type);
        }
    }

    /**
     * Interface used to let the caller know when the fetch has succeeded or not.
     */
    public interface FetchSettingsListener {

        /**
         * Called on successfully retrieving the settings.
         * @param notificationSettings The list of push settings.
         */
        void onSuccess(List<NotificationSetting> notificationSettings);

        /**
         * Called when an error has occurred and the fetch can not be completed at this time.
         */
        void onError();
    }

    /**
     * Method to start an asynchronous fetch of user settings for the given type.
     * The returned value is routed back to the caller through the given callback.
     * @param type     The type of settings to get.
     * @param callback Callback to get the actual settings.
     */
    public void fetchSettings(NotificationSettingType type, FetchSettingsListener callback) {
        Logger.info(TAG, "getNotificationSettings", LogCategory.OTHER, "Type: " + type);
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        boolean isLoggedIn = AppState.getAppComponent().loginState().isLoggedIn();

        // On this path onError runs synchronously on the caller's thread. On the network path it
        // arrives later on the UI thread.
        if (!isLoggedIn || userName == null) {
            Logger.warn(TAG, "getNotificationSettings", LogCategory.OTHER, "Not logged in!");
            callback.onError();
            return;
        }

        // The user name is captured now, so the background fetch asks for this user even if the
        // login changes before it runs.
        ThreadUtils.execute(new FetchSettingsRunnable(this, userName, type, callback));
    }

    /**
     * Fetches the user settings for the given type on the calling thread.
     * @param type The type of settings to get.
     * @return The retrieved settings, or an empty list if they could not be retrieved.
     */
    public List<NotificationSetting> fetchSettingsSync(NotificationSettingType type) {
        Logger.info(TAG, "getNotificationSettings", LogCategory.OTHER, "Type: " + type);
        List<NotificationSetting> notificationSettings = new ArrayList<>();
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        boolean isLoggedIn = AppState.getAppComponent().loginState().isLoggedIn();

        if (!isLoggedIn || userName == null) {
            Logger.warn(TAG, "getNotificationSettings", LogCategory.OTHER, "Not logged in!");
            return notificationSettings;
        }

        try {
            return loadSettings(userName, type);
        } catch (ConnectionException connectionException) {
            Logger.warn(TAG, "getNotificationSettings", LogCategory.OTHER, "ConnectionException\n"
                    + Log.getStackTraceString(connectionException));
            return notificationSettings;
        }
    }

    /**
     * Perform the actual retrieving of the user settings. This must not be called on the Main thread!
     * @param type The type of settings to get.
     * @return The list of retrieved settings.
     */
    List<NotificationSetting> loadSettings(String userName, NotificationSettingType type) throws ConnectionException {
        List<NotificationSetting> notificationSettings = new ArrayList<>();

        Map<String, String> queryParams = new HashMap<>();
        // toString() gives the lowercase wire name, for example "push".
        queryParams.put("type", type.toString());
        String url = UrlUtils.addQueryParams(UrlManager.getUserSettingsUrl(userName), queryParams);

        Logger.info(TAG, "getNotificationSettingsInternal()", LogCategory.OTHER, "Request: " + url);
        JSONObject serverResponse = (JSONObject) AppState.getAppComponent().httpClient().execute(CachePolicy.USE_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        Logger.info(TAG, "getNotificationSettingsInternal()", LogCategory.OTHER, "Response: " + serverResponse);

        JSONArray settings = JsonUtils.getJsonArrayOrDefault(serverResponse, "settings", null);
        if (settings != null) {
            for (int i = 0; i < settings.length(); i++) {
                // Entries that are not JSON objects are skipped silently, so the list can be
                // shorter than the array.
                JSONObject obj = JsonUtils.getJsonObjectOrDefault(settings, i, null);
                if (obj != null) {
                    notificationSettings.add(new NotificationSetting(obj));
                }
            }

            // Only push settings are mirrored locally: each one with a non-empty value overwrites
            // the AppPreferences boolean of the same name. An empty or null value leaves the local
            // setting untouched.
            if (type == NotificationSettingType.PUSH) {
                for (NotificationSetting setting : notificationSettings) {
                    if (!TextUtils.isEmpty(setting.getValue())) {
                        AppPreferences.setBooleanSetting(setting.getSetting(), UiHelper.parseBoolean(setting.getValue()));
                    }
                }
            }
        }

        return notificationSettings;
    }

    /**
     * Method to start asynchronous updating the user settings, from the local shared preference to the server.
     * However, the request is initiated asynchronously and returned immediately.
     * @param serverSettingType The type of notification setting being either push or account.
     * @param listener listener to notify on completion.
     */
    public void sendSettings(NotificationSettingType serverSettingType, SettingsUpdateListener listener) {
        Logger.info(TAG, LogCategory.OTHER, "sendNotificationSettings() " + serverSettingType.name());
        boolean isLoggedIn = AppState.getAppComponent().loginState().isLoggedIn();

        if (!isLoggedIn || AppState.getAppComponent().accountManager().getLoginUserName() == null) {
            Logger.info(TAG, LogCategory.OTHER, "sendNotificationSettings() ignored " + isLoggedIn
                    + ", " + AppState.getAppComponent().accountManager().getLoginUserName());
            listener.onComplete();
            return;
        }

        // notifyListeners runs right after scheduling, so listeners hear of the change before the
        // send has run or succeeded.
        ThreadUtils.execute(new SendSettingsRunnable(this, serverSettingType, listener));
        notifyListeners(serverSettingType);
    }

    /**
     * Sends the locally stored settings of the given type to the server.
     * @param serverSettingsType The type of settings to send.
     * @return The server response, or null if the user is not logged in.
     */
    public JSONObject updateUserSettings(NotificationSettingType serverSettingsType) {
        Logger.info(TAG, LogCategory.OTHER, "updateUserSettings() " + serverSettingsType.name());
        boolean isLoggedIn = AppState.getAppComponent().loginState().isLoggedIn();

        if (!isLoggedIn || AppState.getAppComponent().accountManager().getLoginUserName() == null) {
            Logger.info(TAG, LogCategory.OTHER, "updateUserSettings() ignored " + isLoggedIn +
                    ", " + AppState.getAppComponent().accountManager().getLoginUserName());
            return null;
        }

        final String url = UrlManager.getUserSettingsUrl(AppState.getAppComponent().accountManager().getLoginUserName());

        List<RequestParameter> params = new ArrayList<>();
        // Push settings go by enum name, with every PushNotificationType except
        // other_notifications included. For example, a type whose preference is true becomes
        // {"setting":"<name>","type":"push","value":"1"}.
        if (serverSettingsType == NotificationSettingType.PUSH) {
            JSONArray settingsArray = new JSONArray();
            for (PushNotificationManager.NotificationType setting : PushNotificationManager.NotificationType.values()) {
                if (setting != PushNotificationManager.NotificationType.other_notifications) {
                    if (AppPreferences.getBooleanSetting(setting.name())) {
                        settingsArray.put(new NotificationSetting(setting.name(), serverSettingsType.toString(), "1").toJson());
                    } else {
                        settingsArray.put(new NotificationSetting(setting.name(), serverSettingsType.toString(), "0").toJson());
                    }
                }
            }
            params.add(new RequestParameter("settings", settingsArray.toString()));

            Logger.info(TAG, LogCategory.OTHER, "updateUserSettings() url " + url);
            Logger.info(TAG, LogCategory.OTHER, "updateUserSettings() settingsArray " +
                                                                   settingsArray);
        } else if (serverSettingsType == NotificationSettingType.ACCOUNT) {
            JSONArray settingsArray = new JSONArray();
            for (AccountManager.AccountSetting setting : AccountManager.AccountSetting.values()) {
                // Account settings are read from SESSION scope with a default of true, so a
                // setting never stored locally is sent as "1".
                if (preferences.getBoolean(PreferenceStore.Scope.SESSION, setting.getValue(), true)) {
                    settingsArray.put(new NotificationSetting(setting.getValue(), serverSettingsType.toString(), "1").toJson());
                } else {
                    settingsArray.put(new NotificationSetting(setting.getValue(), serverSettingsType.toString(), "0").toJson());
                }
            }
            params.add(new RequestParameter("settings", settingsArray.toString()));

            Logger.info(TAG, LogCategory.OTHER, "updateUserSettings() url " + url);
            Logger.info(TAG, LogCategory.OTHER, "updateUserSettings() settingsArray " +
                                                                   settingsArray);
        } else {
            throw new IllegalArgumentException("The server settings type that is defined is not supported, serverSettingsType = " +
                                                       serverSettingsType);
        }

        ConnectionUtils httpClient = AppState.getAppComponent().httpClient();
        JSONObject serverResponse = (JSONObject) httpClient.execute(url,
                params, HttpMethod.PUT,
                ResponseType.JSON_OBJECT);
        Logger.info(TAG, LogCategory.OTHER, "updateUserSettings() serverResponse " + serverResponse);


        AppState.getAppComponent().httpCacheManager().invalidate(UrlManager.getUserSettingsUrl(
                AppState.getAppComponent().accountManager().getLoginUserName())
                                                                                 + "?type=" + serverSettingsType.name());

        // Reached only after the PUT call returns, so the pending flag survives anything that
        // stops execution earlier.
        if (hasSettingsChangePending()) {
            setSettingsChangePending(false);
        }

        return serverResponse;
    }

    /**
     * Brings the settings of the given type in step with the server, in the background: settings
     * changed here and not yet sent go up, otherwise the server's settings come down.
     */
    public void syncSettings(NotificationSettingType type) {
        ThreadUtils.execute(() -> {
            if (hasSettingsChangePending()) {
                updateUserSettings(type);
            } else {
                fetchSettingsSync(type);
            }
        });
    }

    public void setSettingsChangePending(boolean settingsChangePending) {
        // SESSION scope, so the pending flag belongs to the current session's preferences.
        preferences.putBoolean(PreferenceStore.Scope.SESSION, "user_setting_changes_pending", settingsChangePending);
    }

    public boolean hasSettingsChangePending() {
        // Defaults to false when no value has been stored.
        return preferences.getBoolean(PreferenceStore.Scope.SESSION, "user_setting_changes_pending", false);
    }
}
