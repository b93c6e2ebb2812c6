/*
 * Maps rows of part_social_details_table to PartSocialDetails. Each cursor row is copied column by
 * column into ContentValues and passed to the PartSocialDetails row constructor, which turns
 * missing counts into 0.
 */
package wp.wattpad.internal.model.parts.details.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.parts.details.PartSocialDetails;

/**
 * Stores parts' vote, comment and read counts (part_social_details_table).
 */
public class PartSocialDetailsDbAdapter extends BasePartDetailsDbAdapter<PartSocialDetails> {

    public PartSocialDetailsDbAdapter(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public String getTableName() {
        return "part_social_details_table";
    }

    @Override
    protected PartSocialDetails readFromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        // This copies only the cursor's current row, so the cursor must already sit on a row.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new PartSocialDetails(values);
    }
}
