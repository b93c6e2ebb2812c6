/*
 * Wraps Android SharedPreferences behind a scope-and-key interface, with one private preferences
 * file per StorageScope opened from the Context given at construction. Each getter and putter
 * first checks the scope and key, then opens the scope's file; if that lookup yields null, getters
 * return the caller's default and writers do nothing. Writes go through Editor.apply, so they are
 * visible to later reads at once and reach disk in the background. The nested Scope, Type and
 * PreferenceFile classes expose the same three StorageScope constants under other names.
 */
package wp.wattpad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds only the context; each call reopens the scope's file by name.
 */
public class PreferenceStore {
    private final Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public int getInt(StorageScope storageScope, String key, int defaultValue) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        // A null preferences object falls back to the caller's default, as does a key that was
        // never written.
        return preferences != null ? preferences.getInt(key, defaultValue) : defaultValue;
    }

    public String getString(StorageScope storageScope, String key, String defaultValue) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
    }

    public boolean getBoolean(StorageScope storageScope, String key, boolean defaultValue) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }

    public long getLong(StorageScope storageScope, String key, long defaultValue) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        return preferences != null ? preferences.getLong(key, defaultValue) : defaultValue;
    }

    public void putInt(StorageScope storageScope, String key, int value) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        if (preferences != null) {
            // Each put opens its own editor and applies at once, so writing several keys means
            // several separate applies.
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putString(StorageScope storageScope, String key, String value) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putBoolean(StorageScope storageScope, String key, boolean value) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void putLong(StorageScope storageScope, String key, long value) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * Same as putString, under another name.
     */
    public void setString(StorageScope storageScope, String key, String value) { putString(storageScope, key, value); }

    public void remove(StorageScope storageScope, String key) {
        validateKey(storageScope, key);

        SharedPreferences preferences = getPreferences(storageScope);
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * Removes every key in the scope's file; unlike the other methods it does not call
     * validateKey.
     */
    public void clear(StorageScope storageScope) {
        SharedPreferences preferences = getPreferences(storageScope);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    /**
     * Throws IllegalArgumentException for a null scope or a null or empty key, before any file is
     * opened.
     */
    private void validateKey(StorageScope storageScope, String key) {
        if (storageScope == null) {
            throw new IllegalArgumentException("The passed type must be non-null.");
        }

        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException("The passed key must be non-null and non-empty.");
        }
    }

    /**
     * @return A nullable preferences object for the passed in scope.
     */
    private SharedPreferences getPreferences(StorageScope storageScope) {
        return context.getSharedPreferences(storageScope.getFileName(), Context.MODE_PRIVATE);
    }

    /**
     * Enum used to specify the storage for the data; each scope is backed by its own
     * preferences file.
     */
    public enum StorageScope {
        /**
         * Each scope maps to its own file name, so the same key in two scopes holds two
         * independent values.
         */
        LIFETIME("lifetime"),
        SESSION("session"),
        TESTING("ab_testing");

        private String fileName;

        StorageScope(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /** The scopes under the names callers use (Scope, Type, PreferenceFile). */
    public static class Scope {
        /**
         * Type and PreferenceFile extend Scope and inherit these fields, so
         * PreferenceStore.Type.LIFETIME and PreferenceStore.PreferenceFile.LIFETIME are the same
         * StorageScope.LIFETIME constant.
         */
        public static final StorageScope LIFETIME = StorageScope.LIFETIME;
        public static final StorageScope SESSION = StorageScope.SESSION;
        public static final StorageScope TESTING = StorageScope.TESTING;
    }

    public static final class Type extends Scope {
    }

    public static final class PreferenceFile extends Scope {
    }
}
