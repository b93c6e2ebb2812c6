/*
 * Holds the signed-in user and a few account preferences in the app's default SharedPreferences
 * through static state, and starts network tasks that change account details. The user is cached
 * in currentUser, which is loaded lazily from a JSON string on the first getLoggedInUser call.
 * Each profile setter edits that cached object; saveCurrentUser then writes the whole user back as
 * JSON and tells registered UserListeners. clearSession removes the stored keys and the cache. The
 * instance methods hand Runnable tasks to ThreadUtils.execute, and the shown tasks report back
 * through AccountCallback by posting runnables to the UI thread.
 */
package wp.wattpad.util.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.callbacks.ResponseCallback;
import wp.wattpad.util.social.twitter.TwitterNetwork;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class AccountManager {
    /**
     * Package-visible so ChangeEmailCallback and ResendActivationEmailTask log under the same tag
     * as this class.
     */
    static final String logTag = "adventure";

    /**
     * Assigned once in the static block, so the first use of this class needs
     * AppState.getContext() to already return the app context.
     */
    private static SharedPreferences prefs;

    // Preference keys
    private static final String USER_PREFERENCE_HAS_PASSWORD = "has_password";
    private static final String USER_PREFERENCE_FACEBOOK_NAME = "facebook_name";
    private static final String USER_PREFERENCE_GOOGLE_NAME = "google_name";
    /**
     * Stores the entire cached user as the JSON string from WattpadUser.toJson; getLoggedInUser
     * parses it back.
     */
    private static final String SHARED_PREFS_CURRENT_USER = "SHARED_PREFS_CURRENT_USER";
    /**
     * Holds the category ID list in the text form written by setOnBoardingCategories.
     */
    private static final String ON_BOARDING_STORIES_CATEGORIES = "on_boarding_stories_categories";

    public interface UserListener {
        void onUserUpdated(WattpadUser user);
    }

    public enum AccountSetting {
        SHOW_SOCIAL_NETWORKS("show_social_networks");

        private String value;

        AccountSetting(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * In-memory copy of the stored user, shared by every instance and every static method; null
     * means nothing is stored, or it has not been loaded yet, or it failed to parse.
     */
    private static WattpadUser currentUser;
    private static WeakReferenceSet<UserListener> userListeners;

    static {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
        userListeners = new WeakReferenceSet<>();
    }

    /**
     * The flag is always written under its own key; with save set, the cached user is also
     * rewritten and listeners are notified, which does nothing when no user is cached.
     */
    public static void setHasPassword(boolean hasPassword, boolean save) {
        prefs.edit().putBoolean(USER_PREFERENCE_HAS_PASSWORD, hasPassword).apply();

        if (save) {
            saveCurrentUser();
        }
    }

    public static boolean hasPassword() {
        return prefs.getBoolean(USER_PREFERENCE_HAS_PASSWORD, false);
    }

    public static String getGoogleName() {
        return prefs.getString(USER_PREFERENCE_GOOGLE_NAME, null);
    }

    /**
     * Only writes the preference; unlike the user setters, it neither touches the cached user nor
     * notifies listeners.
     */
    public static void setGoogleName(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_PREFERENCE_GOOGLE_NAME, name);
        editor.apply();
    }

    public static String getFacebookName() {
        return prefs.getString(USER_PREFERENCE_FACEBOOK_NAME, null);
    }

    public static void setFacebookName(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(USER_PREFERENCE_FACEBOOK_NAME, name);
        editor.apply();
    }

    public String getTwitterHandle() {
        String username = TwitterNetwork.getUsername();
        if (username != null) {
            // Returns null rather than "@" when TwitterNetwork has no username.
            return "@" + username;
        } else {
            return null;
        }
    }

    public String getLoginUserName() {
        WattpadUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {
            return loggedInUser.getUsername();
        } else {
            return null;
        }
    }

    /**
     * Like the other profile setters below, this does nothing when no user is stored; otherwise it
     * changes the cached object, and saveCurrentUser rewrites the whole user JSON and notifies
     * listeners.
     */
    public static void setUsername(String username) {
        WattpadUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {
            loggedInUser.setUsername(username);
            saveCurrentUser();
        }
    }

    /**
     * With no stored user this returns true, so a signed-out state counts as confirmed.
     */
    public boolean isEmailConfirmed() {
        WattpadUser user = getLoggedInUser();
        return user != null ? user.isEmailConfirmed() : true;
    }

    public static void setMarketingOptIn(boolean newOptIn) {
        WattpadUser user = getLoggedInUser();
        if (user != null) {
            user.setMarketingOptIn(newOptIn);
            saveCurrentUser();
        }
    }

    /**
     * Boxed Boolean so that null can mean no stored user, as distinct from an opt-in of false.
     */
    public Boolean getMarketingOptIn() {
        WattpadUser loggedInUser = getLoggedInUser();
        return loggedInUser != null
                ? loggedInUser.getMarketingOptIn() : null;
    }

    public void setNotificationsEnabled(boolean enabled) {
        WattpadUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {
            loggedInUser.setNotificationsEnabled(enabled);
            saveCurrentUser();
        }
    }

    public static String getUserId() {
        return getLoggedInUser() != null
                ? getLoggedInUser().getUserId()
                : null;
    }

    public static void setAvatarUrl(String newUrl) {
        WattpadUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {

            loggedInUser.setAvatarUrl(newUrl);
            saveCurrentUser();
        }
    }

    public static void setBio(String bio) {
        WattpadUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {
            loggedInUser.setBio(bio);
            saveCurrentUser();
        }
    }

    public static void setEmail(String email) {
        WattpadUser user = getLoggedInUser();
        if (user != null) {
            user.setEmail(email);
            saveCurrentUser();
        }
    }

    public static void setLocation(String locationCode) {
        WattpadUser user = getLoggedInUser();
        if (user != null) {
            user.setLocation(locationCode);
            saveCurrentUser();
        }
    }

    public void setGender(String gender) {
        WattpadUser user = getLoggedInUser();
        if (user != null) {
            user.setGender(gender);
            saveCurrentUser();
        }
    }

    public static void setDisplayName(String displayName) {
        WattpadUser user = getLoggedInUser();
        if (user != null) {
            user.setDisplayName(displayName);
            saveCurrentUser();
        }
    }

    public static void setBirthday(String newBirthday) {
        WattpadUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {
            loggedInUser.setBirthday(newBirthday);
            saveCurrentUser();
        }
    }

    public static void setCountry(String countryName) {
        WattpadUser loggedInUser = getLoggedInUser();
        if (loggedInUser != null) {
            loggedInUser.setCountry(countryName);
            saveCurrentUser();
        }
    }

    public static boolean isLoggedIn() {
        // Loads the user from preferences when the cache is empty, like getLoggedInUser.
        WattpadUser user = getLoggedInUser();
        // A stored user can still report isLoggedIn as false, and then this returns false too.
        return user != null && user.isLoggedIn();
    }

    /**
     * The limit is a number of days since the account's creation date, inclusive at both ends: a
     * user created 10 days ago passes for 30 and for 10 but not for 9, and a negative day count
     * returns false.
     */
    public boolean isWithinAgeLimit(int age) {
        // Unlike isLoggedIn, this uses only the cached field and does not load from preferences.
        if (currentUser == null) {
            return false;
        } else {
            int daysElapsed = DateHelper.daysSince(currentUser.getCreateDate());

            return daysElapsed >= 0 && daysElapsed <= age;
        }
    }

    /**
     * Reads and parses the stored JSON only while the cache is empty. A JSONException is swallowed
     * and leaves the cache null, so each later call logs, reads and parses again. With no stored
     * string it returns null.
     */
    public static WattpadUser getLoggedInUser() {
        if (currentUser == null) {
            Logger.info(logTag, LogCategory.OTHER, "getLoggedInUser() LOADING FROM SHARED PREFS");

            //load from disk:
            String currentUserRaw = prefs.getString(SHARED_PREFS_CURRENT_USER, null);
            if (currentUserRaw != null) {
                try {
                    currentUser = new WattpadUser(new JSONObject(currentUserRaw));
                } catch (JSONException e) {
                }
            }
        }

        return currentUser;
    }

    public static void setLoggedInUser(WattpadUser user) {
        // Passing null only clears the cache. saveCurrentUser then skips, the stored JSON stays,
        // and the next getLoggedInUser reloads it. Use clearSession to remove it.
        currentUser = user;

        // For a non-null user this writes it to preferences and notifies listeners straight away.
        saveCurrentUser();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * listeners run on the current thread before the disk write has necessarily finished.
     */
    private static void saveCurrentUser() {
        if (currentUser != null) {

            // Commit the changes
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(SHARED_PREFS_CURRENT_USER, currentUser.toJson().toString());
            editor.apply();

            notifyUserListeners(currentUser);
        }
    }

    /**
     * Listeners are not notified here, so they keep the last user they were given until the next
     * save.
     */
    public static void clearSession() {

        // Remove the current user and its account details from the SharedPreferences
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SHARED_PREFS_CURRENT_USER);
        editor.remove(USER_PREFERENCE_HAS_PASSWORD);
        editor.remove(USER_PREFERENCE_FACEBOOK_NAME);
        editor.remove(USER_PREFERENCE_GOOGLE_NAME);
        editor.remove(ON_BOARDING_STORIES_CATEGORIES);
        editor.apply();

        currentUser = null;
    }

    /**
     * Login is checked through the app component's login state rather than this class's cache;
     * with a null userId or no network the call returns silently, and the reply goes to
     * AccountDetailsCallback.
     */
    public static void fetchAccountDetails(String userId) {
        if (!AppState.getAppComponent().loginState().isLoggedIn()) {
            Logger.info(logTag, LogCategory.OTHER, "fetchAccountDetails(): Attempted to retrieve latest while not logged in.");
            return;
        }

        if (userId != null) {
            if (NetworkUtils.getInstance().isConnected()) {
                AppState.getAppComponent().userDetailsService().fetchUserDetails(userId, new AccountDetailsCallback());
            }
        }
    }

    public static void addUserListener(UserListener listener) {
        userListeners.add(listener);
    }

    public static void removeUserListener(UserListener listener) {
        userListeners.remove(listener);
    }

    /**
     * Runs on whichever thread called the setter that triggered the save, and passes the same
     * cached object to each listener.
     */
    private static void notifyUserListeners(WattpadUser user) {
        for (UserListener listener : userListeners.getItems()) {
            listener.onUserUpdated(user);
        }
    }

    /**
     * A missing key reads as "[]" and yields an empty list; any exception while parsing or reading
     * an element is swallowed, and the IDs collected before it are returned.
     */
    public static List<String> getOnBoardingCategories() {
        List<String> categoryIDs = new ArrayList<>();

        try {
            JSONArray onBoardingStoryCategoriesJsonArray = new JSONArray(prefs.getString(ON_BOARDING_STORIES_CATEGORIES, "[]"));

            for (int i = 0; i < onBoardingStoryCategoriesJsonArray.length(); i++) {
                categoryIDs.add(onBoardingStoryCategoriesJsonArray.getString(i));
            }
        } catch (Exception e) {}

        return categoryIDs;
    }

    /**
     * Stores List.toString output, so IDs 12 and 34 are saved as [12, 34], which
     * getOnBoardingCategories parses as a JSON array; a null list throws.
     */
    public static void setOnBoardingCategories(List<String> onBoardingStoriesCategories) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ON_BOARDING_STORIES_CATEGORIES, onBoardingStoriesCategories.toString());
        editor.apply();
    }

    /**
     * Returns at once; ChangeEmailTask sends the request on the ThreadUtils executor and gets this
     * object as its owner.
     */
    public void changeEmail(String email, String password, Context context, AccountCallback callback) {
        ThreadUtils.execute(new ChangeEmailTask(this, email, password, callback, context));
    }

    /**
     * The form builder is passed unbuilt, together with a failure string resource ID, to
     * AccountChangeTask, which runs on the ThreadUtils executor.
     */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword, Context context, AccountCallback callback) {
        ThreadUtils.execute(new AccountChangeTask(UrlManager.getUpdateUserPasswordUrl(), new FormBody.Builder()
                .add("old_password", oldPassword).add("new_password", newPassword).add("confirm_password", confirmPassword),
                R.string.change_password_failed, callback, context));
    }

    public void changeUsername(String username, String password, Context context, AccountCallback callback) {
        ThreadUtils.execute(new AccountChangeTask(UrlManager.getUpdateUsernameUrl(), new FormBody.Builder()
                .add("username", username).add("password", password), R.string.change_username_failed, callback, context));
    }

    public void resendActivationEmail(AccountCallback callback) {
        ThreadUtils.execute(new ResendActivationEmailTask(this, callback));
    }

    /**
     * Sends the email as a query parameter through PasswordResetTask; PasswordResetCallback parses
     * the reply.
     */
    public void requestPasswordReset(String email, AccountCallback callback) {
        ThreadUtils.execute(new PasswordResetTask(this, email, callback));
    }

    public interface AccountCallback {
        /**
         * Told on success, with the new email (the reset email's address, the new username; null
         * for a new password).
         */
        void onEmailChanged(String newEmail);

        void onError(String message);
    }

    static class PasswordResetCallback implements ResponseCallback {

        AccountCallback callback;

        PasswordResetCallback(AccountCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object parseResponse(Response response) {
            String newEmail = null;
            try {
                // A read or parse failure is printed and leaves newEmail null, and the result
                // runnable is still posted with that null.
                JSONObject json = new JSONObject(response.body().string());
                newEmail = JsonUtils.getStringOrDefault(json, "email", (String) null);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                final String finalNewEmail = newEmail;
                ThreadUtils.runOnUiThread(new PasswordResetResultRunnable(this, finalNewEmail));
            }
            return null;
        }
    }

}
