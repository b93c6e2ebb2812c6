/*
 * Reads and writes the user's own stories in the local my_stories_v2 table through the
 * SQLiteOpenHelper given at construction, with one lookup into my_parts_v2 to find the story of
 * the most recently edited part. Stories are addressed either by their string id column or by the
 * local _id row id, and getRowIdById maps the first to the second. Status-filtered queries go
 * through queryStories, which builds the WHERE text with buildStatusWhere and sorts by
 * my_works_published_order. readStories turns any result cursor into MyStory objects, and each
 * query method closes its cursor before returning.
 */
package wp.wattpad.create.publishing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;

public class MyStoriesDbAdapter
{
	/**
	 * Source of every readable and writable database handle used here; no connection is kept by
	 * this class.
	 */
	private SQLiteOpenHelper dbHelper;

	public MyStoriesDbAdapter(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    // whether any story in the local database status > 0
    public boolean hasAnyStory() {
        boolean returnValue = false;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only whether at least one row has status above zero matters; moveToFirst returns
            // false on an empty result, so the method then returns false.
            cursor = db.rawQuery("SELECT * FROM my_stories_v2 WHERE status > 0", null);
            returnValue = cursor.moveToFirst();
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    // whether the story exists in local database
    public boolean hasStory(String storyId) {
        boolean returnValue = false;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            // Matches the story's string id, not the local _id; any number of matching rows counts
            // as present.
            cursor = db.query("my_stories_v2", null, "id = ?", new String[]{storyId}, null, null, null, null);
            count = cursor.getCount();
            if (count > 0) {
                returnValue = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    public long insertStory(Story story) {
        // The story's own column values are taken first, then status is set to synced, the sync
        // date to now in GMT and download_status to 0, replacing any such values the story
        // supplied.
        ContentValues values = story.toContentValues();
        values.put("status", Integer.valueOf(MyWorksManager.SyncStatus.STATUS_SYNCED.getValue()));
        values.put("last_sync_date", wp.wattpad.util.DateHelper.formatNowGmt());
        values.put("download_status", Integer.valueOf(0));
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // insert returns the new row id, or -1 if the row could not be written; that value is
        // stored on the story and returned in either case.
        long returnValue = db.insert("my_stories_v2", null, values);
        story.setRowId(returnValue);
        return returnValue;
    }

    /**
     * Writes the given columns to the row with this local _id. A status change from
     * unsynced-addition to unsynced-edits is kept only when the parts lookup below returns parts;
     * otherwise the status key is removed from the caller's contentValues and the stored status
     * stays unsynced-addition.
     */
    public boolean updateStory(long storyRowId, ContentValues contentValues) {
        boolean returnVal = false;
        if (contentValues.containsKey("status")) {
            // The status value must be stored as an Integer for this cast to succeed.
            int newStatus = (Integer) contentValues.get("status");
            // Reads the current status through the app component's adapter; a missing row gives
            // -1.
            int oldStatus = AppState.getAppComponent().myStoriesDbAdapter().getStatusByRowId(storyRowId);
            int statusUnsyncedAddition = MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue();
            int statusUnsyncedEdits = MyWorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue();

            if (oldStatus == statusUnsyncedAddition && newStatus == statusUnsyncedEdits) {
                AppState.getAppComponent().myStoriesDbAdapter();
                Boolean hasOtherParts = false;
                // Looks up this story's parts with the unsynced-addition status; both trailing
                // flags are passed as true.
                List<Part> otherParts = AppState.getAppComponent().myPartsDbAdapter().getPartsByStoryKeyAndStatus(storyRowId, new int[]{statusUnsyncedAddition}, true, true);
                if (!(otherParts == null || otherParts.size() <= 0)) {
                    hasOtherParts = true;
                }
                if (!hasOtherParts) {
                    contentValues.remove("status");
                }
            }
        }

        // If removing status left nothing to write, the call counts as successful without touching
        // the database; otherwise success means at least one row changed.
        if (contentValues.size() > 0) {
            returnVal = this.dbHelper.getWritableDatabase().update("my_stories_v2", contentValues, "_id= ?", new String[]{String.valueOf(storyRowId)}) > 0;
        } else {
            returnVal = true;
        }
        return returnVal;
    }

    public boolean deleteStory(long storyRowId) {
        // Returns true only when a row with that local _id was removed.
        return this.dbHelper.getWritableDatabase().delete("my_stories_v2", "_id= ?", new String[]{String.valueOf(storyRowId)}) > 0;
    }

    public boolean deleteStoryById(String storyId) {
        // An unknown story id maps to row id -1, so the delete then matches no row unless one has
        // that _id.
        return deleteStory(getRowIdById(storyId));
    }

    public void deleteAllStories() {
        // A null where clause deletes every row in the table.
        this.dbHelper.getWritableDatabase().delete("my_stories_v2", null, null);
    }

    /**
     * Returns stories in any of the given statuses in published order; passing null returns every
     * story.
     */
    public List<MyStory> getStoriesByStatus(int... statuses) {
        Cursor cursor = null;
        try {
            cursor = queryStories(statuses, false);
            List<MyStory> readStories = readStories(cursor);
            return readStories;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public MyStory getStoryById(String storyId) {
        MyStory myStory = null;
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Distinct query on the string id; only the first matching row is returned, and no
            // match returns null.
            cursor = writableDatabase.query(true, "my_stories_v2", null, "id= ?", new String[]{storyId}, null, null, null, null);
            if (!cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            myStory = readStories(cursor).get(0);
            if (cursor != null) {
                cursor.close();
            }
            return myStory;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public MyStory getLatestEditedPartStory() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor whereCursor = null;
        MyStory returnVal = null;
        try {
            // Sorted by modified_date descending with limit 1, so at most the single most recently
            // modified part is read.
            whereCursor = db.query(true, "my_parts_v2", null, null, null, null, null, "modified_date DESC", "1");
            if (!whereCursor.moveToFirst()) {
                if (whereCursor != null) {
                    whereCursor.close();
                }
                return null;
            }

            // read the most recently modified local part
            List<Part> parts = new ArrayList<>();
            if (whereCursor.getCount() != 0) {
                whereCursor.moveToFirst();
                wp.wattpad.internal.readers.PartCursorReader reader = new wp.wattpad.internal.readers.PartCursorReader(whereCursor);
                for (int i = 0; i < whereCursor.getCount(); i++) {
                    Part part = reader.read(whereCursor);
                    parts.add(part);
                    whereCursor.moveToNext();
                }
            }

            if (parts.isEmpty()) {
                if (whereCursor != null) {
                    whereCursor.close();
                }
                return null;
            }

            // A part with an empty story id, or one whose story is not in my_stories_v2, makes the
            // method return null.
            String storyId = parts.get(0).getStoryId();
            if (TextUtils.isEmpty(storyId)) {
                if (whereCursor != null) {
                    whereCursor.close();
                }
                return null;
            }

            returnVal = getStoryById(storyId);
            return returnVal;
        } finally {
            if (whereCursor != null) {
                whereCursor.close();
            }
        }
    }

    public MyStory getLatestModifiedStory() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Picks the one story with the greatest modified_date; an empty table returns null.
            cursor = db.query(true, "my_stories_v2", null, null, null, null, null, "modified_date DESC", "1");
            if (!cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            List<MyStory> listOfMyStories = readStories(cursor);
            if (listOfMyStories == null || listOfMyStories.isEmpty()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            MyStory myStory = readStories(cursor).get(0);
            return myStory;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public MyStory getStoryByRowId(long storyRowId) {
        MyStory returnVal = null;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Looks up by the local _id; no match leaves returnVal null.
            cursor = db.query(true, "my_stories_v2", null, "_id= ?", new String[]{String.valueOf(storyRowId)}, null, null, null, null);
            if (cursor.moveToFirst()) {
                List<MyStory> stories = readStories(cursor);
                if (stories.size() >= 1) {
                    returnVal = stories.get(0);
                }
            }
            return returnVal;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With statusesAsNotEqual true the ids of stories in none of the given statuses are returned,
     * otherwise those in any of them; null statuses returns all ids. Rows whose id column is null
     * are skipped.
     */
    public List<String> getStoryIds(int[] statuses, boolean statusesAsNotEqual) {
        Cursor cursor = null;
        try {
            cursor = queryStories(statuses, statusesAsNotEqual);
            List<String> storyIds = new ArrayList<>();
            if (cursor.moveToFirst()) {
                int idColumnIndex = wp.wattpad.util.db.CursorHelper.getColumnIndex(cursor, "id");
                for (int i = 0; i < cursor.getCount(); i++) {
                    String storyId = wp.wattpad.util.db.CursorHelper.getStringByIndex(cursor, idColumnIndex, (String) null);
                    if (storyId != null) {
                        storyIds.add(storyId);
                    }
                    cursor.moveToNext();
                }
            }
            return storyIds;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<String> getCoverUrls() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        List<String> uris = new ArrayList<>();
        // Distinct over cover_url alone, so a URL shared by several stories appears once, and a
        // story with no cover adds a null entry; try-with-resources closes the cursor.
        try (Cursor cursor = db.query(true, "my_stories_v2", new String[]{"cover_url"}, null, null, null, null, null, null)) {
            // On an empty table moveToFirst fails but getCount is 0, so the loop does not run and
            // an empty list is returned.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                uris.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        return uris;
    }

	private long getRowIdById(String storyId) {
		// Returns the local _id for the string id, or -1 when no row has that id.
		long rowId = -1;
		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
		    cursor = readableDatabase.rawQuery("select _id from my_stories_v2 where id= ?", new String[]{storyId});
		    if (cursor.moveToFirst()) {
		        rowId = cursor.getLong(0);
		    } else {
		    	rowId = -1;
			}
		    return rowId;
		} finally {
			if (cursor != null) {
		        cursor.close();
		    }
		}
	}

	/**
	 * Returns the status column for the local _id, or -1 when no row matches; updateStory uses it
	 * to read the current status.
	 */
	private int getStatusByRowId(long storyRowId) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT status FROM my_stories_v2 WHERE _id = ?", new String[]{String.valueOf(storyRowId)});
            int returnVal = -1;
            if (cursor.moveToFirst()) {
                returnVal = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return returnVal;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

	// both separators are five characters long, so the trailing one is cut off at the end
	private static String buildStatusWhere(int[] statuses, boolean asAndStatement, String[] whereArgs) {
        // Fills whereArgs in step with the placeholders, so the array must hold at least
        // statuses.length entries, and statuses must hold at least one value for the final
        // five-character cut. Example: statuses {2, 3} with asAndStatement false builds "status =
        // ? OR  status = ? OR  ", cuts it to "status = ? OR  status = ?" and sets whereArgs to
        // {"2", "3"}; with true it gives "status != ? AND status != ?".
        String returnString = "";
        String whereClause = asAndStatement ? " != " : " = ";
        String whereSpacer = asAndStatement ? " AND " : " OR  ";
        for (int counter = 0; counter < statuses.length; counter++) {
            returnString = returnString + "status" + whereClause + "?" + whereSpacer;
            whereArgs[counter] = String.valueOf(statuses[counter]);
        }
        return returnString.substring(0, returnString.length() - 5);
    }

    /**
     * Rewinds to the first row and reads every row into a MyStory, keeping cursor order; an empty
     * cursor gives an empty list.
     */
    private List<MyStory> readStories(Cursor cursor) {
        List<MyStory> stories = new ArrayList<>();
        if (cursor.getCount() == 0) {
            return stories;
        }
        cursor.moveToFirst();
        wp.wattpad.internal.readers.MyStoryCursorReader storyReader = new wp.wattpad.internal.readers.MyStoryCursorReader(cursor);
        for (int i = 0; i < cursor.getCount(); i++) {
            MyStory story = storyReader.read(cursor);
            stories.add(story);
            cursor.moveToNext();
        }
        return stories;
    }

	/**
	 * A null statuses array leaves both where clause and args null, so every story is returned.
	 * The caller owns the returned cursor and must close it.
	 */
	private Cursor queryStories(int[] statuses, boolean statusesAsNotEqual) {
        String whereStatus = null;
        String[] whereArgs = null;
        if (statuses != null) {
            whereArgs = new String[statuses.length];
            whereStatus = buildStatusWhere(statuses, statusesAsNotEqual, whereArgs);
        }
        return this.dbHelper.getReadableDatabase()
				.query("my_stories_v2", null, whereStatus, whereArgs, null, null, "my_stories_v2.my_works_published_order ASC", null);
	}
}
