package wp.wattpad.internal.model.parts.details;

import android.content.ContentValues;

/**
 * One group of a part's details, stored in its own table keyed by the part id ("partId").
 */
public abstract class BasePartDetails
{
    private String partId;

    protected BasePartDetails(String partId)
    {
        this.partId = partId;
    }

    public String getPartId()
    {
        return partId;
    }

    public void setPartId(String partId)
    {
        this.partId = partId;
    }

    public void setId(String partId)
    {
        this.partId = partId;
    }

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("partId", partId);
        return values;
    }
}
