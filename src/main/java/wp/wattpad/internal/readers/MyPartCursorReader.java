package wp.wattpad.internal.readers;

import android.database.Cursor;

import wp.wattpad.internal.model.parts.MyPart;

/**
 * Reads the user's own parts (my_parts_v2) from the rows of a cursor, one row per call.
 */
public class MyPartCursorReader
{
    public MyPartCursorReader(Cursor cursor)
    {
    }

    /**
     * Reads the row the cursor stands on.
     */
    public MyPart read(Cursor cursor)
    {
        return new MyPart(cursor);
    }
}
