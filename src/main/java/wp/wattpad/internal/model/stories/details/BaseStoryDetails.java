package wp.wattpad.internal.model.stories.details;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One group of a story's details, stored in its own table keyed by the story id ("storyId").
 * Subclasses are read back from a row or a parcel through their ContentValues constructor.
 */
public abstract class BaseStoryDetails implements Parcelable
{
    private String storyId;

    protected BaseStoryDetails(String storyId)
    {
        this.storyId = storyId;
    }

    public String getStoryId()
    {
        return storyId;
    }

    public void setStoryId(String storyId)
    {
        this.storyId = storyId;
    }

    public void setId(String storyId)
    {
        this.storyId = storyId;
    }

    /**
     * The row for this group's table, "storyId" included.
     */
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("storyId", storyId);
        return values;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(toContentValues(), flags);
    }

    static ContentValues readValues(Parcel in)
    {
        return in.readParcelable(ContentValues.class.getClassLoader());
    }

    static boolean getBoolean(ContentValues values, String key)
    {
        Object value = values.get(key);
        if (value instanceof Boolean)
        {
            return (Boolean) value;
        }
        return value != null && !"0".equals(value.toString()) && !"false".equalsIgnoreCase(value.toString());
    }

    static int getInt(ContentValues values, String key, int defaultValue)
    {
        Object value = values.get(key);
        if (value instanceof Number)
        {
            return ((Number) value).intValue();
        }
        try
        {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
