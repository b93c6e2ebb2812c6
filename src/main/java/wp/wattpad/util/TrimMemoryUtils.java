package wp.wattpad.util;

import android.content.ComponentCallbacks2;
import android.database.sqlite.SQLiteDatabase;

/**
 * Gives back memory that the app's own stores hold but do not need.
 */
public class TrimMemoryUtils {

    /**
     * From TRIM_MEMORY_RUNNING_LOW on, SQLite releases the page caches it does not need.
     */
    public static void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            SQLiteDatabase.releaseMemory();
        }
    }
}
