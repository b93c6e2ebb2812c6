/*
 * Table adapter for a story's general details. It names the table and turns one cursor row into a
 * StoryDetails. Lookup and storage, keyed by storyId, come from the base class.
 */
package wp.wattpad.internal.services.stories.details;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.internal.model.stories.details.db.StoryDetailsTable;

/**
 * Stores stories' descriptions, categories, tags and languages (story_details_table_name).
 */
public class StoryDetailsDbAdapter extends StoryDetailsTable<StoryDetails>
{
    public StoryDetailsDbAdapter(SQLiteOpenHelper dbHelper)
    {
        super(dbHelper);
    }

    @Override
    public String tableName()
    {
        // This name is used by every base-class operation.
        return "story_details_table_name";
    }

    @Override
    protected StoryDetails readDetails(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        // The whole row is copied into values, and the model constructor picks out the columns it
        // needs.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new StoryDetails(values);
    }
}
