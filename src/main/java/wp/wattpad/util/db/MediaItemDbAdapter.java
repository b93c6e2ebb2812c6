/*
 * Reads and writes media item rows through the shared open helper, and the isMyPart flag picks one
 * of two tables on every call. Items are written from their own content values and read back by
 * part. When reading, each row's type column chooses the class to rebuild, and the row id and the
 * requested part key are then set on the result.
 */
package wp.wattpad.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.media.MediaItem;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.media.image.VideoMediaItem;
import wp.wattpad.media.video.VideoSource;

/**
 * Stores the media items of parts: my_media for my parts, library_media for the others
 * (columns _id, part_key, type, data).
 */
public class MediaItemDbAdapter
{
    private final SQLiteOpenHelper dbHelper;

    public MediaItemDbAdapter(SQLiteOpenHelper sqliteOpenHelper)
    {
        dbHelper = sqliteOpenHelper;
    }

    private static String table(boolean isMyPart)
    {
        return isMyPart ? "my_media" : "library_media";
    }

    public long insertMediaItem(MediaItem mediaItem, boolean isMyPart)
    {
        // Returns the new row's id, or -1 when SQLite's insert fails.
        return dbHelper.getWritableDatabase().insert(table(isMyPart), null, mediaItem.toContentValues());
    }

    public void deleteMediaItem(MediaItem mediaItem, boolean isMyPart)
    {
        // Matches on the id alone, so the item must carry the row id it was given when read, and
        // isMyPart must name the table it was stored in.
        dbHelper.getWritableDatabase().delete(table(isMyPart), "_id = ?", new String[]{String.valueOf(mediaItem.getId())});
    }

    public void deleteMediaItemsForPart(long partKey, boolean isMyPart)
    {
        dbHelper.getWritableDatabase().delete(table(isMyPart), "part_key = ?", new String[]{String.valueOf(partKey)});
    }

    public void deleteAllMediaItems(boolean isMyPart)
    {
        // A null where clause removes every row of the chosen table.
        dbHelper.getWritableDatabase().delete(table(isMyPart), null, null);
    }

    public List<MediaItem> getMediaItemsForPart(long partKey, boolean isMyPart)
    {
        List<MediaItem> items = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns are read by position in this projection: 0 is _id, 1 is type, 2 is data. Rows
        // come back in ascending _id, and try-with-resources closes the cursor even when a row
        // fails.
        try (Cursor cursor = db.query(table(isMyPart), new String[]{"_id", "type", "data"}, "part_key = ?",
                new String[]{String.valueOf(partKey)}, null, null, "_id"))
        {
            while (cursor.moveToNext())
            {
                String data = cursor.getString(2);
                MediaItem item;
                // The stored type must be an exact constant name; valueOf throws on any other
                // string, which ends the read with no list returned.
                switch (MediaItem.Type.valueOf(cursor.getString(1)))
                {
                    case IMAGE_INTERNAL:
                        item = new InternalImageMediaItem(data);
                        break;
                    case VIDEO_EXTERNAL:
                        // The row keeps only the video id, not its source.
                        item = new VideoMediaItem(data, VideoSource.VIDEO_YOUTUBE);
                        break;
                    // Any type besides the two above is rebuilt as a plain image.
                    default:
                        item = new ImageMediaItem(data);
                        break;
                }
                item.setId(cursor.getLong(0));
                // part_key is not in the projection; the argument is used because every row
                // matched it.
                item.setPartKey(partKey);
                items.add(item);
            }
        }
        return items;
    }
}
