/*
 * Static accessors that read and write single values in Android SharedPreferences, spread over
 * several named preference files picked through the nested PreferenceFile enum. Every method
 * reaches its file through getPreferences, which asks the application context from AppState for a
 * private preferences file, so this class caches nothing and needs only AppState to have a
 * context. Writers use Editor.apply, which updates the in-memory values at once and writes to disk
 * in the background, so a getter called right after a setter sees the new value. Some values are
 * stored as encoded strings: contacts and offline removal ids as JSON text, story upload
 * notification ids as a comma-joined list.
 */
package wp.wattpad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

import wp.wattpad.AppState;

/**
 * Holds no fields; every call reopens the matching preferences file by name, so the same key read
 * through two methods only agrees if both name the same PreferenceFile.
 */
@Deprecated
public class AppPreferences {
    
    /**
     * Sets the current sort mode
     */
    public static void setSortMode(int sortMode) {
        // The sort mode lives in the settings file, next to the notification flag, the generic
        // boolean settings and the offline removal ids.
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sort_mode", sortMode);
        editor.apply();
    }
    
    /**
     * Gets the current sort mode
     */
    public static int getSortMode() {
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        // Returns 2 when no sort mode has ever been stored; setSortMode stores any int without
        // checking its range.
        return prefs.getInt("sort_mode", 2);
    }

    /*
     * Rate button SharedPreferences variables
     */
    @SuppressWarnings("unused")
    public static int getRateButtonState() {
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        // Returns -1 until setRateButtonState has stored a value; clearAppRaterState leaves this
        // key alone.
        return prefs.getInt("rateButtonState", -1);
    }

    @SuppressWarnings("unused")
    public static void setRateButtonState(int number) {
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rateButtonState", number);
        editor.apply();
    }

    @SuppressWarnings("unused")
    public static long getDateReminder() {
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        // No setter for this key is shown here; the value is -1 until something writes it, and
        // clearAppRaterState removes it again.
        return prefs.getLong("dateReminder", -1);
    }

    @SuppressWarnings("unused")
    public static int getAppLaunchCount() {
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        // The count is stored as a long but returned as an int, so a stored value above
        // Integer.MAX_VALUE would wrap to a negative number.
        return (int) prefs.getLong("appLaunchCount", 0);
    }

    @SuppressWarnings("unused")
    public static void incrementAppLaunchCount() {
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        // Read-modify-write on the stored value: with nothing stored the read yields 0, so the
        // first call stores 1, the second 2, and so on.
        long count = prefs.getLong("appLaunchCount", 0) + 1;
        editor.putLong("appLaunchCount", count);
        editor.apply();
    }

    @SuppressWarnings("unused")
    public static long getDateFirstLaunch() {
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        // Returns -1 until setDateFirstLaunch stores a time, and again after clearAppRaterState.
        return prefs.getLong("dateFirstLaunch", -1);
    }

    @SuppressWarnings("unused")
    public static void setDateFirstLaunch(long timeInMillis) {
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dateFirstLaunch", timeInMillis);
        editor.apply();
    }

