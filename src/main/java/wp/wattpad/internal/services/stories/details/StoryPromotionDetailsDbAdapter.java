/*
 * Table adapter for story promotion details. The base-class methods, matched on storyId, read and
 * write rows of this table. Each row read is passed to this subclass to become a model.
 */
package wp.wattpad.internal.services.stories.details;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.stories.details.StoryPromotionDetails;
import wp.wattpad.internal.model.stories.details.db.StoryDetailsTable;

/**
 * Stores whether stories are promoted, and by whom (story_promotions_details_table).
 */
public class StoryPromotionDetailsDbAdapter extends StoryDetailsTable<StoryPromotionDetails>
{
    public StoryPromotionDetailsDbAdapter(SQLiteOpenHelper dbHelper)
    {
        super(dbHelper);
    }

    @Override
    public String tableName()
    {
        // The base class reads this name for each query and write.
        return "story_promotions_details_table";
    }

    @Override
    protected StoryPromotionDetails readDetails(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        // Copies the current row's columns, by name, into values. The cursor must already stand on
        // a row, as the base class's get ensures with moveToFirst.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new StoryPromotionDetails(values);
    }
}
