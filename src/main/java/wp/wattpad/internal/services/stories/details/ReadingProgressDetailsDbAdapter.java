/*
 * Table adapter for reading-progress details. The base class supplies get, save, delete and clear,
 * which match on storyId. This subclass supplies only the table name and the conversion of a row
 * into the model.
 */
package wp.wattpad.internal.services.stories.details;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.internal.model.stories.details.db.StoryDetailsTable;

/**
 * Stores where the reader is in each story (reading_progress_details_table).
 */
public class ReadingProgressDetailsDbAdapter extends StoryDetailsTable<ReadingProgressDetails>
{
    public ReadingProgressDetailsDbAdapter(SQLiteOpenHelper dbHelper)
    {
        super(dbHelper);
    }

    @Override
    public String tableName()
    {
        // Every query, update, insert and delete in the base class targets this table.
        return "reading_progress_details_table";
    }

    @Override
    protected ReadingProgressDetails readDetails(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        // Copies each column of the row into values under its column name, so the model
        // constructor reads fields by column name.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new ReadingProgressDetails(values);
    }
}