    /**
     * Clears the AppRater's internal state.
     */
    public static void clearAppRaterState() {
        // Removes the launch count and both dates together, so afterwards getAppLaunchCount
        // returns 0 and both date getters return -1; rateButtonState is kept.
        SharedPreferences prefs = getPreferences(PreferenceFile.WATTPAD_APP_RATER_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("appLaunchCount");
        editor.remove("dateFirstLaunch");
        editor.remove("dateReminder");
        editor.apply();
    }

    
    /**
     * Returns whether or not the user wants to receive notifications
     */
    public static boolean getNotificationsEnabled() {
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        // Defaults to true, so notifications count as enabled until the user turns them off.
        return prefs.getBoolean("notifications_enabled", true);
    }

    public static boolean getBooleanSetting(String setting)
    {
        // Any key never written reads as true, so a new boolean setting starts out enabled; the
        // key shares the settings file with the other keys stored there.
        return getPreferences(PreferenceFile.SETTINGS_FILENAME).getBoolean(setting, true);
    }

    public static void setBooleanSetting(String setting, boolean value)
    {
        // Stores under whatever key the caller passes, so a caller passing "notifications_enabled"
        // changes what getNotificationsEnabled returns.
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(setting, value);
        editor.apply();
    }

    /**
     * Gets the SharedPreferences for the given file.
     */
    private static SharedPreferences getPreferences(PreferenceFile preferenceFile) {
        // The file name is PreferenceFile.toString(), which returns the enum's fileName;
        // MODE_PRIVATE keeps the file readable by this app only.
        return AppState.getContext().getSharedPreferences(preferenceFile.toString(), Context.MODE_PRIVATE);
    }

    /**
     * Gets the currently desired library language
     */
    public static int getLibraryLanguage() {

        // The current language is looked up before the stored value is read, so while no library
        // language is stored the result follows the app's current language.
        int defaultLanguage = AppState.getAppComponent().languageManager().getCurrentLanguageId();
        SharedPreferences prefs = getPreferences(PreferenceFile.LIBRARY_VIEW_FILENAME);
        return prefs.getInt("language", defaultLanguage);
    }

    /**
     * Sets the language the library should show
     * @param language - the language id; a value of 0 or less clears the stored setting
     */
    public static void setLibraryLanguage(int language)
    {
        SharedPreferences prefs = getPreferences(PreferenceFile.LIBRARY_VIEW_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();

        // Removing the key, rather than storing 0 or a negative id, makes getLibraryLanguage fall
        // back to the current language again; for example, setLibraryLanguage(0) followed by
        // getLibraryLanguage() returns the current language id.
        if (language > 0)
            editor.putInt("language", language);
        else
            editor.remove("language");
        editor.apply();
    }

    /**
     * Used to store the state of the downloaded library
     */
    public static void setLibraryDownloaded(boolean downloaded) {
        SharedPreferences prefs = getPreferences(PreferenceFile.LIBRARY_VIEW_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("downloaded_library", downloaded);
        editor.apply();
    }
    
    /**
     * Used to get the state of the downloaded library
     */
    public static boolean isLibraryDownloaded() {
        SharedPreferences prefs = getPreferences(PreferenceFile.LIBRARY_VIEW_FILENAME);
        // False until setLibraryDownloaded(true) is called.
        return prefs.getBoolean("downloaded_library", false);
    }

    /**
     * @return The last stored unread message count
     */
    public static int getUnreadMessageCount() {
        SharedPreferences prefs = getPreferences(PreferenceFile.CONTACTS_CACHE_FILENAME);
        // Returns 0 when no count has been stored; the count shares the contacts cache file with
        // the contacts list.
        return prefs.getInt("unread_message_count", 0);
    }

    public static void setUnreadMessageCount(int count) {
        SharedPreferences prefs = getPreferences(PreferenceFile.CONTACTS_CACHE_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("unread_message_count", count);
        editor.apply();
    }

    /**
     * Gets the most recently stored JSON contacts list
     */
    public static JSONArray getMessagingContacts() {
        SharedPreferences prefs = getPreferences(PreferenceFile.CONTACTS_CACHE_FILENAME);
        // The raw string is null when nothing is stored or after clearMessagingContacts; that null
        // is handed to JsonUtils.jsonArrayFromString as is.
        String raw = prefs.getString("messaging_contacts", null);
        JSONArray response = JsonUtils.jsonArrayFromString(raw);
        return response;
    }

    /**
     * Sets the most recent JSON contacts list
     */
    public static void setMessagingContacts(String contactsJson)
    {
        SharedPreferences prefs = getPreferences(PreferenceFile.CONTACTS_CACHE_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        // The string is stored as given, without checking that it is valid JSON;
        // getMessagingContacts parses it on read.
        editor.putString("messaging_contacts", contactsJson);
        editor.apply();
    }

    /**
     * Fetches the latest cache for the client recent search function.
     *
     * @return
     * The cached data, or null if nothing is stored.
     */
    public static String getRecentSearchCache() {
        SharedPreferences prefs = getPreferences(PreferenceFile.RECENT_SEARCH_FILENAME);
        // Returned exactly as stored by setRecentSearchCache, with no parsing here.
        String raw = prefs.getString("recent_search_cache", null);
        return raw;
    }
    
    /**
     * Stores the latest cache for the client recent search function.
     */
    public static void setRecentSearchCache(String raw) {
        SharedPreferences prefs = getPreferences(PreferenceFile.RECENT_SEARCH_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("recent_search_cache", raw);
        editor.apply();
    }

    /**
     * Clears the local contacts cached on the device
     */
    public static void clearMessagingContacts()
    {
        SharedPreferences prefs = getPreferences(PreferenceFile.CONTACTS_CACHE_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the contacts list is removed; the unread message count in the same file stays.
        editor.remove("messaging_contacts");
        editor.apply();
    }

    /**
     * Clears the cache of the recent search history
     */
    public static void clearRecentSearchCache()
    {
        SharedPreferences prefs = getPreferences(PreferenceFile.RECENT_SEARCH_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("recent_search_cache");
        editor.apply();
    }

    public static String getLocalNotifications() {
        SharedPreferences prefs = getPreferences(PreferenceFile.NOTIFICATIONS_FILENAME);
        // Returns null when nothing is stored or after clearLocalNotifications.
        return prefs.getString("local_notifications", null);
    }

    public static void setLocalNotifications(String notificationsJson) {
        SharedPreferences prefs = getPreferences(PreferenceFile.NOTIFICATIONS_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("local_notifications", notificationsJson);
        editor.apply();
    }

    public static void clearLocalNotifications() {
        SharedPreferences prefs = getPreferences(PreferenceFile.NOTIFICATIONS_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("local_notifications");
        editor.apply();
    }

    /**
     * Synchronized on the AppPreferences class, so two calls to this method cannot interleave
     * their edits.
     */
    public static synchronized void setStoryUploadNotificationIds(ArrayList<String> storyUploadNotificationIds) {
        SharedPreferences prefs = getPreferences(PreferenceFile.NOTIFICATIONS_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();

        // A null or empty list removes the key instead of storing an empty string, so the getter
        // then takes its branch for an absent value.
        if (storyUploadNotificationIds != null && !storyUploadNotificationIds.isEmpty()) {
            // Joins with commas, for example ["12", "34"] becomes "12,34"; the getter splits on
            // the same comma.
            String joinedIds = TextUtils.join(",", storyUploadNotificationIds);
            editor.putString("story_upload_notification_ids", joinedIds);
        } else {
            editor.remove("story_upload_notification_ids");
        }

        editor.apply();
    }

    /**
     * Returns the stored story upload notification ids
     */
    @SuppressWarnings("unused")
    public static ArrayList<String> getStoryUploadNotificationIds() {
        SharedPreferences prefs = getPreferences(PreferenceFile.NOTIFICATIONS_FILENAME);

        String joinedIds = prefs.getString("story_upload_notification_ids", null);

        if (joinedIds != null) {
            // Splits the stored text back into a new, modifiable list: "12,34" becomes ["12",
            // "34"].
            return new ArrayList<String>(Arrays.asList(joinedIds.split(",")));
        } else {
            // With no stored ids the caller gets a fresh empty list, never null.
            return new ArrayList<String>();
        }
    }

    public static void setPromptChangeReadingMode(boolean shouldPrompt) {
        SharedPreferences prefs = getPreferences(PreferenceFile.CONFIG_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("promptChangeReadingMode", shouldPrompt);
        editor.apply();
    }

    public static boolean getPromptChangeReadingMode() {
        SharedPreferences prefs = getPreferences(PreferenceFile.CONFIG_FILENAME);
        // Defaults to true, so the prompt is shown until setPromptChangeReadingMode(false) is
        // stored; this key is the only one here in the configuration file.
        return prefs.getBoolean("promptChangeReadingMode", true);
    }

    /**
     * Returns the stored jsonArray of recent offline removal ids, or an empty array
     * if none are stored.
     */
    public static JSONArray getRecentOfflineRemovalIds() {
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        // A missing key passes null to JsonUtils.jsonArrayFromString; any null it returns is
        // replaced below.
        JSONArray result = JsonUtils.jsonArrayFromString(prefs.getString("recent_offline_removal_ids", null));
        // Replacing null with an empty array means callers can iterate the result without a null
        // check.
        if (result == null) {
            result = new JSONArray();
        }
        return result;
    }

    /**
     * Stores a jsonArray of recent offline removal ids.
     */
    public static void setRecentOfflineRemovalIds(JSONArray ids) {
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as the array's JSON text; ids must be non-null or toString() throws a
        // NullPointerException.
        editor.putString("recent_offline_removal_ids", ids.toString());
        editor.apply();
    }

    /**
     * Whether the recent removal ids should be cleared
     */
    public static Boolean getClearRecentRemovalIds() {
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        // The boolean is boxed into a Boolean on return; defaults to false.
        return prefs.getBoolean("clear_recent_removal_ids", false);
    }

    public static void setClearRecentRemovalIds(boolean clear) {
        SharedPreferences prefs = getPreferences(PreferenceFile.SETTINGS_FILENAME);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("clear_recent_removal_ids", clear);
        editor.apply();
    }

    /**
     * Each constant names one preferences file; the string passed to the constructor is the actual
     * file name, so changing it points the constant at a different file and leaves the old values
     * behind.
     */
    public enum PreferenceFile {
        WATTPAD_APP_RATER_FILENAME("wattpad_app_rater"),
        SETTINGS_FILENAME("settings_filename"),
        LIBRARY_VIEW_FILENAME("library_view"),
        CONTACTS_CACHE_FILENAME("contacts_cache"),
        NOTIFICATIONS_FILENAME("notifications"),
        CONFIG_FILENAME("configuration"),
        RECENT_SEARCH_FILENAME("recent_search");

        private final String fileName;

        PreferenceFile(String filename) {
            this.fileName = filename;
        }

        @Override
        public String toString() {
            // Returns the file name rather than the constant's name, which getPreferences relies
            // on to open the file.
            return fileName;
        }
    }

}
