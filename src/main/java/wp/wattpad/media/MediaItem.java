package wp.wattpad.media;

import android.content.ContentValues;
import android.text.TextUtils;

/**
 * A picture or video attached to a part (tables library_media and my_media: part_key, type,
 * data). Two items are equal when they have the same type and data, whatever their row ids.
 */
public abstract class MediaItem
{
    public enum Type
    {
        IMAGE_STATIC,
        IMAGE_DYNAMIC,
        IMAGE_INTERNAL,
        VIDEO_EXTERNAL
    }

    private long id = -1L;
    private long partKey = -1L;

    public abstract Type getType();

    /**
     * What the "data" column holds for this item, such as an image URL or a video id.
     */
    public abstract String getData();

    /**
     * Where the item can be seen on the web; by default what the "data" column holds.
     */
    public String getSourceUrl()
    {
        return getData();
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getPartKey()
    {
        return partKey;
    }

    public void setPartKey(long partKey)
    {
        this.partKey = partKey;
    }

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("part_key", partKey);
        values.put("type", getType().name());
        values.put("data", getData());
        return values;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof MediaItem))
        {
            return false;
        }
        MediaItem item = (MediaItem) other;
        return getType() == item.getType() && TextUtils.equals(getData(), item.getData());
    }

    @Override
    public int hashCode()
    {
        return 31 * getType().hashCode() + (getData() != null ? getData().hashCode() : 0);
    }
}
