package wp.wattpad.internal.readers;

import android.database.Cursor;

import wp.wattpad.internal.model.stories.Story;

/**
 * Reads library stories (library_stories_v2, with any joined reading progress) from the rows of a cursor, one row per call.
 */
public class StoryCursorReader
{
    public StoryCursorReader(Cursor cursor)
    {
    }

    /**
     * Reads the row the cursor stands on.
     */
    public Story read(Cursor cursor)
    {
        return new Story(cursor);
    }
}
