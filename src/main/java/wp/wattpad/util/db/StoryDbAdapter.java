/*
 * Reads and writes story rows in library_stories_v2, joining stories_list_table for list
 * membership and reading_progress_details_table and library_parts_v2 for progress and part data.
 * Read methods open a cursor, turn each row into a Story through readStoriesAndTrack, and close
 * the cursor in a finally block. Some reads also post last-accessed updates to one executor shared
 * by all instances. Inserts and updates stamp database_last_cached_time, which
 * getEvictableStoryIds compares against a three-day age to select stories that belong to no list.
 */
package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.readers.StoryCursorReader;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ExecutorFactory;

public class StoryDbAdapter
{
    private static String TAG = "beat";
    /**
     * Three days in milliseconds, 259,200,000.
     */
    private static final long evictionAgeMillis = TimeUnit.DAYS.toMillis(3L);

    private final SQLiteOpenHelper dbHelper;
    private final StoryCacheListener cacheListener;
    /**
     * Static, so every adapter queues its last-accessed writes on the same pool, off the calling
     * thread.
     */
    private static ThreadPoolExecutor timestampExecutor = ExecutorFactory.newThreadPool("Story DB Last Accessed Timestamp");

    public StoryDbAdapter(SQLiteOpenHelper dbHelper, StoryCacheListener cacheListener)
    {
        this.dbHelper = dbHelper;
        this.cacheListener = cacheListener;
    }

