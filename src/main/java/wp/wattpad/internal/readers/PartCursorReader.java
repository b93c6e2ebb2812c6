package wp.wattpad.internal.readers;

import android.database.Cursor;

import wp.wattpad.internal.model.parts.Part;

/**
 * Reads library parts (library_parts_v2) from the rows of a cursor, one row per call.
 */
public class PartCursorReader
{
    public PartCursorReader(Cursor cursor)
    {
    }

    /**
     * Reads the row the cursor stands on.
     */
    public Part read(Cursor cursor)
    {
        return new Part(cursor);
    }
}
