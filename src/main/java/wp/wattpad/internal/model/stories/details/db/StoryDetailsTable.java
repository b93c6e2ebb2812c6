package wp.wattpad.internal.model.stories.details.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.stories.details.BaseStoryDetails;

/**
 * Base for the story detail tables: one row per story, matched on its "storyId" column.
 */
public abstract class StoryDetailsTable<T extends BaseStoryDetails>
{
    private final SQLiteOpenHelper dbHelper;

    protected StoryDetailsTable(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    public abstract String tableName();

    protected abstract T readDetails(Cursor cursor);

    /**
     * Returns the stored details of the story, or null when there are none.
     */
    public T get(String storyId)
    {
        if (storyId == null)
        {
            return null;
        }
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName(), null, "storyId = ?", new String[] { storyId }, null, null, null, "1");
        try
        {
            return cursor.moveToFirst() ? readDetails(cursor) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public boolean exists(String storyId)
    {
        return get(storyId) != null;
    }

    /**
     * Updates the story's row, or inserts one when there is none. Details without a story id are
     * not saved.
     */
    public boolean save(T details)
    {
        if (details == null || details.getStoryId() == null)
        {
            return false;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.update(tableName(), details.toContentValues(), "storyId = ?", new String[] { details.getStoryId() }) > 0)
        {
            return true;
        }
        return db.insert(tableName(), null, details.toContentValues()) != -1;
    }

    public boolean delete(String storyId)
    {
        return storyId != null && dbHelper.getWritableDatabase().delete(tableName(), "storyId = ?", new String[] { storyId }) > 0;
    }

    public void clear()
    {
        dbHelper.getWritableDatabase().delete(tableName(), null, null);
    }
}
