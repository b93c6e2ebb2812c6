package wp.wattpad.internal.readers;

import android.database.Cursor;

import wp.wattpad.internal.model.stories.MyStory;

/**
 * Reads the user's own works (my_stories_v2) from the rows of a cursor, one row per call.
 */
public class MyStoryCursorReader
{
    public MyStoryCursorReader(Cursor cursor)
    {
    }

    /**
     * Reads the row the cursor stands on.
     */
    public MyStory read(Cursor cursor)
    {
        return new MyStory(cursor);
    }
}
