/*
 * Registers this device for push messages and turns each incoming push into an Android
 * notification. The constructor subscribes to network and login changes. A login triggers
 * registration, which fetches a token and sends it to the server, keeping the token, its user and
 * an app version string in the LIFETIME store. handleNotification sorts each push bundle by its
 * type into one of several paths: private messages, story uploads, notification-centre types
 * sharing request code 603, topic pushes, or a generic notification. Each of the first three keeps
 * an in-memory queue, newest first, guarded by its own static lock, and re-renders one combined
 * notification from that queue. Listeners added through addListener hear about private messages,
 * story uploads and notification-centre pushes.
 */
package wp.wattpad.util.notifications.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import okhttp3.CacheControl;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.migration.manager.MigrationManager;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.NameValuePair;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.notifications.NotificationCountManager;
import wp.wattpad.playservices.PlayServicesHelper;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.social.SocialHubActivity;
import wp.wattpad.social.tabs.SocialHubTabs;
import wp.wattpad.ui.activities.MessageChatActivity;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.util.ApiHelper;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.AppVersionUtils;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.stories.manager.StoryCollectionManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ApiException;
import wp.wattpad.util.notifications.common.NotificationChannelType;
import wp.wattpad.util.notifications.common.NotificationUtils;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.notifications.push.model.items.FollowerUpdateItem;
import wp.wattpad.util.notifications.push.model.items.NotificationCenterItem;
import wp.wattpad.util.notifications.push.model.items.PrivateMessageItem;
import wp.wattpad.util.notifications.push.model.items.StoryUploadItem;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Acts as a network listener and a login listener. Both are registered in the constructor, so
 * callbacks can arrive as soon as an instance exists.
 */
public class PushNotificationManager implements NetworkUtils.NetworkChangeListener, LoginUtils.LoginListener {
    /**
     * Static, so it is shared by every instance. notifyListeners walks getItems() on whatever
     * thread delivered the push.
     */
    private static WeakReferenceSet<PushNotificationListener> listeners = new WeakReferenceSet<>();
    private PlayServicesHelper gcmAvailability;
    /**
     * Starts false and is set true only in registerPushNotifications, once Play Services is found
     * available. unregisterPushNotifications reads it to choose between the GCM path and the c2dm
     * UNREGISTER intent.
     */
    private boolean gcmSupported;
    private NotificationCountManager notificationBadge;
    private ApiHelper registrationService;
    private AccountManager userSession;
    /**
     * The three queues are per instance and hold the newest item at index 0. volatile only
     * publishes the reference; the contents are read and changed under the matching static lock.
     */
    volatile LinkedList<PrivateMessageItem> privateMessageQueue = new LinkedList<>();
    volatile LinkedList<StoryUploadItem> storyUploadQueue = new LinkedList<>();
    volatile LinkedList<NotificationCenterItem> notificationCenterQueue = new LinkedList<>();
    static String TAG = PushNotificationManager.class.getSimpleName();
    /**
     * The locks are static, so code on different instances still serialises on them.
     */
    static final Object privateMessageLock = new Object();
    static final Object storyUploadLock = new Object();
    static final Object notificationCenterLock = new Object();
    /**
     * 32 dp converted to pixels once. loadNotificationBitmap uses it for both width and height.
     */
    int avatarSize = (int) UiHelper.dpToPx(32.0f);
    final Context context;
    /**
     * Holds gcm_token, gcm_token_user and gcm_app_version under Scope.LIFETIME. The registration,
     * validity and push checks all read these three keys.
     */
    final PreferenceStore keyValueStore;

    /**
     * Builds the PendingIntent passed as the "app" extra in the legacy c2dm register and
     * unregister intents. The callers fetch it from the app component rather than constructing
     * this class themselves.
     */
    public static class AppPendingIntentProvider {
        public PendingIntent getAppPendingIntent() {
            // An empty broadcast Intent with request code 0 and no flags.
            return PendingIntent.getBroadcast(AppState.getContext(), 0, new Intent(), 0);
        }
    }

    /**
     * data is the sender username for private_message, the story id for story_upload, and null for
     * notification-centre types.
     */
    public interface PushNotificationListener {
        void onPushNotification(NotificationType type, Object data);
    }

    /**
     * gcmSupported is set false before the listeners are attached. The other collaborators are
     * stored as given, except the ApiHelper, which is created here.
     */
    public PushNotificationManager(Context context, NotificationCountManager notificationCountManager, PlayServicesHelper playServicesHelper, AccountManager accountManager, PreferenceStore preferenceStore) {
        this.gcmSupported = false;
        NetworkUtils.getInstance().addListener(this);
        AppState.getAppComponent().loginUtils().addListener(this);
        this.context = context;
        this.registrationService = new ApiHelper();
        this.notificationBadge = notificationCountManager;
        this.gcmAvailability = playServicesHelper;
        this.userSession = accountManager;
        this.keyValueStore = preferenceStore;
    }

    /**
     * Recreates the ApiHelper if the field has been cleared, so saveRegistrationToken always has a
     * service to call.
     */
    final ApiHelper getRegistrationService() {
        if (this.registrationService == null) {
            this.registrationService = new ApiHelper();
        }
        return this.registrationService;
    }

