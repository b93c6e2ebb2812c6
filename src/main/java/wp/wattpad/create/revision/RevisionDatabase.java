/*
 * Stores one row per text revision in the my_part_text_revisions SQLite table (part key, nullable
 * hash, file size and timestamp) and turns rows into PartTextRevision objects. Each query opens a
 * cursor, reads it fully through readRevisions or toPartTextRevision, and closes it in a finally
 * block, so callers only ever get finished lists or objects. A non-null hash marks a revision that
 * the server has assigned a hash to. getLatestRevision only looks at those rows, while
 * queryRevisions and getAllRevisions return hashed and unhashed rows alike.
 */
package wp.wattpad.create.revision;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.create.revision.model.RevisionId;
import wp.wattpad.util.db.CursorHelper;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

public class RevisionDatabase {

    private static final String TAG = "autobiography";

    private final SQLiteOpenHelper dbHelper;

    public RevisionDatabase( SQLiteOpenHelper aDBHelper )
    {
        dbHelper = aDBHelper;
    }

    /**
     * Queries the database for the specified range of revisions for the given part, ordered
     * from newest to oldest.
     * @param aPartKey The key of the part
     * @param aOffset The offset into the list of revisions at which to start reading
     * @param aLimit The maximum number of revisions to return, or -1 to return all revisions
     *               (the offset is then ignored)
     */
    public List<PartTextRevision> queryRevisions( long aPartKey, int aOffset, int aLimit )
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            String limit = null;
            if ( aLimit != -1 )
            {
                // SQLite's "offset,count" LIMIT form. For example, offset 10 and limit 5 give
                // "10,5", which is the 11th to 15th newest rows. With -1 the limit stays null, so
                // there is no LIMIT clause and the offset has no effect.
                limit = aOffset + "," + aLimit;
            }

            cursor = db.query( "my_part_text_revisions",
                    null,
                    "part_key = ?",
                    new String[] { String.valueOf( aPartKey ) },
                    null,
                    null,
                    "timestamp DESC",
                    limit );

