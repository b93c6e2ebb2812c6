/*
 * Table adapter for social proof details. It gives the base class a table name and a way to read
 * one row. Get, save, delete and clear come from the base and match on storyId.
 */
package wp.wattpad.internal.services.stories.details;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.stories.details.StorySocialDetails;
import wp.wattpad.internal.model.stories.details.db.StoryDetailsTable;

/**
 * Stores stories' read, vote and comment counts (social_proof_story_details_table).
 */
public class StorySocialDetailsDbAdapter extends StoryDetailsTable<StorySocialDetails>
{
    public StorySocialDetailsDbAdapter(SQLiteOpenHelper dbHelper)
    {
        super(dbHelper);
    }

    @Override
    public String tableName()
    {
        // All base-class reads and writes use this table.
        return "social_proof_story_details_table";
    }

    @Override
    protected StorySocialDetails readDetails(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        // Each column of the current row goes into values under its name, and the
        // StorySocialDetails constructor takes its fields from there.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new StorySocialDetails(values);
    }
}
