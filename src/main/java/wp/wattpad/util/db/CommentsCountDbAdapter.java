/*
 * Every method reaches the database through open(), which also creates the comment_counts table if
 * it is missing, so the table needs no schema elsewhere and each call pays one CREATE TABLE IF NOT
 * EXISTS. Rows are keyed by the pair (part_id, paragraph_id). insertCommentCounts swaps a part's
 * whole set in one transaction, while insertCount and deleteCount touch one paragraph.
 */
package wp.wattpad.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wp.wattpad.reader.comment.data.network.models.ParagraphCommentCount;

/**
 * Stores the comment count of each paragraph of a part (comment_counts: part_id, paragraph_id,
 * count) for reading offline.
 */
public class CommentsCountDbAdapter
{
    private static final String TABLE = "comment_counts";

    private final SQLiteOpenHelper dbHelper;

    public CommentsCountDbAdapter(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    /**
     * Replaces the counts stored for the part with the given ones.
     */
    public void insertCommentCounts(String partId, List<ParagraphCommentCount> counts)
    {
        SQLiteDatabase db = open();
        db.beginTransaction();
        try
        {
            // The delete and the inserts share the transaction, so a failure before
            // setTransactionSuccessful leaves the part's old counts in place.
            db.delete(TABLE, "part_id = ?", new String[] { partId });
            for (ParagraphCommentCount count : counts)
            {
                ContentValues values = new ContentValues();
                values.put("part_id", partId);
                values.put("paragraph_id", count.getParagraphId());
                values.put("count", count.getCount());
                // SQLiteDatabase.insert returns -1 instead of throwing on a constraint error, so a
                // paragraph id repeated in the list keeps only its first count.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * The ids of the paragraphs that have a count stored for the part.
     */
    public List<String> getParagraphIds(String partId)
    {
        List<String> ids = new ArrayList<>();
        Cursor cursor = open().query(TABLE, new String[] { "paragraph_id" }, "part_id = ?", new String[] { partId }, null, null, null);
        try
        {
            // No ORDER BY is given, so the ids come in whatever order SQLite returns them.
            while (cursor.moveToNext())
            {
                ids.add(cursor.getString(0));
            }
        }
        finally
        {
            cursor.close();
        }
        return ids;
    }

    public void deleteCommentCounts(String partId)
    {
        open().delete(TABLE, "part_id = ?", new String[] { partId });
    }

    /**
     * The counts stored for the part, by paragraph id.
     */
    public Map<String, Integer> getCounts(String partId)
    {
        Map<String, Integer> counts = new HashMap<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = open().query(TABLE, new String[] { "paragraph_id", "count" }, "part_id = ?", new String[] { partId }, null, null, null))
        {
            while (cursor.moveToNext())
            {
                counts.put(cursor.getString(0), cursor.getInt(1));
            }
        }
        return counts;
    }

    public void insertCount(String partId, String paragraphId, int count)
    {
        ContentValues values = new ContentValues();
        values.put("part_id", partId);
        values.put("paragraph_id", paragraphId);
        values.put("count", count);
        // A pair already stored keeps its old count: the primary key rejects the row, and insert
        // reports that only through its -1 result, which is ignored here.
        open().insert(TABLE, null, values);
    }

    public void deleteCount(String partId, String paragraphId)
    {
        open().delete(TABLE, "part_id = ? AND paragraph_id = ?", new String[] { partId, paragraphId });
    }

    private SQLiteDatabase open()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (part_id TEXT NOT NULL, paragraph_id TEXT NOT NULL, count INTEGER NOT NULL, PRIMARY KEY (part_id, paragraph_id))");
        return db;
    }
}