            // The whole cursor is read into a list here, before the finally block closes it.
            return readRevisions( cursor );
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
    }

    /**
     * @return an iterable over all known revisions
     */
    public Iterable<PartTextRevision> getAllRevisions()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            // There is no selection and no order, so this returns every row of every part in
            // whatever order SQLite yields.
            cursor = db.query( "my_part_text_revisions", null, null, null, null, null, null );
            return readRevisions( cursor );
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
    }

    /**
     * @return the newest revision of the part that has a hash, or null if there is none
     */
    public PartTextRevision getLatestRevision( long aPartKey )
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            // "hash IS NOT NULL" keeps only revisions that have a server hash. Descending
            // timestamp order with a limit of "1" picks the newest of them.
            cursor = db.query( "my_part_text_revisions",
                    null,
                    "part_key = ? AND hash IS NOT NULL",
                    new String[] { String.valueOf( aPartKey ) },
                    null,
                    null,
                    "timestamp DESC",
                    "1" );

            // moveToFirst is false when no hashed row exists for the part.
            if ( !cursor.moveToFirst() )
            {
                return null;
            }

            // The query selects all columns through a null projection, so each index is looked up
            // by column name rather than assumed.
            int revisionIdColumn = CursorHelper.getColumnIndex( cursor, "_id" );
            int partKeyColumn = CursorHelper.getColumnIndex( cursor, "part_key" );
            int hashColumn = CursorHelper.getColumnIndex( cursor, "hash" );
            int fileSizeColumn = CursorHelper.getColumnIndex( cursor, "file_size" );
            int timestampColumn = CursorHelper.getColumnIndex( cursor, "timestamp" );

            // This can still be null if the single row fails the checks in toPartTextRevision.
            return toPartTextRevision( cursor, revisionIdColumn, partKeyColumn, hashColumn, fileSizeColumn, timestampColumn );
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when the part has no hashed revision, or when that newest row fails validation.
     */
    public String getLatestHash( long aPartKey )
    {
        PartTextRevision revision = getLatestRevision( aPartKey );
        return revision != null ? revision.getHash() : null;
    }

    /**
     * A null aHash is stored as SQL NULL, so the new row stays invisible to getLatestRevision
     * until a hashed row exists. An insert that fails or returns a non-positive row id yields
     * null, which RevisionCreator treats as failure.
     */
    public PartTextRevision insertRevision( long aPartKey, String aHash, int aSizeInBytes, long aTimestamp )
    {
        // Insert the row into the database
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put( "part_key", aPartKey );
        contentValues.put( "hash", aHash );
        contentValues.put( "file_size", aSizeInBytes );
        contentValues.put( "timestamp", aTimestamp );
        long rowId = db.insert( "my_part_text_revisions", null, contentValues );
        // If the insert failed, exit without creating a revision
        if ( rowId <= 0 )
        {
            return null;
        }
        else
        {
            return new PartTextRevision( rowId, aPartKey, aHash, aSizeInBytes, new Date( aTimestamp ) );
        }
    }

    public int deleteRevision( PartTextRevision aRevision )
    {
        RevisionId id = aRevision.getId();
        // Only a TextRevision id maps to a row in this table. Any other id kind deletes nothing
        // and returns 0.
        if ( !( id instanceof RevisionId.TextRevision ) )
        {
            return 0;
        }

        long rowId = ( ( RevisionId.TextRevision )id ).getRowId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when no row has that _id.
        return db.delete( "my_part_text_revisions",
                "_id = ?",
                new String[] { String.valueOf( rowId ) } );
    }

    private List<PartTextRevision> readRevisions( Cursor aCursor )
    {
        // The list capacity is the cursor's row count. Rows that fail validation are skipped, so
        // the list can come back shorter than that count.
        List<PartTextRevision> revisionList = new ArrayList<>( aCursor.getCount() );

        // An empty cursor gives an empty list, and the column lookups are skipped.
        if ( !aCursor.moveToFirst() )
        {
            return revisionList;
        }

        int revisionIdColumn = CursorHelper.getColumnIndex( aCursor, "_id" );
        int partKeyColumn = CursorHelper.getColumnIndex( aCursor, "part_key" );
        int hashColumn = CursorHelper.getColumnIndex( aCursor, "hash" );
        int fileSizeColumn = CursorHelper.getColumnIndex( aCursor, "file_size" );
        int timestampColumn = CursorHelper.getColumnIndex( aCursor, "timestamp" );

        // The loop runs exactly getCount times, starting at the first row and advancing once after
        // each one.
        for ( int i = 0; i < aCursor.getCount(); i++ )
        {
            PartTextRevision partTextRevision = toPartTextRevision( aCursor, revisionIdColumn, partKeyColumn, hashColumn, fileSizeColumn, timestampColumn );
            if ( partTextRevision != null )
            {
                revisionList.add( partTextRevision );
            }

            aCursor.moveToNext();
        }

        return revisionList;
    }

    private PartTextRevision toPartTextRevision( Cursor aCursor, int aRevisionIdColumn, int aPartKeyColumn, int aHashColumn, int aFileSizeColumn, int aTimestampColumn )
    {
        // A missing value reads as the -1 default. SQLite row ids here are positive, so 0 or less
        // means the row is unusable.
        long revisionId = CursorHelper.getLongByIndex( aCursor, aRevisionIdColumn, -1L );
        if ( revisionId <= 0 )
        {
            Logger.warning( TAG, "toPartTextRevision", LogCategory.PERSISTENCE, "Got invalid row ID, " + revisionId );
            return null;
        }

        long partKey = CursorHelper.getLongByIndex( aCursor, aPartKeyColumn, -1L );
        // A part key of 0 is accepted; only negative keys, including the -1 default, are rejected.
        if ( partKey < 0 )
        {
            Logger.warning( TAG, "toPartTextRevision", LogCategory.PERSISTENCE, "Got invalid part key, " + partKey );
            return null;
        }

        // The hash is not validated; null means the revision has no server hash.
        String hash = CursorHelper.getStringByIndex( aCursor, aHashColumn, null );

        int fileSize = CursorHelper.getIntByIndex( aCursor, aFileSizeColumn, 0 );
        // Revisions under 1 byte are rejected, the same bound RevisionCreator applies before
        // inserting a row.
        if ( fileSize < 1 )
        {
            Logger.warning( TAG, "toPartTextRevision", LogCategory.PERSISTENCE, "Got invalid file size, " + fileSize );
            return null;
        }

        long timestamp = CursorHelper.getLongByIndex( aCursor, aTimestampColumn, -1L );
        if ( timestamp < 0 )
        {
            Logger.warning( TAG, "toPartTextRevision", LogCategory.PERSISTENCE, "Got invalid timestamp, " + timestamp );
            return null;
        }

        // The stored timestamp is in milliseconds, as written by insertRevision, and becomes the
        // revision's Date.
        return new PartTextRevision( revisionId, partKey, hash, fileSize, new Date( timestamp ) );
    }
}