    /**
     * Does nothing unless a user is logged in and notifications are enabled. It may fetch a token
     * over the network, which is why onLoggedIn runs it through ThreadUtils.execute rather than on
     * the calling thread.
     */
    public void registerPushNotifications() {
        if (!AppState.getAppComponent().loginUtils().isLoggedIn() || !AppPreferences.getNotificationsEnabled()) {
            return;
        }
        String previousVersion = AppVersionUtils.getPreviousAppVersion();
        if (previousVersion != null && UiHelper.isVersionLessThan(previousVersion, "4.12.0.2")) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            String legacyToken = defaultSharedPreferences.getString("gcm_token", null);
            String legacyTokenUser = defaultSharedPreferences.getString("gcm_token_user", null);
            this.keyValueStore.putString(PreferenceStore.Scope.LIFETIME, "gcm_token", legacyToken);
            this.keyValueStore.putString(PreferenceStore.Scope.LIFETIME, "gcm_token_user", legacyTokenUser);
            Logger.v(TAG, LogCategory.OTHER, "Removing legacy tokens");
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            edit.remove("gcm_token");
            edit.remove("gcm_token_user");
            edit.apply();
            // gcmSupported is only set further down, so this reads the value left by an earlier
            // call on the same instance.
            if (this.gcmSupported) {
                Logger.v(TAG, LogCategory.OTHER, "Device supports GCM, unregistering pre-GCM tokens...");
                unregisterLegacyPush();
            }
        }
        // Without Play Services, registration goes through a c2dm REGISTER service intent. The
        // method returns without touching the stored token.
        if (!this.gcmAvailability.isAvailable()) {
            Logger.i(TAG, LogCategory.OTHER, "Google Play Services not installed, falling back to legacy push service");
            try {
                Logger.v(TAG, LogCategory.OTHER, "registeringPushNotification()...");
                Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
                intent.setPackage("com.google.android.gms");
                intent.putExtra("app", AppState.getAppComponent().appPendingIntentProvider().getAppPendingIntent());
                intent.putExtra("sender", "YOUR_GCM_SENDER_ID");
                this.context.startService(intent);
                return;
            } catch (SecurityException e) {
                Logger.logException(TAG, LogCategory.OTHER, "registerPushNotifications() SecurityException", e, true);
                return;
            }
        }
        // Set before the token fetch, so a later unregister takes the GCM path even if the fetch
        // below throws.
        this.gcmSupported = true;
        try {
            Logger.v(TAG, LogCategory.OTHER, "GCM supported, registeringPushNotification()...");
            // A server round trip happens only when the stored token is missing, belongs to
            // another user, or was saved under a different app version string; otherwise the
            // existing registration is kept.
            if (!isGcmTokenValid()) {
                String registrationId = fetchGcmToken();
                saveRegistrationToken(registrationId);
            }
            Logger.v(TAG, LogCategory.OTHER, "Device registered with GCM");
        } catch (SecurityException ignored) {
        } catch (IOException e) {
            Logger.logException(TAG, LogCategory.OTHER, "GCM supported, registerPushNotifications() IOException", e, true);
        }
    }

    /**
     * InstanceID.getToken is a blocking call and throws IOException when it cannot obtain a token,
     * so callers must be off the main thread.
     */
    public String fetchGcmToken() throws IOException {
        return InstanceID.getInstance(this.context).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
    }

    /**
     * Before any successful registerPushNotifications on this instance, gcmSupported is false and
     * the legacy intent is sent instead.
     */
    public void unregisterPushNotifications() {
        if (!this.gcmSupported) {
            unregisterLegacyPush();
            return;
        }
        Logger.v(TAG, LogCategory.OTHER, "GCM supported, unregisterPushNotifications()...");
        // Runs UnregisterRunnable with an empty parameter list on a background thread.
        // removeGcmToken then queues the server-side token removal separately.
        ThreadUtils.execute(new UnregisterRunnable(this, new ArrayList<>()));
        removeGcmToken();
    }

    /**
     * If startService throws SecurityException, the exception is logged and removeGcmToken is
     * skipped, because it sits after startService inside the try.
     */
    private void unregisterLegacyPush() {
        try {
            Logger.v(TAG, LogCategory.OTHER, "unregisterPushNotifications()...");
            Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
            intent.setPackage("com.google.android.gms");
            intent.putExtra("app", AppState.getAppComponent().appPendingIntentProvider().getAppPendingIntent());
            this.context.startService(intent);
            removeGcmToken();
        } catch (SecurityException e) {
            Logger.logException(TAG, LogCategory.OTHER, "unregisterPushNotifications() SecurityException", e, true);
        }
    }

    /**
     * Sends only device_token and type to RemoveTokenTask on a background thread, and only when a
     * token is stored. This method does not delete the stored keys itself.
     */
    public void removeGcmToken() {
        String token = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_token", null);
        if (token != null) {
            Logger.v(TAG, LogCategory.OTHER, "Removing gcm token");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new KeyValuePair("device_token", token));
            params.add(new KeyValuePair("type", "android_gcm"));
            ThreadUtils.execute(new RemoveTokenTask(this, params));
        }
    }

    /**
     * Re-registers when there is no saved token, when the token changed, or when a saved token
     * user differs from the current login name. For example, saved "A" and new "B" sends "B" with
     * old_device_token "A". Same token "A" with saved user X while Y is logged in sends "A"
     * without old_device_token. Same token with a null saved user sends nothing.
     */
    public void saveRegistrationToken(String token) {
        if (!AppState.getAppComponent().loginUtils().isLoggedIn() || !AppPreferences.getNotificationsEnabled()) {
            return;
        }
        Logger.v(TAG, LogCategory.OTHER, "saveRegistrationToken()...");
        String savedToken = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_token", null);
        String savedTokenUser = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_token_user", null);
        if (savedToken == null || !savedToken.equals(token) || savedTokenUser != null && !savedTokenUser.equals(this.userSession.getLoginUserName())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new KeyValuePair("device_token", token));
            params.add(new KeyValuePair("type", "android_gcm"));
            // The server receives the version string converted to an int by UiHelper.versionToInt,
            // while the store keeps the string itself.
            String version = String.valueOf(UiHelper.versionToInt("7.12.0.3"));
            params.add(new KeyValuePair("version", version));
            if (savedToken != null && !savedToken.equals(token)) {
                params.add(new KeyValuePair("old_device_token", savedToken));
            }
            try {
                // The server's reply is handed to the topic manager first. The three keys are
                // written only if registerPushToken returns without ApiException.
                AppState.getAppComponent().topicManager().handleTopicsPayload(getRegistrationService().registerPushToken(params));
                this.keyValueStore.putString(PreferenceStore.Scope.LIFETIME, "gcm_token", token);
                this.keyValueStore.putString(PreferenceStore.Scope.LIFETIME, "gcm_token_user", this.userSession.getLoginUserName());
                this.keyValueStore.putString(PreferenceStore.Scope.LIFETIME, "gcm_app_version", "7.12.0.3");
            } catch (ApiException e) {
                Logger.e(TAG, LogCategory.OTHER, "Failed to push new GCM token");
            }
        }
    }

    public boolean isGcmTokenValid() {
        String token = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_token", null);
        String tokenUser = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_token_user", null);
        String appVersion = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_app_version", null);
        if (token == null || token.isEmpty()) {
            Logger.v(TAG, LogCategory.OTHER, "GCM Registration Token not found.");
            return false;
        } else if (tokenUser == null || tokenUser.isEmpty() || !tokenUser.equals(this.userSession.getLoginUserName())) {
            Logger.v(TAG, LogCategory.OTHER, "Invalid Token User registered for GCM.");
            return false;
        } else if (appVersion == null || appVersion.isEmpty()) {
            Logger.v(TAG, LogCategory.OTHER, "Last registered GCM app version not found.");
            return false;
        } else if (appVersion.equals("7.12.0.3")) {
            return true;
        } else {
            Logger.v(TAG, LogCategory.OTHER, "Last registered GCM app version has changed.");
            return false;
        }
    }

    /**
     * Synchronized on the instance and rejected on the UI thread, because several branches do
     * network work inline. It returns null when the push is dropped; otherwise it returns the
     * category handled, even when no notification ends up shown.
     */
    public synchronized NotificationType handleNotification(Context context, String from, Bundle bundle) {
        if (ThreadUtils.isUiThread()) {
            throw new UnsupportedOperationException("This method must not be called from the UI thread.");
        }
        String type = bundle.getString("type");
        // isPushValid(true) can also re-register the stored token when it belongs to a different
        // user. In that case it returns false, so this push is still dropped.
        if (AppState.getAppComponent().loginUtils().isLoggedIn() && isPushValid(true)) {
            // Pushes that arrive before migration finishes are discarded, not deferred.
            if (!MigrationManager.getInstance().isMigrationComplete()) {
                return null;
            }
            String title = bundle.getString("title");
            String message = bundle.getString("message");
            String ticker = bundle.getString("ticker");
            String imageUrl = bundle.getString("image_url");
            // Boolean.parseBoolean returns true only for "true", ignoring case, so a missing or
            // other display value drops the push.
            boolean display = Boolean.parseBoolean(bundle.getString("display"));
            String extras = bundle.getString("extras");
            if (!display) {
                return null;
            }
            if (!AppPreferences.getNotificationsEnabled()) {
                return null;
            }
            Logger.v(TAG, LogCategory.OTHER, "handleNotification() on type " + type + " title " + title + "," + message + " extras " + extras);
            // Each push type has its own on/off setting, looked up by the raw type string.
            if (!AppPreferences.getBooleanSetting(type)) {
                return null;
            }
            // Private messages need extras holding a username. Without one, the push is logged and
            // nothing is shown, yet private_message is still returned.
            if (type != null && type.equals(NotificationType.private_message.name()) && extras != null) {
                JSONObject extrasJson = JsonUtils.jsonObjectFromString(extras);
                if (extrasJson == null || JsonUtils.getStringOrDefault(extrasJson, "username", (String) null) == null) {
                    Logger.e(TAG, LogCategory.OTHER, "Not passed a username for a private_message push notification!");
                } else {
                    String username = JsonUtils.getStringOrDefault(extrasJson, "username", (String) null);
                    // Skipped only when the chat with this sender is open and the app is in the
                    // foreground. In every other case the conversation is marked unread, the inbox
                    // reloads, and listeners are told.
                    if (AppState.getAppComponent().privateMessageManager().getCurrentUser() == null || !AppState.getAppComponent().privateMessageManager().getCurrentUser().equals(username) || !AppState.getAppComponent().appForegroundTracker().isInForeground()) {
                        AppState.getAppComponent().privateMessageManager().setConversationUnread(username, true);
                        AppState.getAppComponent().privateMessageManager().loadInbox();
                        // The server's pm_unread_count is used when present; otherwise the stored
                        // count goes up by one, for example from 4 to 5.
                        AppPreferences.setUnreadMessageCount(JsonUtils.getIntOrDefault(extrasJson, "pm_unread_count", AppPreferences.getUnreadMessageCount() + 1));
                        notifyListeners(NotificationType.private_message, username);
                        // A system notification is added only when the open chat is not with this
                        // sender. If that chat is open but the app is in the background, the
                        // message counts as unread with no notification.
                        if (AppState.getAppComponent().privateMessageManager().getCurrentUser() == null || !AppState.getAppComponent().privateMessageManager().getCurrentUser().equals(username)) {
                            synchronized (privateMessageLock) {
                                PrivateMessageItem item = new PrivateMessageItem(username, message, imageUrl);
                                if (!TextUtils.isEmpty(title)) {
                                    item.setTitle(title);
                                }
                                if (!TextUtils.isEmpty(ticker)) {
                                    item.setTicker(ticker);
                                }
                                // Newest first; showPrivateMessageNotification renders from index
                                // 0 and is called while privateMessageLock is held.
                                this.privateMessageQueue.add(0, item);
                                showPrivateMessageNotification(context);
                            }
                            AnalyticsManager.getInstance().sendEvent("notification", "push", null, "foreground", new KeyValuePair("push_type", NotificationType.private_message.name()), new KeyValuePair("username", username));
                        }
                    }
                }
                return NotificationType.private_message;
            } else if (type == null || !type.equals(NotificationType.story_upload.name())) {
                // A non-null type arriving from a topic sender goes to showHqNotification.
                // Everything else, including a null type, goes through the request-code loop and
                // then the generic path.
                if (type == null || !TopicManager.isTopic(from)) {
                    NotificationType[] values = NotificationType.values();
                    for (NotificationType candidate : values) {
                        // Only types whose request code is 603 qualify, so private_message,
                        // story_upload, topics and other_notifications never match here. fromName
                        // then returns the same constant.
                        if (candidate.name().equals(type) && candidate.getRequestCode() == 603) {
                            NotificationType notificationType = NotificationType.fromName(type);
                            Logger.v(TAG, LogCategory.OTHER, "handleNotificationCenterNotification() " + notificationType);
                            JSONObject extrasJson = JsonUtils.jsonObjectFromString(extras);
                            String deepLinkUrl = extrasJson != null ? JsonUtils.getStringOrDefault(extrasJson, "deeplink_url", (String) null) : null;
                            notifyListeners(notificationType, null);
                            synchronized (notificationCenterLock) {
                                NotificationCenterItem followerUpdate = null;
                                // A follower_updates push that carries story_id becomes a
                                // FollowerUpdateItem, using the story's cover URL. Without
                                // story_id it falls back to a plain NotificationCenterItem.
                                if (notificationType == NotificationType.follower_updates && extrasJson != null) {
                                    String storyId = JsonUtils.getStringOrDefault(extrasJson, "story_id", (String) null);
                                    if (storyId != null) {
                                        String storyTitle = JsonUtils.getStringOrDefault(extrasJson, "title", (String) null);
                                        String storyCoverUrl = UrlManager.getStoryCoverUrl(storyId);
                                        followerUpdate = new FollowerUpdateItem(title, message, ticker, imageUrl, deepLinkUrl, storyId, storyTitle, storyCoverUrl, JsonUtils.getStringOrDefault(extrasJson, "highlight_colour", (String) null));
                                    }
                                }
                                NotificationCenterItem item = followerUpdate == null ? new NotificationCenterItem(notificationType, title, message, ticker, imageUrl, deepLinkUrl) : followerUpdate;
                                this.notificationCenterQueue.add(0, item);
                                if (!this.notificationCenterQueue.isEmpty()) {
                                    NotificationCenterItem first = this.notificationCenterQueue.getFirst();
                                    NotificationType firstType = first.getType();
                                    int requestCode = firstType.getRequestCode();
                                    NotificationChannelType channel = firstType.getChannel();
                                    WattpadNotification notification = new WattpadNotification(context, requestCode, channel);
                                    // With one queued item, the deep link is parsed and
                                    // PushAppLinkCallback gets what it needs to build the
                                    // notification. With more than one, a summary is shown
                                    // instead.
                                    if (this.notificationCenterQueue.size() == 1) {
                                        AppState.getAppComponent().deepLinkManager().parseDeepLinkUri(context, first.getDeepLinkUrl(), new PushAppLinkCallback(this, context, firstType, requestCode, first, notification));
                                    } else {
                                        // For example, three queued pushes give a title and body
                                        // built with the count 3. Tapping opens SocialHubActivity
                                        // at the tab index Tab.NOTIFICATIONS - 1.
                                        String updatesTitle = context.getString(R.string.notification_center_updates, Integer.valueOf(this.notificationCenterQueue.size()));
                                        String tapToRead = context.getString(R.string.tap_to_read_notification_center, Integer.valueOf(this.notificationCenterQueue.size()));
                                        Intent intent = new Intent(context, SocialHubActivity.class);
                                        intent.putExtra("initial_tab_position", SocialHubTabs.Tab.NOTIFICATIONS - 1);
                                        Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
                                        clickIntent.putExtra("pnm_notification_intent", intent);
                                        clickIntent.putExtra("pnm_notification_type", firstType.name());
                                        // Every notification-centre type shares request code 603,
                                        // so this summary replaces the single-item notification
                                        // and vice versa. The click intent's extras replace
                                        // those of the earlier PendingIntent with the same code.
                                        notification.setContent(updatesTitle, tapToRead, updatesTitle, null, PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                                        NotificationUtils.showNotification(context, notification.getId(), notification.build());
                                    }
                                }
                            }
                            // Runs after the lock is released: an analytics event, an unread-count
                            // refresh and notification, then NotificationCenterRefreshTask on a
                            // background thread.
                            AnalyticsManager.getInstance().sendEvent("notification", "push", null, "foreground", new KeyValuePair("push_type", notificationType.name()));
                            this.notificationBadge.fetchUnreadCount();
                            this.notificationBadge.notifyCountChanged();
                            ThreadUtils.execute(new NotificationCenterRefreshTask(this, notificationType));
                            return candidate;
                        }
                    }
                    // Generic path: a notification appears only if title, message and ticker are
                    // all non-empty. The method returns other_notifications either way.
                    Logger.v(TAG, LogCategory.OTHER, "createUnknownNotification() on  title " + title + "," + message + " imageUrl " + imageUrl + " extras " + extras);
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(ticker)) {
                        JSONObject extrasJson = JsonUtils.jsonObjectFromString(extras);
                        String deepLinkUrl = extrasJson != null ? JsonUtils.getStringOrDefault(extrasJson, "deeplink_url", (String) null) : null;
                        // With no deep link, showOtherNotification opens the welcome screen. With
                        // one, GenericNotificationDeepLinkListener receives the link and display
                        // fields once the link is parsed.
                        if (TextUtils.isEmpty(deepLinkUrl)) {
                            Logger.v(TAG, LogCategory.OTHER, "createUnknownNotification() No deeplink provided while creating generic notification");
                            showOtherNotification(context, title, message, ticker, imageUrl, NotificationType.other_notifications.toString(), null);
                        } else {
                            Logger.v(TAG, LogCategory.OTHER, "createUnknownNotification() Generating deeplink...");
                            AppState.getAppComponent().deepLinkManager().parseDeepLinkUri(context, deepLinkUrl, new GenericNotificationDeepLinkListener(this, deepLinkUrl, context, imageUrl, title, message, ticker));
                        }
                    } else {
                        Logger.v(TAG, LogCategory.OTHER, "createUnknownNotification() not creating anything due to null params");
                    }
                    return NotificationType.other_notifications;
                }
                JSONObject extrasJson = JsonUtils.jsonObjectFromString(extras);
                // Topic pushes pass the extras' deeplink_url, or null when extras do not parse as
                // JSON.
                showHqNotification(context, title, message, ticker, imageUrl, extrasJson != null ? JsonUtils.getStringOrDefault(extrasJson, "deeplink_url", (String) null) : null);
                return NotificationType.topics;
            } else {
                JSONObject extrasJson = JsonUtils.jsonObjectFromString(extras);
                // A story_upload without story_id is logged and reported, but story_upload is
                // still returned.
                if (extrasJson == null || JsonUtils.getStringOrDefault(extrasJson, "story_id", (String) null) == null) {
                    Logger.logAndReport(TAG, LogCategory.OTHER, "NULLSTORYIDINPUSH Not passed a story ID for a story_upload push notification!", true);
                } else {
                    String storyId = JsonUtils.getStringOrDefault(extrasJson, "story_id", (String) null);
                    String author = JsonUtils.getStringOrDefault(extrasJson, "author", (String) null);
                    String storyTitle = JsonUtils.getStringOrDefault(extrasJson, "title", (String) null);
                    String deepLinkUrl = JsonUtils.getStringOrDefault(extrasJson, "deeplink_url", (String) null);
                    // Takes everything after "partid" plus one more character. For example, a link
                    // ending "partid=42" gives "42". Without "partid", partId is null.
                    String partId = deepLinkUrl != null && deepLinkUrl.contains("partid") ? deepLinkUrl.substring(deepLinkUrl.indexOf("partid") + 7) : null;
                    Logger.v(TAG, LogCategory.OTHER, "Received story_upload for " + storyTitle + " ( " + storyId + " ) by " + author + " part id " + partId);
                    Logger.v(TAG, LogCategory.OTHER, "Optional params provided: push title: " + title + " push msg: " + message + " push ticker: " + ticker);
                    // Returns false only for stories kept offline, which get no fetch and no
                    // notification from this push.
                    if (downloadStoryUpdateIfNecessary(storyId, partId)) {
                        try {
                            Logger.v(TAG, LogCategory.OTHER, "downloading story metadata for" + storyTitle + " ( " + storyId + " ) by " + author);
                            // Fetches the story metadata from the network, bypassing the HTTP
                            // cache, on the current background thread.
                            Story story = new ApiHelper().fetchStory(storyId, BaseStory.StoryType.Story, CacheControl.FORCE_NETWORK);
                            if (story != null) {
                                Logger.v(TAG, LogCategory.OTHER, "SUCCESS dling story metadata for" + storyTitle + " ( " + storyId + " ) by " + author);
                                story.setLastSyncDate(System.currentTimeMillis());
                                // Stamps the sync time, then saves the story with
                                // StoryUploadSaveListener, which receives the push fields, the ids
                                // and the story. An ApiException from the fetch is only logged.
                                AppState.getAppComponent().storyRepository().saveStory(new StoryUploadSaveListener(this, storyTitle, storyId, author, story, context, partId, imageUrl, title, message, ticker), story);
                            }
                        } catch (ApiException e) {
                            Logger.e(TAG, LogCategory.MANAGER, "PushNotificationStoryDLError " + storyId + " ==> " + e.getMessage());
                        }
                    }
                }
                return NotificationType.story_upload;
            }
        }
        return null;
    }

    /**
     * Every notification-centre item and summary is shown under id 603, so a single cancel removes
     * whichever is on screen.
     */
    public void clearNotificationCenterQueue(Context context) {
        synchronized (notificationCenterLock) {
            this.notificationCenterQueue.clear();
        }
        NotificationUtils.cancelNotification(context, 603);
    }

    /**
     * Callers must hold privateMessageLock, since this method reads the queue without locking it.
     * It does nothing when the queue is empty.
     */
    private void showPrivateMessageNotification(Context context) {
        boolean sameSender;
        if (this.privateMessageQueue.isEmpty()) {
            return;
        }
        PrivateMessageItem first = this.privateMessageQueue.getFirst();
        String username = first.getUsername();
        String message = first.getMessage();
        String avatarUrl = first.getAvatarUrl();
        String title = first.getTitle();
        WattpadNotification notification = new WattpadNotification(context, NotificationType.private_message.getRequestCode(), NotificationType.private_message.getChannel());
        String ticker = context.getString(R.string.private_messages_user_message_ticker, username, message);
        if (!TextUtils.isEmpty(first.getTicker())) {
            ticker = first.getTicker();
        }
        // A push title replaces the username as the displayed name. The real username is still
        // used for the sender comparison and the chat intent below.
        String displayName = username;
        if (!TextUtils.isEmpty(title)) {
            displayName = title;
        }
        // With several queued messages, sameSender ends true only if every item's username equals
        // the newest one's.
        if (this.privateMessageQueue.size() != 1) {
            Iterator<PrivateMessageItem> it = this.privateMessageQueue.iterator();
            while (true) {
                if (!it.hasNext()) {
                    sameSender = true;
                    break;
                } else if (!username.equals(it.next().getUsername())) {
                    sameSender = false;
                    break;
                }
            }
            // Same sender: the title is the display name, the body is the count text, and the
            // inbox lines list every queued message, newest first. Tapping opens that chat.
            if (sameSender) {
                notification.setContent(displayName, getNewMessagesText(context, this.privateMessageQueue.size()), ticker, loadNotificationBitmap(context, avatarUrl), createChatPendingIntent(context, notification.getId(), username, avatarUrl));
                ArrayList<CharSequence> lines = new ArrayList<>();
                for (PrivateMessageItem item : this.privateMessageQueue) {
                    lines.add(item.getMessage());
                }
                notification.setInboxStyle(displayName, lines);
            } else {
                // Mixed senders: for each sender only its first-met, and therefore newest, message
                // is kept. For example, a queue of user A, user B, user A gives senders [A, B]
                // with A's latest message. Tapping opens the inbox.
                ArrayList<String> senders = new ArrayList<>();
                ArrayList<CharSequence> senderMessages = new ArrayList<>();
                for (PrivateMessageItem item : this.privateMessageQueue) {
                    if (!senders.contains(item.getUsername())) {
                        senders.add(item.getUsername());
                        senderMessages.add(item.getMessage());
                    }
                }
                notification.setContent(getNewMessagesText(context, this.privateMessageQueue.size()), TextUtils.join(context.getString(R.string.list_delimiter), senders), ticker, null, createSocialHubPendingIntent(context, notification.getId()));
                ArrayList<CharSequence> lines = new ArrayList<>();
                for (int i = 0; i < senders.size(); i++) {
                    // Each line shows the sender name in HTML-coloured text, with a colour chosen
                    // by API level, followed by that sender's message.
                    lines.add(Html.fromHtml(context.getString(R.string.private_messages_user_message_line, context.getString(R.string.html_format_color, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "#111111" : "#D4D4D4", senders.get(i)), senderMessages.get(i))));
                }
                notification.setInboxStyle(getNewMessagesText(context, this.privateMessageQueue.size()), lines);
            }
        } else {
            // One message: the display name, the message text and the sender's avatar.
            notification.setContent(displayName, message, ticker, loadNotificationBitmap(context, avatarUrl), createChatPendingIntent(context, notification.getId(), username, avatarUrl));
        }
        NotificationUtils.showNotification(context, notification.getId(), notification.build());
    }

    /**
     * Empties the queue under the lock, then cancels the private_message notification.
     */
    public void clearPrivateMessages(Context context) {
        synchronized (privateMessageLock) {
            this.privateMessageQueue.clear();
        }
        NotificationUtils.cancelNotification(context, NotificationType.private_message.getRequestCode());
    }

    /**
     * Removes every queued item from this user. If nothing was removed, the notification is left
     * as it is.
     */
    public void dismissPrivateMessagesFrom(Context context, String username) {
        synchronized (privateMessageLock) {
            int size = this.privateMessageQueue.size();
            Iterator<PrivateMessageItem> it = this.privateMessageQueue.iterator();
            while (it.hasNext()) {
                if (it.next().getUsername().equals(username)) {
                    it.remove();
                }
            }
            if (this.privateMessageQueue.size() == size) {
                return;
            }
            // When the queue becomes empty, the notification is cancelled. The following call then
            // returns at once; otherwise it re-renders with the messages that remain.
            if (this.privateMessageQueue.isEmpty()) {
                NotificationUtils.cancelNotification(context, NotificationType.private_message.getRequestCode());
            }
            showPrivateMessageNotification(context);
        }
    }

    /**
     * The chat intent travels inside a broadcast to PushNotificationClickReceiver, together with
     * the type name. The notification id is the request code, and FLAG_UPDATE_CURRENT makes a
     * newer click intent replace the older one's extras.
     */
    private PendingIntent createChatPendingIntent(Context context, int requestCode, String username, String avatarUrl) {
        Intent intent = new Intent(context, MessageChatActivity.class);
        intent.putExtra("INTENT_CHAT_USER_NAME", username);
        intent.putExtra("INTENT_CHAT_USER_AVATAR", avatarUrl);
        Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
        clickIntent.putExtra("pnm_notification_intent", intent);
        clickIntent.putExtra("pnm_notification_type", NotificationType.private_message.name());
        return PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same wrapping as the chat intent, but it opens SocialHubActivity at tab index Tab.INBOX - 1.
     */
    private PendingIntent createSocialHubPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, SocialHubActivity.class);
        intent.putExtra("initial_tab_position", SocialHubTabs.Tab.INBOX - 1);
        Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
        clickIntent.putExtra("pnm_notification_intent", intent);
        clickIntent.putExtra("pnm_notification_type", NotificationType.private_message.name());
        return PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The count selects the plural form and also fills the placeholder, for example "3" in the
     * three-message form.
     */
    private String getNewMessagesText(Context context, int count) {
        return context.getResources().getQuantityString(R.plurals.private_messages_X_new_messages, count, Integer.valueOf(count));
    }

    /**
     * Downloads nothing itself. It returns false for offline stories. Otherwise it removes the
     * story from the cached archive if present and returns true, so the caller fetches the story.
     */
    private boolean downloadStoryUpdateIfNecessary(String storyId, String partId) {
        if (StoryCollectionManager.isStoryIdOffline(storyId)) {
            return false;
        }
        Logger.v(TAG, LogCategory.OTHER, "downloadStoryUpdateIfNecessary() Downloading the story details: " + storyId + " part " + partId);
        boolean foundInArchive = false;
        // Stops at the first archived story with a matching id, so only one entry is removed.
        Iterator<Story> it = AppState.getAppComponent().archiveManager().getCachedArchivedStories().iterator();
        while (true) {
            if (it.hasNext()) {
                Story archived = it.next();
                if (archived.getId().equals(storyId)) {
                    Logger.v(TAG, LogCategory.OTHER, "downloadStoryUpdateIfNecessary() Downloading found in archive cache, removing from archive");
                    AppState.getAppComponent().archiveManager().removeStory(archived);
                    foundInArchive = true;
                    break;
                }
            } else {
                break;
            }
        }
        Logger.v(TAG, LogCategory.OTHER, "downloadStoryUpdateIfNecessary() syncing with library. Was the story was found in the local archive: " + foundInArchive);
        return true;
    }

    /**
     * Callers must hold storyUploadLock. Only the newest queued item is rendered, so the
     * notification always describes the latest upload.
     */
    final void showStoryUploadNotification(Context context) {
        if (this.storyUploadQueue.isEmpty()) {
            return;
        }
        StoryUploadItem first = this.storyUploadQueue.getFirst();
        String storyId = first.getStoryId();
        String partId = first.getPartId();
        String storyTitle = first.getStoryTitle();
        String author = first.getAuthor();
        String coverUrl = first.getCoverUrl();
        String message = first.getMessage();
        String ticker = first.getTicker();
        // The story id, parsed as an int, is the notification id, so each story gets its own
        // notification and a new upload for the same story replaces it. For example, story "12345"
        // uses id 12345. A non-numeric id throws NumberFormatException.
        int notificationId = Integer.parseInt(storyId);
        NotificationChannelType channel = NotificationType.story_upload.getChannel();
        WattpadNotification notification = new WattpadNotification(context, notificationId, channel);
        if (this.storyUploadQueue.size() > 1) {
            // Walks past the leading entries for the same story; the position reached is not used.
            Iterator<StoryUploadItem> it = this.storyUploadQueue.iterator();
            while (it.hasNext() && storyId.equals(it.next().getStoryId())) {
            }
        }
        String tapToRead = context.getString(R.string.story_upload_tap_to_read_story, storyTitle, author);
        WattpadUser user = AccountManager.getLoggedInUser();
        // The personalised title uses the logged-in user's display name when it is set, and
        // otherwise the login username.
        String notificationTitle = user != null && !TextUtils.isEmpty(user.getDisplayName())
                ? context.getString(R.string.story_upload_title_personalized, user.getDisplayName(), storyTitle)
                : context.getString(R.string.story_upload_title_personalized, this.userSession.getLoginUserName(), storyTitle);
        // Push-supplied text overrides the defaults: the message replaces the tap-to-read line,
        // and the ticker replaces the single-update line.
        String notificationText = !TextUtils.isEmpty(message) ? message : tapToRead;
        String singleUpdate = context.getString(R.string.story_upload_there_is_a_single_new_update);
        String notificationTicker = !TextUtils.isEmpty(ticker) ? ticker : singleUpdate;
        Bitmap bitmap = loadNotificationBitmap(context, coverUrl);
        // The same value as notificationId, so each story's click PendingIntent is kept separately
        // and updated in place.
        int requestCode = notification.getId();
        Intent readerIntent = ReaderActivity.newIntent(context, storyId, partId, null, true);
        Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
        clickIntent.putExtra("pnm_notification_intent", readerIntent);
        clickIntent.putExtra("pnm_notification_type", NotificationType.story_upload.name());
        notification.setContent(notificationTitle, notificationText, notificationTicker, bitmap, PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationUtils.showNotification(context, notification.getId(), notification.build());
    }

    /**
     * Reads the saved story ids before clearing the stored list, so every per-story notification
     * recorded earlier can be cancelled. It also cancels request code 601.
     */
    public void clearStoryUploadNotifications(Context context) {
        synchronized (storyUploadLock) {
            this.storyUploadQueue.clear();
        }
        ArrayList<String> storyUploadNotificationIds = AppPreferences.getStoryUploadNotificationIds();
        AppPreferences.setStoryUploadNotificationIds((ArrayList<String>) null);
        NotificationUtils.cancelNotification(context, NotificationType.story_upload.getRequestCode());
        for (String id : storyUploadNotificationIds) {
            // Ids are stored as strings of ints by displayStoryUploadNotification, which appends
            // the same story ids used as notification ids.
            NotificationUtils.cancelNotification(context, Integer.parseInt(id));
        }
    }

    /**
     * Uses wattpad_hq's request code, which is the 603 shared by the notification-centre types.
     * Building and showing the notification happens in TopicAppLinkCallback after the deep link is
     * parsed.
     */
    private synchronized void showHqNotification(Context context, String title, String message, String ticker, String imageUrl, String deepLinkUrl) {
        int requestCode = NotificationType.wattpad_hq.requestCode;
        WattpadNotification notification = new WattpadNotification(context, requestCode, NotificationType.wattpad_hq.getChannel());
        AppState.getAppComponent().deepLinkManager().parseDeepLinkUri(context, deepLinkUrl, new TopicAppLinkCallback(this, context, requestCode, notification, title, message, ticker, imageUrl, deepLinkUrl));
    }

    /**
     * Always shows under the fixed id 605, so each generic push replaces the previous one. A tap
     * goes through the click receiver to WelcomeActivity.
     */
    final synchronized void showOtherNotification(Context context, String title, String message, String ticker, String imageUrl, String pushType, String deepLinkUrl) {
        WattpadNotification notification = new WattpadNotification(context, 605, NotificationType.other_notifications.getChannel());
        Intent intent = new Intent(context, PushNotificationClickReceiver.class);
        intent.putExtra("pnm_notification_intent", new Intent(context, WelcomeActivity.class));
        intent.putExtra("pnm_notification_type", NotificationType.other_notifications.name());
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 605, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The bitmap is loaded only for a non-empty URL; otherwise no large icon is set.
        notification.setContent(title, message, ticker, !TextUtils.isEmpty(imageUrl) ? loadNotificationBitmap(context, imageUrl) : null, broadcast);
        NotificationUtils.showNotification(context, notification.getId(), notification.build());
        AnalyticsManager.getInstance().sendEvent("notification", "push", null, "foreground", new KeyValuePair("push_type", pushType));
    }

    public void addListener(PushNotificationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushNotificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on the caller's thread, which in handleNotification is never the UI thread.
     * Listeners that touch views must switch threads themselves.
     */
    void notifyListeners(NotificationType type, Object data) {
        for (PushNotificationListener listener : listeners.getItems()) {
            listener.onPushNotification(type, data);
        }
    }

    /**
     * Returns true only when a token is stored and the current login name equals the stored token
     * user. The Crashlytics keys are set on every failing path. The two missing-value failures are
     * reported only when notifications are on and a push was actually received.
     */
    boolean isPushValid(boolean receivedPush) {
        String token = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_token", null);
        String tokenUser = this.keyValueStore.getString(PreferenceStore.Scope.LIFETIME, "gcm_token_user", null);
        if (token == null) {
            Crashlytics.setBool("isNotificationsEnabled", AppPreferences.getNotificationsEnabled());
            Crashlytics.setBool("receivedPush", receivedPush);
            if (!AppPreferences.getNotificationsEnabled() || !receivedPush) {
                return false;
            }
            Logger.logAndReport(TAG, LogCategory.OTHER, "gcmTokenNull: User received a push notification but doesn't have a GCM token", true);
            return false;
        } else if (this.userSession.getLoginUserName() == null) {
            Crashlytics.setBool("isNotificationsEnabled", AppPreferences.getNotificationsEnabled());
            Crashlytics.setBool("receivedPush", receivedPush);
            if (!AppPreferences.getNotificationsEnabled() || !receivedPush) {
                return false;
            }
            Logger.logAndReport(TAG, LogCategory.OTHER, "pushReceivedNoUsername: User received a push notification but doesn't have a username", true);
            return false;
        } else if (!this.userSession.getLoginUserName().equals(tokenUser)) {
            Crashlytics.setBool("isNotificationsEnabled", AppPreferences.getNotificationsEnabled());
            Crashlytics.setBool("receivedPush", receivedPush);
            Logger.w(TAG, LogCategory.OTHER, "invalidUserInPush: current user ( " + this.userSession.getLoginUserName() + " ) is not: " + tokenUser + ", send token to server");
            this.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_token");
            this.keyValueStore.remove(PreferenceStore.Scope.LIFETIME, "gcm_token_user");
            saveRegistrationToken(token);
            // The stored token and user were just removed, so saveRegistrationToken sees no saved
            // token and always registers this same token under the current username. The push that
            // triggered the check is still dropped by returning false.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads a square bitmap of avatarSize. It returns null if loading fails. On API 21 and up the
     * result is cropped to a circle, falling back to the uncropped bitmap if cropping returns
     * null.
     */
    Bitmap loadNotificationBitmap(Context context, String url) {
        Bitmap bitmap = ImageLoader.forContext(context).url(url).loadBitmap(this.avatarSize, this.avatarSize);
        if (bitmap == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap cropped = ImageManager.cropCircle(bitmap);
            if (cropped != null) {
                return cropped;
            }
        }
        return bitmap;
    }

    /**
     * Any change of connection state, in either direction, runs ReportSettingsHost on a background
     * thread while a user is logged in.
     */
    @Override
    public void onNetworkChanged(NetworkUtils.ConnectionState oldState, NetworkUtils.ConnectionState newState) {
        if (AppState.getAppComponent().loginUtils().isLoggedIn()) {
            ThreadUtils.execute(new ReportSettingsHost(this));
        }
    }

    @Override
    public void onLoggedOut() {
        // The logout work runs in LoginStateChangedTask, off the calling thread.
        ThreadUtils.execute(new LoginStateChangedTask(this));
    }

    /**
     * Builds the custom layout for a follower update. Color.parseColor throws
     * IllegalArgumentException on a highlight colour it cannot parse. With no colour, the resource
     * wattpad_orange is used.
     */
    RemoteViews createFollowerUpdateRemoteViews(Context context, FollowerUpdateItem item) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_story_upload_push_notification);
        views.setInt(R.id.background, "setBackgroundColor",
                item.getHighlightColour() != null ? Color.parseColor(item.getHighlightColour())
                : context.getResources().getColor(R.color.wattpad_orange));
        String coverUrl = item.getCoverUrl();
        views.setImageViewBitmap(R.id.cover,
                ImageLoader.forContext(context).url(coverUrl).loadBitmap((int) UiHelper.dpToPx(33.0f), (int) UiHelper.dpToPx(52.0f)));
        views.setTextViewText(R.id.title, context.getString(R.string.story_upload_single_new_update));
        views.setTextViewText(R.id.subtitle, item.getStoryTitle());
        // The timestamp is the time this view is built, not the time the push was sent.
        views.setTextViewText(R.id.timestamp, DateHelper.formatTime(DateHelper.currentDate()));
        // The divider is made visible only below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            views.setViewVisibility(R.id.cover_details_divider, View.VISIBLE);
        }
        return views;
    }

    /**
     * Listeners are told before the item is queued. The item is added newest first, and the story
     * id is appended to the saved id list so clearStoryUploadNotifications can cancel it later.
     */
    void displayStoryUploadNotification(Context context, String storyId, String partId, String author, String storyTitle,
            String coverUrl, String imageUrl, String pushTitle, String pushMessage, String pushTicker) {
        Logger.v(TAG, LogCategory.OTHER, "displayStoryUploadNotification() for " + storyTitle + " ( " + storyId + " ) by " + author);
        notifyListeners(NotificationType.story_upload, storyId);
        synchronized (storyUploadLock) {
            StoryUploadItem item = new StoryUploadItem(storyId, partId, author, storyTitle, coverUrl, imageUrl);
            if (!TextUtils.isEmpty(pushTitle)) {
                item.setTitle(pushTitle);
            }
            if (!TextUtils.isEmpty(pushMessage)) {
                item.setMessage(pushMessage);
            }
            if (!TextUtils.isEmpty(pushTicker)) {
                item.setTicker(pushTicker);
            }
            this.storyUploadQueue.add(0, item);
            ArrayList<String> notificationIds = AppPreferences.getStoryUploadNotificationIds();
            // Each call appends, so repeated uploads of one story leave the same id in the list
            // more than once.
            notificationIds.add(storyId);
            AppPreferences.setStoryUploadNotificationIds(notificationIds);
            showStoryUploadNotification(context);
        }
        // Sent after the lock is released, with the story and part ids. partId may be null.
        AnalyticsManager.getInstance().sendEvent("notification", "push", null, "foreground",
                new KeyValuePair("push_type", NotificationType.story_upload.name()),
                new KeyValuePair("storyid", storyId), new KeyValuePair("partid", partId));
    }

    @Override
    public void onLoggedIn(WattpadUser wattpadUser) {
        // registerPushNotifications may block on the token fetch, so it runs through
        // ThreadUtils.execute.
        ThreadUtils.execute(this::registerPushNotifications);
    }

    /**
     * The request code serves as the notification id and PendingIntent request code. Eight types
     * share 603, which routes them into the notification-centre branch and one combined
     * notification. story_upload's 601 is cancelled on clear, while shown uploads use per-story
     * ids. other_notifications holds -1, but showOtherNotification uses 605 itself.
     */
    public enum NotificationType {
        story_upload(601, NotificationChannelType.LIBRARY_UPDATE),
        private_message(602, NotificationChannelType.INBOX),
        vote_notification(603, NotificationChannelType.STORY_VOTE),
        wattpad_hq(603, NotificationChannelType.DEFAULT),
        comment_reply(603, NotificationChannelType.COMMENT_REPLY),
        new_followers(603, NotificationChannelType.FOLLOWER),
        new_comment(603, NotificationChannelType.COMMENT_NEW),
        new_message(603, NotificationChannelType.MESSAGE_BOARD),
        follower_updates(603, NotificationChannelType.FOLLOWING),
        friend_join(603, NotificationChannelType.DEFAULT),
        topics(604, NotificationChannelType.DEFAULT),
        other_notifications(-1, NotificationChannelType.DEFAULT);

        private int requestCode;
        private NotificationChannelType channel;

        NotificationType(int requestCode, NotificationChannelType channel) {
            this.requestCode = requestCode;
            this.channel = channel;
        }

        public int getRequestCode() {
            return this.requestCode;
        }

        public NotificationChannelType getChannel() {
            return this.channel;
        }

        /**
         * The user-facing title is the name of the channel, not of the type.
         */
        public String getTitle(Context context) {
            return context.getString(this.channel.getNameResId());
        }

        /**
         * Compares against each constant's name, so a null or unknown name returns
         * other_notifications rather than throwing, as valueOf would.
         */
        public static NotificationType fromName(String name) {
            for (NotificationType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return other_notifications;
        }
    }
}