    public boolean hasStory(String storyId)
    {
        Cursor cursor = null;
        try
        {
            cursor = this.dbHelper.getReadableDatabase().query("library_stories_v2", null, "id = ?", new String[] { storyId }, null, null, null, null);
            // True when at least one row has this id.
            return cursor.getCount() > 0;
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Story getStoryByRowId(long rowId)
    {
        Story story = null;
        Cursor cursor = null;
        try
        {
            // The numeric row id is bound as text through concatenation; for example, 42 becomes
            // "42".
            cursor = this.dbHelper.getReadableDatabase().query(true, "library_stories_v2", null, "_id= ?", new String[] { "" + rowId }, null, null, null, null);
            if (cursor.moveToFirst()) {
                // readStories converts every returned row and queues an access update for each,
                // but only the first story is kept.
                story = readStories(cursor).get(0);
            }
            if (story != null) {
                // Also queues a last-accessed update for the returned story; nothing is queued
                // when no row matched.
                updateLastAccessed(story.getId());
            }
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return story;
    }

    public Story getStoryById(String storyId)
    {
        Story story = null;
        Cursor cursor = null;
        // A null id returns before the database is opened.
        if (storyId == null) {
            return null;
        }
        try
        {
            cursor = this.dbHelper.getReadableDatabase().query(true, "library_stories_v2", null, "id= ?", new String[] { storyId }, null, null, null, null);
            if (cursor.moveToFirst()) {
                story = readStoriesAndTrack(cursor, true).get(0);
            }
            if (story != null) {
                updateLastAccessed(story.getId());
            }
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return story;
    }

    public int countStoriesInList(String tableName, String listId, boolean sorted, int sortMode, String limit, int excludedStatus)
    {
        Logger.log(TAG, LogCategory.OTHER, "testDebuggingMethod() on list " + tableName + " " + listId + " sort " + sorted + " sortMode " + sortMode);
        // Joins the given table to stories_list_table on story id and keeps rows whose listId
        // equals the single bound parameter.
        String query = "SELECT COUNT(*) FROM " + tableName + ", " + "stories_list_table" + " WHERE " + tableName + "." + "id" + " = " + "stories_list_table" + "." + "storyId" + " AND " + "stories_list_table" + "." + "listId" + " = ?";
        // -1 turns off status filtering; any other value is inlined, so 2 adds "AND <table>.status
        // != 2".
        if (excludedStatus != -1) {
            query = query + " AND " + tableName + "." + "status" + " != " + excludedStatus;
        }
        if (sorted)
        {
            // Mode 1 orders by username and mode 0 by title, both ignoring case; mode 2 orders by
            // last_opened, newest first. Any other mode adds no ORDER BY.
            if (sortMode == 1) {
                query = query + " ORDER BY " + tableName + "." + "username" + " collate nocase";
            } else if (sortMode == 2) {
                query = query + " ORDER BY " + tableName + "." + "last_opened" + " DESC";
            } else if (sortMode == 0) {
                query = query + " ORDER BY " + tableName + "." + "title" + " collate nocase";
            }
        }
        if (limit != null) {
            // Appended as raw text, so limit must already be a valid SQLite LIMIT expression such
            // as "20".
            query = query + " LIMIT " + limit;
        }
        Logger.log(TAG, LogCategory.OTHER, "testDebuggingMethod() query = " + query);
        // Compiled outside the try, so if compiling fails there is no statement to close.
        SQLiteStatement statement = this.dbHelper.getReadableDatabase().compileStatement(query);
        int count;
        try
        {
            if (listId == null) {
                // A null listId binds SQL NULL; because NULL = NULL is not true in SQLite, no row
                // matches and the count comes out as 0.
                statement.bindNull(1);
            } else {
                statement.bindString(1, listId);
            }
            // simpleQueryForLong reads the first column of the first result row, which here is the
            // COUNT, and the value is narrowed to int.
            count = (int) statement.simpleQueryForLong();
        }
        finally
        {
            statement.close();
        }
        Logger.log(TAG, LogCategory.OTHER, "testDebuggingMethod() result has " + count);
        return count;
    }

    public List<Story> getStoriesInList(String listId, boolean sorted, int sortMode, String limit)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Logger.log(TAG, LogCategory.OTHER, "fetchAllStoriesInList() on list " + listId + " sort " + sorted + " sortMode " + sortMode);
        String query;
        // Mode 2 uses its own query. The left outer join keeps stories that have no
        // reading-progress row, and rows are ordered by last_read_date, falling back to
        // last_opened when it is null, newest first.
        if ((sorted) && (sortMode == 2)) {
            query = "SELECT stories.* ,reading_progress_details_table.position,reading_progress_details_table.current_part_id,reading_progress_details_table.progress,reading_progress_details_table.last_read_date FROM ( SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?) stories LEFT OUTER JOIN reading_progress_details_table ON stories.id = reading_progress_details_table.storyId ORDER BY ifnull(reading_progress_details_table.last_read_date, stories.last_opened) DESC";
        }
        else if (sorted)
        {
            // With sorting on, mode 1 orders by username and mode 0 by title, both ignoring case.
            // Modes 4 and 3 order by added_date and modified_date, newest first, and mode 5 by the
            // list's stories_display_order, ascending. Any other mode leaves rows unordered.
            if (sortMode == 1) {
                query = "SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?" + " ORDER BY " + "library_stories_v2" + "." + "username" + " collate nocase";
            } else if (sortMode == 0) {
                query = "SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?" + " ORDER BY " + "library_stories_v2" + "." + "title" + " collate nocase";
            } else if (sortMode == 4) {
                query = "SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?" + " ORDER BY " + "library_stories_v2" + "." + "added_date" + " DESC";
            } else if (sortMode == 3) {
                query = "SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?" + " ORDER BY " + "library_stories_v2" + "." + "modified_date" + " DESC";
            } else if (sortMode == 5) {
                query = "SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?" + " ORDER BY " + "stories_list_table" + "." + "stories_display_order" + " ASC";
            } else {
                query = "SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?";
            }
        }
        else {
            // When sorted is false, sortMode is ignored.
            query = "SELECT * FROM library_stories_v2, stories_list_table WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = ?";
        }
        if (limit != null) {
            // Appended as raw text after any ORDER BY, so "20" caps the result at 20 rows.
            query = query + " LIMIT " + limit;
        }
        Cursor cursor = null;
        List<Story> stories;
        try
        {
            Logger.log(TAG, "fetchAllStoriesInList() query = " + query);
            // listId is the only bound parameter; the ordering and limit are already part of the
            // query text.
            cursor = db.rawQuery(query, new String[] { listId });
            Logger.log(TAG, "fetchAllStoriesInList() cursor has " + cursor.getCount());
            stories = readStories(cursor);
            Logger.log(TAG, "fetchAllStoriesInList() arraylist has " + stories.size());
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stories;
    }

    public List<Story> getLibraryStoriesByRecentDate(int offset, int limit, int dateFilter, Date date)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Logger.log(TAG, LogCategory.OTHER, "fetchLibraryStoriesSortedMostRecentDateDesc() from Library");
        // The query has three nested levels. The innermost adds reading progress to stories in the
        // list with id 1337, the middle joins the part matching current_part_id, and the outer
        // joins the following part by part_number + 1, or part 1 when there is no current part.
        // most_recent_date is the largest of the read-or-opened date, added_date and that next
        // part's modified_date. Each null is replaced by "0" because SQLite's multi-argument MAX
        // returns NULL if any argument is NULL.
        String query = "SELECT stories_with_parts._id AS \"_id\", stories_with_parts.id AS \"id\", stories_with_parts.cover_url AS \"cover_url\", stories_with_parts.title AS \"title\", stories_with_parts.username AS \"username\", stories_with_parts.num_parts AS \"num_parts\", stories_with_parts.completed AS \"completed\", stories_with_parts.modified_date AS \"modified_date\", stories_with_parts.position AS \"position\", stories_with_parts.progress AS \"progress\", stories_with_parts.current_part_id AS \"current_part_id\", stories_with_parts.last_opened AS \"last_opened\", stories_with_parts.last_read_date AS \"last_read_date\", stories_with_parts.added_date AS \"added_date\", stories_with_parts.story_text_url AS \"story_text_url\", library_parts_v2.modified_date AS \"next_part_modified_date\",  MAX(ifnull(stories_with_parts.last_read_date,  ifnull(stories_with_parts.last_opened, \"0\")), ifnull(stories_with_parts.added_date, \"0\"), ifnull(library_parts_v2.modified_date, \"0\")) AS \"most_recent_date\" FROM (  SELECT stories_with_progress.*, library_parts_v2.id AS \"part_id\", library_parts_v2.part_number FROM (  SELECT library_stories_v2.*, reading_progress_details_table.position, reading_progress_details_table.progress, reading_progress_details_table.current_part_id, reading_progress_details_table.last_read_date FROM library_stories_v2, stories_list_table LEFT OUTER JOIN reading_progress_details_table ON library_stories_v2.id = reading_progress_details_table.storyId WHERE library_stories_v2.id = stories_list_table.storyId AND stories_list_table.listId = " + 1337 + " ) stories_with_progress LEFT OUTER JOIN library_parts_v2 ON stories_with_progress.id = library_parts_v2.story_id AND stories_with_progress.current_part_id = library_parts_v2.id ) stories_with_parts LEFT OUTER JOIN library_parts_v2 ON stories_with_parts.id = library_parts_v2.story_id AND library_parts_v2.part_number = (ifnull(stories_with_parts.part_number, 0) + 1)";
        // the filter value is mapped to its switch case through the generated lookup table
        switch (RecentDateFilterSwitchMap.cases[dateFilter - 1])
        {
            // Case 1 keeps stories whose most_recent_date is at or after the GMT-formatted date,
            // and case 2 keeps those strictly before it. Both compare the formatted text, and any
            // other case adds no WHERE clause.
            case 1:
                query = query + " WHERE \"most_recent_date\" >= \"" + DateHelper.formatGmt(date) + "\"";
                break;
            case 2:
                query = query + " WHERE \"most_recent_date\" < \"" + DateHelper.formatGmt(date) + "\"";
                break;
            default:
                break;
        }
        // The WHERE clause follows the final join's ON condition, so it filters the outer result
        // by the computed alias before this ordering, which puts the most recent first.
        String orderedQuery = query + " ORDER BY \"most_recent_date\" DESC";
        if (limit > 0) {
            // Uses SQLite's "LIMIT offset, count" form, so offset 40 with limit 20 returns rows 41
            // to 60. A limit of 0 or less returns every row and ignores offset.
            orderedQuery = orderedQuery + " LIMIT " + offset + ", " + limit;
        }
        Cursor cursor = null;
        List<Story> stories;
        try
        {
            Logger.log(TAG, LogCategory.OTHER, "fetchLibraryStoriesSortedMostRecentDateDesc() query = " + orderedQuery);
            cursor = db.rawQuery(orderedQuery, null);
            Logger.log(TAG, LogCategory.OTHER, "fetchLibraryStoriesSortedMostRecentDateDesc() cursor has " + cursor.getCount());
            // Passes false, so listing the library queues no last-accessed updates.
            stories = readStoriesAndTrack(cursor, false);
            Logger.log(TAG, LogCategory.OTHER, "fetchLibraryStoriesSortedMostRecentDateDesc() arraylist has " + stories.size());
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stories;
    }

    public List<Story> searchStories(String constraint, String listId)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // The constraint is wrapped in % on both sides and matched against both title and
        // username; "cat" becomes "%cat%".
        String query = "SELECT * FROM library_stories_v2 WHERE (UPPER(title) LIKE ? OR UPPER(username) LIKE ?)";
        if (!TextUtils.isEmpty(listId)) {
            // A non-empty listId narrows results to that list. The argument array below must add
            // the third value under exactly the same condition, or the number of placeholders and
            // arguments will differ.
            query = query + " AND id IN (SELECT storyId FROM stories_list_table WHERE listId = ?)";
        }
        Cursor cursor = null;
        try
        {
            String[] args = !TextUtils.isEmpty(listId)
                    ? new String[] { "%" + constraint + "%", "%" + constraint + "%", listId }
                    : new String[] { "%" + constraint + "%", "%" + constraint + "%" };
            cursor = db.rawQuery(query, args);
            Logger.log(TAG, LogCategory.OTHER, "getStoriesMatchingSearchConstraint() cursor has " + cursor.getCount() + " items with sequence: " + constraint);
            return readStoriesAndTrack(cursor, false);
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<Story> readStories(Cursor cursor)
    {
        return readStoriesAndTrack(cursor, true);
    }

    /**
     * Consumes the whole cursor from its first row and closes it on both exits. The callers'
     * finally blocks guard the case where this method throws or is never reached.
     */
    private List<Story> readStoriesAndTrack(Cursor cursor, boolean trackAccess)
    {
        // Capacity is sized to the row count; an empty cursor yields an empty list.
        List<Story> stories = new ArrayList<>(cursor.getCount());
        if (cursor.getCount() == 0)
        {
            cursor.close();
            return stories;
        }
        cursor.moveToFirst();
        // One reader is built for the cursor and reused for every row. The loop reads, then
        // advances with moveToNext, running getCount times.
        StoryCursorReader reader = new StoryCursorReader(cursor);
        for (int i = 0; i < cursor.getCount(); i++)
        {
            Story story = reader.read(cursor);
            stories.add(story);
            if (trackAccess) {
                updateLastAccessed(story.getId());
            }
            cursor.moveToNext();
        }
        cursor.close();
        return stories;
    }

    private void updateLastAccessed(String storyId)
    {
        // Null or empty ids are dropped; otherwise the write goes to the shared executor and this
        // method does not wait for it.
        if ((storyId != null) && (storyId.length() > 0)) {
            timestampExecutor.execute(new UpdateLastAccessedTask(this, storyId));
        }
    }

    public boolean saveStory(Story story)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // The story's own values are extended with the current sync time, download_status 0 and
        // the current cache time in milliseconds, which eviction later reads.
        ContentValues values = story.toContentValues();
        values.put("last_sync_date", DateHelper.formatNowGmt());
        values.put("download_status", Integer.valueOf(0));
        values.put("database_last_cached_time", Long.valueOf(System.currentTimeMillis()));
        long rowId = db.insert("library_stories_v2", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id is stored back on the
        // story and reported as success.
        if (rowId > 0L)
        {
            story.setRowId(rowId);
            return true;
        }
        return false;
    }

    public boolean deleteStory(String storyId)
    {
        boolean deleted = false;
        if (storyId == null) {
            // Null returns false before the database is opened.
            return false;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.delete("library_stories_v2", "id= ?", new String[] { "" + storyId }) > 0) {
            // True when at least one row was removed.
            deleted = true;
        }
        Logger.log(TAG, LogCategory.OTHER, "deleteStory() status = " + deleted);
        return deleted;
    }

    public void clearStories()
    {
        Logger.log(TAG, LogCategory.OTHER, "emptyStories()");
        // A null where clause deletes every row; the listener is told to empty its lists only
        // after that delete returns.
        this.dbHelper.getWritableDatabase().delete("library_stories_v2", null, null);
        this.cacheListener.emptyAllLists();
    }

    public boolean updateStory(String storyId, ContentValues values)
    {
        // Writes the timestamp into the caller's ContentValues before updating, which restarts the
        // eviction age for this story.
        values.put("database_last_cached_time", Long.valueOf(System.currentTimeMillis()));
        int updated;
        try
        {
            updated = this.dbHelper.getWritableDatabase().update("library_stories_v2", values, "id=?", new String[] { storyId });
        }
        catch (SQLiteFullException e)
        {
            // A full disk is logged and reported to the storage-full handler, and the call returns
            // false; any other exception propagates.
            Logger.error(TAG, "update()", LogCategory.OTHER, e.getMessage());
            AppState.getAppComponent().storageFullHandler().onStorageFull();
            updated = 0;
        }
        return updated > 0;
    }

    public List<String> getEvictableStoryIds()
    {
        Cursor cursor = null;
        List<String> storyIds;
        try
        {
            Logger.log(TAG, LogCategory.OTHER, "getEvictableStories() started");
            storyIds = new ArrayList<>();
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            // Age is computed in SQL from the current Java time. With now at 1,000,300,000,000 and
            // a cached time of 1,000,000,000,000, the difference of 300,000,000 exceeds
            // 259,200,000, so the story qualifies unless it appears in some list. A NULL cached
            // time makes the comparison NULL, so that row is excluded.
            String query = "SELECT id FROM library_stories_v2 WHERE (" + System.currentTimeMillis() + " - " + "database_last_cached_time" + ") > " + evictionAgeMillis + " AND id NOT IN (SELECT storyId FROM stories_list_table)";
            // Oldest cached time first.
            String orderedQuery = query + " ORDER BY " + "database_last_cached_time" + " ASC";
            cursor = db.rawQuery(orderedQuery, null);
            Logger.log(TAG, LogCategory.OTHER, "getEvictableStories() cursor has " + cursor.getCount());
            if (cursor.getCount() == 0) {
                return storyIds;
            }
            cursor.moveToFirst();
            int idColumn = CursorHelper.getColumnIndex(cursor, "id");
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // Rows whose id reads as null are skipped rather than added.
                String storyId = CursorHelper.getStringByIndex(cursor, idColumn, null);
                if (storyId != null) {
                    storyIds.add(storyId);
                }
                cursor.moveToNext();
            }
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return storyIds;
    }
}
