/*
 * Stores which stories belong to which list as rows of listId, storyId and stories_display_order
 * in stories_list_table, through the application-wide database helper. The single instance is
 * created on first use of getInstance. New stories are appended after the highest order in their
 * list, updateStoryOrder rewrites positions in a transaction against the order returned by
 * getStoryIdsInList, and removeDuplicateEntries collapses repeated list and story pairs.
 * getCoverUrls joins this table with library_stories_v2 to page through cover urls.
 */
package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class StoriesListDbAdapter implements StoryCacheListener {

    private static final String TAG = "apologue";
    private final SQLiteOpenHelper databse;
    private static StoriesListDbAdapter instance;


    /**
     * Private so that getInstance is the only way to create one; it takes its helper from the app
     * component.
     */
    private StoriesListDbAdapter() {

        databse = AppState.getAppComponent().databaseHelper();
    }

    /**
     * Synchronized on the class, so concurrent first calls share a single instance.
     */
    public static synchronized StoriesListDbAdapter getInstance() {

        if (instance == null) {
            instance = new StoriesListDbAdapter();
        }

        return instance;
    }

    /**
     * Returns an empty list rather than null when the list has no rows. Ids follow
     * stories_display_order ascending, with an empty string passed as the fallback for the storyId
     * value.
     */
    public List<String> getStoryIdsInList(String listId) {

        List<String> list = null;

        Cursor cursor = null;

        try {

            Logger.log(TAG, LogCategory.OTHER, "getStoryIdsInList() " + listId);

            SQLiteDatabase db = databse.getReadableDatabase();
            // Distinct applies to whole rows, so repeated story entries with different orders all
            // come back.
            cursor = db.query(true, "stories_list_table", null, "listId = ? ", new String[]{listId}, null, null, "stories_display_order ASC", null);

            list = new ArrayList<String>();

            if (cursor.getCount() == 0) {
                Logger.log(TAG, LogCategory.OTHER, "getStoryIdsInList() returning list size 0 ");
                return list;
            }

            cursor.moveToFirst();
            int cStoryId = CursorHelper.getColumnIndex(cursor, "storyId");

            for (int i = 0; i < cursor.getCount(); i++) {
                list.add(CursorHelper.getStringByIndex(cursor, cStoryId, ""));
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;

    }

    //TODO this is using a long instead of an int, might need to fix this
    public int countStoriesInList(String listId) {

        SQLiteDatabase db = databse.getReadableDatabase();

        // the list id is bound as an argument instead of being concatenated into the query
        // longForQuery closes the statement it compiles.
        int databaseSize = (int) DatabaseUtils.longForQuery(db, "select count(*) from stories_list_table where listId=?; ", new String[]{String.valueOf(listId)});

        return databaseSize;

    }

    public int emptyStoryList(String listId) {
        Logger.log(TAG, LogCategory.OTHER, "emptyStoryList() listId=" + listId);

        SQLiteDatabase db = databse.getWritableDatabase();
        // Returns the number of story rows removed; the list's own entry elsewhere is not touched.
        int numDeleted = db.delete("stories_list_table", "listId= ?", new String[]{listId});

        Logger.log(TAG, LogCategory.OTHER, "emptyStoryList() numDeleted " + numDeleted);
        return numDeleted;
    }

    /**
     * Clears story membership for every list, as the StoryCacheListener callback.
     */
    @Override
    public int emptyAllLists() {

        Logger.log(TAG, LogCategory.OTHER, "emptyAllLists()");

        SQLiteDatabase db = databse.getWritableDatabase();
        int numDeleted = db.delete("stories_list_table", null, null);

        Logger.log(TAG, LogCategory.OTHER, "emptyAllLists() numDeleted " + numDeleted);
        return numDeleted;
    }


    /**
     * The new story's order is one past the highest existing order, which appends it at the end.
     * With stories at orders 0..3, the new one gets order 4.
     */
    public long addStoryToList(String listId, String storyId) {

        // ifnull covers an empty list, where max is null, so the first story gets order 0.
        int order = (int) DatabaseUtils.longForQuery(databse.getReadableDatabase(), "select ifnull(max(stories_display_order) + 1, 0) from stories_list_table where listId=?; ", new String[]{String.valueOf(listId)});

        Logger.log(TAG, LogCategory.OTHER, "addStoryToStoriesList() storyId=" + storyId + ", listId=" + listId + ", order=" + order);

        ContentValues values = new ContentValues();
        values.put("listId", listId);
        values.put("storyId", storyId);
        values.put("stories_display_order", order);

        SQLiteDatabase db = databse.getWritableDatabase();
        // Returns -1 when the insert fails, otherwise the new row id.
        long rowId = db.insert("stories_list_table", null, values);

        Logger.log(TAG, LogCategory.OTHER, "addStoryToStoriesList() returning rowId=" + rowId);

        return rowId;
    }

    public boolean removeStoryFromList(String listId, String storyId) {

        Logger.log(TAG, LogCategory.OTHER, "removeStoryFromStoriesList() storyId=" + storyId + ", listId=" + listId);

        SQLiteDatabase db = databse.getWritableDatabase();

        // Removes every row for this pair, so duplicate entries go together; returns true if at
        // least one row was deleted.
        int numDeleted = db.delete("stories_list_table", "listId = ? AND storyId = ?", new String[]{listId, storyId});

        boolean result = numDeleted > 0 ? true : false;

        Logger.log(TAG, LogCategory.OTHER, "removeStoryFromStoriesList() delete result " + result);

        return result;

    }

    /**
     * Uses the same rule as reading lists: only positions whose story id differs from the stored
     * one are written. With stored [s1,s2] and new [s2,s1], both rows are updated and 2 is
     * returned. Because rows are matched by listId and storyId, a story entered twice has both
     * rows set and counts as 2.
     */
    public int updateStoryOrder(String listId, List<String> storyIds) {

        int rowsUpdated = 0;

        //get existing list for reading list
        List<String> existingList = getStoryIdsInList(listId);

        // start transaction
        SQLiteDatabase db = databse.getWritableDatabase();
        db.beginTransaction();

        try {


            for (int i = 0; i < storyIds.size(); i++) {

                String storyId = storyIds.get(i);

                Boolean sameStoryId = false;
                if (i <= existingList.size() - 1) {
                    sameStoryId = storyId.equals(existingList.get(i));
                }

                // don't update if the id hasn't changed
                if (sameStoryId == false) {

                    ContentValues values = new ContentValues();
                    values.put("stories_display_order", i);

                    int updated = db.update("stories_list_table", values, "listId=? AND storyId=?", new String[]{listId, storyId});

                    if (updated > 0) {
                        rowsUpdated += updated;
                    } else {
                        // Leaving before setTransactionSuccessful makes endTransaction roll back
                        // every update from this call, so a story id missing from the list leaves
                        // the whole order unchanged.
                        return 0;
                    }
                }
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

        return rowsUpdated;
    }

    public boolean isStoryInList(String listId, String storyId) {

        // A null id returns false without querying; isStoryInAnyList has no such check.
        if (listId == null || storyId == null) {
            return false;
        }

        Cursor cursor = null;

        try {

            SQLiteDatabase db = databse.getReadableDatabase();

            cursor = db.query("stories_list_table", null, "listId = ? AND storyId = ?", new String[]{listId, storyId}, null, null, null, null);

            int numberFound = cursor.getCount();

            return numberFound > 0 ? true : false;

        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public boolean isStoryInAnyList(String storyId) {

        Cursor cursor = null;

        try {

            SQLiteDatabase db = databse.getReadableDatabase();

            cursor = db.query("stories_list_table", null, "storyId = ?", new String[]{storyId}, null, null, null, null);

            int numberFound = cursor.getCount();

            return numberFound > 0 ? true : false;

        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns the cover urls of the library stories that are in a list, ordered by story id, starting at
     * the given offset and at most the given limit.
     *
     * @return list of the string urls of the covers
     */
    public List<String> getCoverUrls(int start, int limit) {

        SQLiteDatabase db = databse.getReadableDatabase();

        List<String> list = new ArrayList<String>();

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT cover_url FROM library_stories_v2 INNER JOIN stories_list_table ON library_stories_v2.id=stories_list_table.storyId ");
        // SQLite reads LIMIT a, b as offset a and count b, so start 20 with limit 10 returns
        // result rows 21 to 30. A story held in several lists matches once per list row.
        sb.append("ORDER BY library_stories_v2.id LIMIT ");
        sb.append(start);
        sb.append(", ");
        sb.append(limit);

        try (Cursor cursor = db.rawQuery(sb.toString(), null);) {

            // With no rows getCount is 0 and nothing is read.
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                String newUrl = cursor.getString(0);
                list.add(newUrl);
                cursor.moveToNext();
            }
        }

        return list;
    }

    /**
     * Removes the repeated entries of a story in a list, keeping the first one added.
     *
     * @return the number of rows removed
     */
    public int removeDuplicateEntries() {
        // Keeps the lowest row_id in each listId and storyId group. With rows 3, 7 and 9 for the
        // same pair, rows 7 and 9 are deleted and 2 is returned.
        return databse.getWritableDatabase().delete("stories_list_table",
                "row_id NOT IN (SELECT MIN(row_id) FROM stories_list_table GROUP BY listId, storyId)", null);
    }
}
