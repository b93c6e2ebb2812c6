/*
 * Immutable holder of three strings that can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order.
 */
package wp.wattpad.report;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media item of a story part that is being reported: the part, the media's URL and the
 * paragraph it sits in.
 */
public class MediaReportItem implements Parcelable
{
    private final String partId;
    private final String mediaUrl;
    private final String paragraphId;

    public MediaReportItem(String partId, String mediaUrl, String paragraphId)
    {
        this.partId = partId;
        this.mediaUrl = mediaUrl;
        this.paragraphId = paragraphId;
    }

    public String getPartId()
    {
        return partId;
    }

    public String getMediaUrl()
    {
        return mediaUrl;
    }

    public String getParagraphId()
    {
        return paragraphId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order partId, mediaUrl, paragraphId must match the constructor's parameter
        // order used when reading back.
        dest.writeString(partId);
        dest.writeString(mediaUrl);
        dest.writeString(paragraphId);
    }

    public static final Creator<MediaReportItem> CREATOR = new Creator<MediaReportItem>()
    {
        @Override
        public MediaReportItem createFromParcel(Parcel in)
        {
            // Java evaluates arguments left to right, so the three reads fill partId, mediaUrl and
            // paragraphId in the order they were written.
            return new MediaReportItem(in.readString(), in.readString(), in.readString());
        }

        @Override
        public MediaReportItem[] newArray(int size)
        {
            return new MediaReportItem[size];
        }
    };
}
