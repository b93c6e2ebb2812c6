/*
 * Keeps per-file paragraph index data in the part_text_info table, keyed by part_file_path, with a
 * static cache shared by every instance in front of it. Reads check the cache first and put
 * freshly parsed rows into it. Deletes and clears act on the table and evict entries from the
 * cache. Every cache access is guarded by cacheLock, while the database calls run outside the
 * lock.
 */
package wp.wattpad.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.HashMap;

import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class PartTextInfoDbAdapter
{
    private static String TAG = "tragedy";
    /**
     * Created by the first constructor call and shared by all later instances; holds the parsed
     * info for each path.
     */
    private static HashMap<String, PartIndexer.PartInfo> cache = null;
    /**
     * Guards every read and write of cache.
     */
    private static Object cacheLock = new Object();
    private final SQLiteOpenHelper dbHelper;

    public PartTextInfoDbAdapter(SQLiteOpenHelper sqliteOpenHelper)
    {
        dbHelper = sqliteOpenHelper;
        if (cache == null)
        {
            cache = new PartTextInfoLruCache(this, 5, 0.75F, true);
        }
    }

    /**
     * Returns true when the path is cached or has a row in the table; only the _id column is
     * fetched for the check.
     */
    public boolean isIndexed(String path)
    {
        boolean cached;
        synchronized (cacheLock)
        {
            cached = cache.containsKey(path);
        }
        if (cached)
        {
            return true;
        }
        Cursor cursor = null;
        try
        {
            cursor = dbHelper.getReadableDatabase().query("part_text_info", new String[] {
                "_id"
            }, "part_file_path = ?", new String[] {
                path
            }, null, null, null, null);
            return cursor.getCount() > 0;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Replaces any stored row by deleting it and inserting the new one. Returns whether the insert
     * worked.
     */
    public boolean insert(PartIndexer.PartInfo partTextInfo)
    {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String path = partTextInfo.getPath();
        boolean existed;
        // Removing the old row also drops the path's cache entry, so the old cached copy goes with
        // it. The new info is not cached here.
        if (isIndexed(path))
        {
            existed = true;
            delete(path);
        } else
        {
            existed = false;
        }
        Logger.info(TAG, LogCategory.OTHER, "adding part text info to table with partId = " + path);
        return database.insert("part_text_info", null, partTextInfo.toContentValues()) != -1;
    }

    public boolean delete(String path)
    {
        boolean removed = false;
        if (path != null)
        {
            if (dbHelper.getWritableDatabase().delete("part_text_info", "part_file_path= ?", new String[] {
                path
            }) > 0)
            {
                removed = true;
            }
            synchronized (cacheLock)
            {
                // The cache entry is evicted whether or not a database row was deleted.
                cache.remove(path);
            }
        }
        Logger.info(TAG, LogCategory.OTHER, "Try to remove the part info with ID = " + path + " # and the result = " + removed);
        return removed;
    }

    public int clearPartTextInfo()
    {
        Logger.info(TAG, LogCategory.OTHER, "Empty all the part text info entries from the table.");
        int deleted = dbHelper.getWritableDatabase().delete("part_text_info", null, null);
        synchronized (cacheLock)
        {
            // The cache is emptied after the table. Returns the number of rows deleted.
            cache.clear();
        }
        return deleted;
    }

    /**
     * Returns the cached info when present. Otherwise it builds the info from the row, caches it
     * and returns it, or returns null without caching when no row exists.
     */
    public PartIndexer.PartInfo getPartInfo(String path)
    {
        synchronized (cacheLock)
        {
            if (cache.containsKey(path))
            {
                return cache.get(path);
            }
        }
        Cursor cursor = null;
        try
        {
            cursor = dbHelper.getReadableDatabase().query(true, "part_text_info", null, "part_file_path = ?", new String[] {
                path
            }, null, null, null, null);
            if (!cursor.moveToFirst())
            {
                Logger.warn(TAG, LogCategory.OTHER, "fetchPartTextInfoByPath() UNABLE TO FETCH INFO " + path);
                return null;
            }
            PartIndexer.PartInfo partTextInfo = new PartIndexer.PartInfo(path);
            partTextInfo.setLegacy(cursor.getInt(cursor.getColumnIndex("is_legacy")) == 1);
            partTextInfo.setTotalLength(cursor.getInt(cursor.getColumnIndex("total_length")));
            partTextInfo.setParagraphCount(cursor.getInt(cursor.getColumnIndex("num_of_paragraphs")));
            String paragraphTextInfo = cursor.getString(cursor.getColumnIndex("paragraph_text_info"));
            if (paragraphTextInfo != null && paragraphTextInfo.length() > 0)
            {
                // Entries are separated by '#' (with a trailing one); fields within an entry by spaces
                String[] entries = paragraphTextInfo.substring(0, paragraphTextInfo.length() - 1).split("#");
                // For example, "a 0 120#b 121 80#" loses its last character and splits into "a 0
                // 120" and "b 121 80". That gives paragraph 0 with id a, start 0 and length 120,
                // and paragraph 1 with id b, start 121 and length 80.
                for (int i = 0; i < entries.length; i++)
                {
                    try
                    {
                        String[] fields = entries[i].split(" ");
                        // The paragraph index is the entry's position in the list, so a skipped
                        // entry leaves a gap in the indices.
                        PartIndexer.ParagraphInfo paragraph = new PartIndexer.ParagraphInfo(i);
                        paragraph.setParagraphId(fields[0]);
                        paragraph.setStart(Integer.parseInt(fields[1]));
                        paragraph.setLength(Integer.parseInt(fields[2]));
                        partTextInfo.getParagraphs().add(paragraph);
                    }
                    catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
                    {
                        Logger.logWithException(TAG, LogCategory.OTHER, "fetchPartTextInfoByPath NumberFormatException: Getting the paragraph text info for part w/" + path + "-- - " + paragraphTextInfo, e, true);
                        // A malformed entry is logged, the part file is indexed again, and the
                        // loop goes on with the next entry. The partly filled info is still cached
                        // and returned.
                        PartIndexer.indexPartFileAndNotify(new File(path));
                    }
                }
            }
            synchronized (cacheLock)
            {
                cache.put(path, partTextInfo);
            }
            return partTextInfo;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
}
