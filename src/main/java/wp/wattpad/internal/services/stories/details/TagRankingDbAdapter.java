/*
 * Table adapter for TagRanking rows. It names the table and builds a ranking from one cursor row.
 * Lookup and storage by storyId come from the base class.
 */
package wp.wattpad.internal.services.stories.details;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.internal.model.stories.details.db.StoryDetailsTable;

/**
 * Stores each story's best tag ranking (story_best_tag_ranking_table).
 */
public class TagRankingDbAdapter extends StoryDetailsTable<TagRanking>
{
    public TagRankingDbAdapter(SQLiteOpenHelper dbHelper)
    {
        super(dbHelper);
    }

    @Override
    public String tableName()
    {
        // This name is used by each base-class operation.
        return "story_best_tag_ranking_table";
    }

    @Override
    protected TagRanking readDetails(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        // The row is copied into values, so the TagRanking constructor reads storyId, tag, rank
        // and total by column name.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new TagRanking(values);
    }
}
