/*
 * Stores and reads story parts in SQLite, using one of two tables picked by an isMyPart flag:
 * my_parts_v2 for the user's own parts and library_parts_v2 for library parts. Rows become Part
 * objects through readParts or a cursor reader, and single-value lookups give -1 or null when
 * nothing matches. A part's media items live in a separate adapter reached through AppState.
 * Inserting, updating or deleting a part also inserts, syncs or deletes its media rows, using the
 * part's row id as their part key. Status filters come from buildStatusSelection, which fills the
 * selection arguments in the same order as its placeholders.
 */
package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.readers.MyPartCursorReader;
import wp.wattpad.internal.readers.PartCursorReader;
import wp.wattpad.internal.model.parts.BasePart;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.media.MediaItem;

public class PartDbAdapter
{
    /**
     * Each method asks this helper for a readable or writable database itself; no database handle
     * is kept between calls.
     */
    private final SQLiteOpenHelper dbHelper;

    public PartDbAdapter(SQLiteOpenHelper sqliteOpenHelper)
    {
        dbHelper = sqliteOpenHelper;
    }

    /**
     * Turns every row of the cursor into a Part, using the my-part reader when isMyPart is set. A
     * row whose parse throws NumberFormatException is logged and skipped, so the list can be
     * shorter than the row count. Reading starts from the first row whatever the cursor's
     * position, and the cursor is closed before returning.
     */
    private List<Part> readParts(Cursor cursor, boolean isMyPart)
    {
        List<Part> parts = new ArrayList<>();
        // An empty cursor returns the empty list without being closed here; the callers close it
        // themselves.
        if (cursor.getCount() == 0)
        {
            return parts;
        }
        cursor.moveToFirst();
        PartCursorReader partParser = new PartCursorReader(cursor);
        // Both readers are built from the same cursor up front, though only one of them is used
        // for the whole loop.
        MyPartCursorReader myPartParser = new MyPartCursorReader(cursor);
        for (int i = 0; i < cursor.getCount(); i++)
        {
            try
            {
                if (isMyPart)
                {
                    parts.add(myPartParser.read(cursor));
                } else
                {
                    parts.add(partParser.read(cursor));
                }
            }
            catch (NumberFormatException e)
            {
                Log.e("PartDbAdapter", "parsing date1: " + Log.getStackTraceString(e));
            }
            // The cursor advances after the catch, so a row that fails to parse does not stop the
            // loop.
            cursor.moveToNext();
        }
        cursor.close();
        return parts;
    }

    private static String getTableName(boolean isMyPart)
    {
        String tableName;
        if (isMyPart)
        {
            tableName = "my_parts_v2";
        } else
        {
            tableName = "library_parts_v2";
        }
        return tableName;
    }

    /**
     * Returns one more than the highest part_number stored for the story key; for example, a
     * highest number of 4 gives 5. The key is concatenated into a string argument, so a null key
     * is sent as the text "null".
     */
    public int getNextPartNumber(Long storyKey, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int partNumber;
        try
        {
            cursor = database.rawQuery("SELECT MAX(part_number) FROM " + getTableName(isMyPart) + " WHERE story_key = ?", new String[] {
                "" + storyKey
            });
            // The value -1 is kept only when the query yields no row at all.
            partNumber = -1;
            if (cursor.moveToFirst())
            {
                partNumber = cursor.getInt(0) + 1;
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return partNumber;
    }

    /**
     * Returns the ids of the story's parts ordered by part_number ascending, leaving out rows
     * whose id is null. The query is DISTINCT over all columns.
     */
    public List<String> getPartIdsByStoryId(String storyId, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<String> partIds;
        try
        {
            cursor = database.query(true, getTableName(isMyPart), null, "story_id = ?", new String[] {
                "" + storyId
            }, null, null, "part_number ASC", null);
            partIds = new ArrayList<>();
            if (cursor.moveToFirst())
            {
                int idColumn = CursorHelper.getColumnIndex(cursor, "id");
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    String partId = CursorHelper.getStringByIndex(cursor, idColumn, (String) null);
                    if (partId != null)
                    {
                        partIds.add(partId);
                    }
                    cursor.moveToNext();
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return partIds;
    }

    /**
     * A null statuses array applies no filter and returns every row of the table. The status
     * conditions are joined with OR when including and with AND when excluding.
     */
    public List<Part> getPartsByStatus(int[] statuses, boolean excludeStatuses, boolean isMyPart)
    {
        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = null;
        // With statuses given, selectionArgs is sized to match them, and buildStatusSelection
        // fills it in place.
        if (statuses != null)
        {
            selectionArgs = new String[statuses.length];
            selection = buildStatusSelection(statuses, excludeStatuses, selectionArgs);
        }
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try
        {
            cursor = database.query(getTableName(isMyPart), null, selection, selectionArgs, null, null, null);
            return readParts(cursor, isMyPart);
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
     * Filters by story key and, when statuses is not null, also by status, ordering by
     * part_number. For example, statuses {1, 2}, including, with key 7 give "(status = ? OR status
     * = ?) AND story_key = ?" with the arguments "1", "2" and "7".
     */
    public List<Part> getPartsByStoryKeyAndStatus(long storyKey, int[] statuses, boolean excludeStatuses, boolean isMyPart)
    {
        String statusSelection;
        String[] selectionArgs;
        if (statuses != null)
        {
            // One extra slot is kept at the end for the story key, because buildStatusSelection
            // fills only the first statuses.length slots.
            selectionArgs = new String[statuses.length + 1];
            statusSelection = "" + buildStatusSelection(statuses, excludeStatuses, selectionArgs) + " AND ";
        } else
        {
            selectionArgs = new String[1];
            statusSelection = "";
        }
        String selection = statusSelection + "story_key = ?";
        // The story key is always the last selection argument
        selectionArgs[selectionArgs.length - 1] = "" + storyKey;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = database.query(getTableName(isMyPart), null, selection, selectionArgs, null, null, "part_number ASC");
            return readParts(cursor, isMyPart);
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
     * Uses the same reading loop as readParts but returns MyPart objects from the my-parts table
     * only, ordered by part_number. Rows that fail to parse are logged and skipped.
     */
    public List<MyPart> getMyPartsByStoryKey(long storyKey)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<MyPart> parts;
        try
        {
            cursor = database.query(true, getTableName(true), null, "story_key = ?", new String[] {
                "" + storyKey
            }, null, null, "part_number ASC", null);
            parts = new ArrayList<>();
            if (cursor.moveToFirst() && cursor.getCount() != 0)
            {
                MyPartCursorReader myPartParser = new MyPartCursorReader(cursor);
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    try
                    {
                        parts.add(myPartParser.read(cursor));
                    }
                    catch (NumberFormatException e)
                    {
                        Log.e("PartDbAdapter", "parsing date1: " + Log.getStackTraceString(e));
                    }
                    cursor.moveToNext();
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return parts;
    }

    /**
     * Returns the library parts of the story id, ordered by part_number. readParts moves back to
     * the first row itself, so the earlier moveToFirst only checks that a row exists.
     */
    public List<Part> getLibraryPartsByStoryId(String storyId)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<Part> parts;
        try
        {
            cursor = database.query(true, getTableName(false), null, "story_id = ?", new String[] {
                storyId
            }, null, null, "part_number ASC", null);
            parts = new ArrayList<>();
            if (cursor.moveToFirst())
            {
                parts = readParts(cursor, false);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return parts;
    }

    /**
     * Looks the part up by the table's _id column and returns the first part readParts produced,
     * or null when no row matches.
     */
    public Part getPartByRowId(long rowId, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Part part = null;
        Cursor cursor = null;
        try
        {
            cursor = database.query(true, getTableName(isMyPart), null, "_id = ?", new String[] {
                "" + rowId
            }, null, null, null, null);
            if (cursor.moveToFirst())
            {
                part = readParts(cursor, isMyPart).get(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return part;
    }

    /**
     * A null id returns null without touching the database; otherwise only the first matching row
     * is read.
     */
    public Part getPartById(String partId, boolean isMyPart)
    {
        Part part = null;
        if (partId == null)
        {
            return null;
        }
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = database.query(true, getTableName(isMyPart), null, "id= ?", new String[] {
                partId
            }, null, null, null, null);
            if (cursor.moveToFirst())
            {
                if (isMyPart)
                {
                    part = (new MyPartCursorReader(cursor)).read(cursor);
                } else
                {
                    part = (new PartCursorReader(cursor)).read(cursor);
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return part;
    }

    /**
     * Counts the matching rows instead of reading them, since only their presence matters.
     */
    public boolean hasPartWithId(String partId, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = database.query(true, getTableName(isMyPart), null, "id= ?", new String[] {
                partId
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

    public boolean hasPartWithRowId(long rowId, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = database.query(true, getTableName(isMyPart), null, "_id= ?", new String[] {
                String.valueOf(rowId)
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
     * Picks the table from the part's own type rather than from a flag: only PartType.MyPart goes
     * to the my-parts table. Each media item gets the new row id as its part key before it is
     * inserted, then takes the id its insert returns. The part's key is set last, and the row id
     * is returned.
     */
    public long insertPart(Part part)
    {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = part.toContentValues();
        boolean isMyPart;
        if (part.getPartType() == BasePart.PartType.MyPart)
        {
            isMyPart = true;
        } else
        {
            isMyPart = false;
        }
        long rowId = database.insert(getTableName(isMyPart), null, contentValues);
        for (MediaItem mediaItem : part.getMediaItems())
        {
            mediaItem.setPartKey(rowId);
            mediaItem.setId(AppState.getAppComponent().getMediaItemDbAdapter().insertMediaItem(mediaItem, isMyPart));
        }
        part.setKey(rowId);
        return rowId;
    }

    /**
     * Deletes the part's media rows first and then the row itself. Returns true when at least one
     * part row was removed.
     */
    public boolean deletePart(long rowId, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AppState.getAppComponent().getMediaItemDbAdapter().deleteMediaItemsForPart(rowId, isMyPart);
        return database.delete(getTableName(isMyPart), "_id= ?", new String[] {
            "" + rowId
        }) > 0;
    }

    public boolean deletePartById(String partId, boolean isMyPart)
    {
        // getRowIdById gives -1 for an unknown id, and that value is passed on unchanged as the
        // row id.
        return deletePart(getRowIdById(partId, isMyPart), isMyPart);
    }

    /**
     * Empties the whole table, then deletes all media items of the same kind.
     */
    public void deleteAllParts(boolean isMyPart)
    {
        dbHelper.getWritableDatabase().delete(getTableName(isMyPart), null, null);
        AppState.getAppComponent().getMediaItemDbAdapter().deleteAllMediaItems(isMyPart);
    }

    /**
     * Writes all of the part's values to the row at its key and syncs its media list. Returns true
     * when either the row or the media changed.
     */
    public boolean updatePart(Part part, boolean isMyPart)
    {
        return updatePartWithMedia(part.getKey(), part.toContentValues(), part.getMediaItems(), isMyPart);
    }

    /**
     * Updates only the given columns; passing null media skips the media sync.
     */
    public boolean updatePartValues(long rowId, ContentValues contentValues, boolean isMyPart)
    {
        return updatePartWithMedia(rowId, contentValues, null, isMyPart);
    }

    /**
     * Media are synced before the row update, so media changes stay in place even when the row
     * update does not happen. A constraint violation or full storage is caught and counts as no
     * update, and full storage is also reported to the storage monitor. Empty content values skip
     * the update call entirely.
     */
    private boolean updatePartWithMedia(long rowId, ContentValues contentValues, List<MediaItem> mediaItems, boolean isMyPart)
    {
        boolean mediaChanged = mediaItems != null && syncMediaItems(rowId, mediaItems, isMyPart);
        boolean rowUpdated;
        if (contentValues.size() > 0)
        {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            try
            {
                rowUpdated = database.update(getTableName(isMyPart), contentValues, "_id= ?", new String[] {
                    Long.toString(rowId)
                }) > 0;
            }
            catch (SQLiteConstraintException e)
            {
                rowUpdated = false;
            }
            catch (SQLiteFullException e)
            {
                AppState.getAppComponent().getStorageMonitor().onStorageFull();
                rowUpdated = false;
            }
        } else
        {
            rowUpdated = false;
        }
        return rowUpdated || mediaChanged;
    }

    /**
     * A plain row update with no media sync and no exception handling; returns true when a row
     * changed.
     */
    public boolean updatePartRow(long rowId, ContentValues contentValues, boolean isMyPart)
    {
        return dbHelper.getWritableDatabase().update(getTableName(isMyPart), contentValues, "_id= ?", new String[] {
            "" + rowId
        }) > 0;
    }

    /**
     * Returns true when any of the user's own parts has a status above 0.
     */
    public boolean hasPendingParts()
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = database.rawQuery("SELECT * FROM my_parts_v2 WHERE status > 0", null);
            return cursor.moveToFirst();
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
     * Returns the row id of the lowest-numbered part of the story whose status is the
     * unsynced-addition value, or -1 when there is none.
     */
    public long getFirstUnsyncedAdditionRowId(long storyKey)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        long rowId;
        try
        {
            cursor = database.rawQuery("select _id from my_parts_v2 where status= ? AND story_key = ? order by part_number asc limit 1", new String[] {
                "" + MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue(), "" + storyKey
            });
            rowId = -1L;
            if (cursor.moveToFirst())
            {
                rowId = cursor.getLong(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return rowId;
    }

    /**
     * Sets new_part to 1 or 0 on library parts with the given id and returns how many rows
     * changed.
     */
    public int updateNewPartFlag(boolean isNewPart, String partId)
    {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("new_part", Integer.valueOf(isNewPart ? 1 : 0));
        return database.update(getTableName(false), contentValues, "id = ?", new String[] {
            partId
        });
    }

    /**
     * Rewrites the story's part numbers as 0, 1, 2 and so on, keeping their current part_number
     * order and closing gaps; for example, numbers 0, 3 and 5 become 0, 1 and 2. Each row is
     * updated through updatePartValues while the cursor is still open.
     */
    public void renumberParts(long storyKey, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = database.query(true, getTableName(isMyPart), null, "story_key= ?", new String[] {
                "" + storyKey
            }, null, null, "part_number ASC", null);
            int partNumber = 0;
            // A fresh cursor sits before its first row, so moveToNext visits the first row as
            // well.
            while (cursor.moveToNext())
            {
                long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                ContentValues contentValues = new ContentValues();
                contentValues.put("part_number", Integer.valueOf(partNumber));
                updatePartValues(rowId, contentValues, isMyPart);
                partNumber++;
            }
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
     * Returns the row id for a part id, or -1 when no row has that id.
     */
    private long getRowIdById(String partId, boolean isMyPart)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        long rowId;
        try
        {
            cursor = database.rawQuery("SELECT _id FROM " + getTableName(isMyPart) + " WHERE id = ?", new String[] {
                partId
            });
            rowId = -1L;
            if (cursor.moveToFirst())
            {
                rowId = cursor.getLong(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return rowId;
    }

    /**
     * Makes the stored media of the row match the given list by set difference. Items in the list
     * but not stored are inserted with this row as their part key, and stored items missing from
     * the list are deleted. Matching relies on MediaItem equality and hashing. Returns true if
     * anything was added or removed.
     */
    public boolean syncMediaItems(long rowId, List<MediaItem> mediaItems, boolean isMyPart)
    {
        Set<MediaItem> removedItems = new HashSet<>(AppState.getAppComponent().getMediaItemDbAdapter().getMediaItemsForPart(rowId, isMyPart));
        Set<MediaItem> addedItems = new HashSet<>(mediaItems);
        // Order matters here: addedItems is reduced by the full stored set before that set is
        // itself reduced on the next line, so both differences are taken from the original sets.
        addedItems.removeAll(removedItems);
        removedItems.removeAll(mediaItems);
        for (MediaItem mediaItem : addedItems)
        {
            mediaItem.setPartKey(rowId);
            mediaItem.setId(AppState.getAppComponent().getMediaItemDbAdapter().insertMediaItem(mediaItem, isMyPart));
        }
        for (MediaItem mediaItem : removedItems)
        {
            AppState.getAppComponent().getMediaItemDbAdapter().deleteMediaItem(mediaItem, isMyPart);
        }
        return !addedItems.isEmpty() || !removedItems.isEmpty();
    }

    // Builds "(status = ? OR status = ? ...)" (or "!=" joined by AND when excluding) and fills the matching arguments
    private static String buildStatusSelection(int[] statuses, boolean excludeStatuses, String[] selectionArgs)
    {
        String operator;
        if (excludeStatuses)
        {
            operator = " != ";
        } else
        {
            operator = " = ";
        }
        String separator = "";
        String selection = "";
        for (int i = 0; i < statuses.length; i++)
        {
            selection = selection + separator + "status" + operator + "?";
            selectionArgs[i] = "" + statuses[i];
            // The separator is set only after the first term is written, so no joiner appears at
            // the front.
            separator = excludeStatuses ? " AND " : " OR ";
        }
        // A single status is left bare, while two or more are wrapped in parentheses so that a
        // following AND binds to the whole group. An empty array yields an empty string.
        return statuses.length > 1 ? "(" + selection + ")" : selection;
    }
}
