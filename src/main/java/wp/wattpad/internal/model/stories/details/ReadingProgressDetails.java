/*
 * Tracks a reader's place in one story: the part, a position inside that part, overall progress
 * and the last read time. It is filled from a stored row or parcelled map through the
 * ContentValues constructor, or from the web API's reading position object. toContentValues writes
 * back the same four columns, with the date formatted by formatGmt as text that the ContentValues
 * constructor parses again.
 */
package wp.wattpad.internal.model.stories.details;

import android.content.ContentValues;
import android.os.Parcel;

import org.json.JSONObject;

import java.util.Date;

import wp.wattpad.util.DateHelper;

/**
 * Where the reader is in a story (reading_progress_details_table): the current part, the
 * position within it, the progress through the whole story (0 to 1) and when it was last read.
 */
public class ReadingProgressDetails extends BaseStoryDetails
{
    private String currentPartId;
    private double position;
    private double progress;
    private Date lastReadDate;

    public ReadingProgressDetails(String storyId)
    {
        super(storyId);
    }

    public ReadingProgressDetails(ContentValues values)
    {
        super(values.getAsString("storyId"));
        currentPartId = values.getAsString("current_part_id");
        // getAsDouble yields null for a missing column, so position and progress fall back to 0
        // rather than failing on unboxing.
        Double storedPosition = values.getAsDouble("position");
        position = storedPosition != null ? storedPosition : 0;
        Double storedProgress = values.getAsDouble("progress");
        progress = storedProgress != null ? storedProgress : 0;
        String date = values.getAsString("last_read_date");
        // Without a stored date, lastReadDate stays null. Otherwise the text written in
        // toContentValues is parsed back into a Date.
        lastReadDate = date != null ? DateHelper.parseTimestamp(date) : null;
    }

    /**
     * Reads the "readingPosition" object of a story from the web API.
     */
    public ReadingProgressDetails(String storyId, JSONObject json)
    {
        super(storyId);
        // Absent keys give a null part, 0 for position and progress, and a null date, which
        // matches the defaults of the ContentValues constructor.
        currentPartId = json.optString("partId", null);
        position = json.optDouble("position", 0);
        progress = json.optDouble("progress", 0);
        String date = json.optString("date", null);
        lastReadDate = date != null ? DateHelper.parseTimestamp(date) : null;
    }

    public String getCurrentPartId()
    {
        return currentPartId;
    }

    public void setCurrentPartId(String currentPartId)
    {
        this.currentPartId = currentPartId;
    }

    /**
     * Reads the same field as getCurrentPartId, and setPartId writes it, so both pairs of names
     * stay in step.
     */
    public String getPartId()
    {
        return currentPartId;
    }

    public void setPartId(String partId)
    {
        this.currentPartId = partId;
    }

    public double getPosition()
    {
        return position;
    }

    public void setPosition(double position)
    {
        this.position = position;
    }

    public double getProgress()
    {
        return progress;
    }

    /**
     * Returns progress unchanged, so the value stays in the 0 to 1 range rather than 0 to 100; for
     * example, 0.25 means a quarter of the story.
     */
    public double getReadPercent()
    {
        return progress;
    }

    public void setProgress(double progress)
    {
        this.progress = progress;
    }

    public Date getLastReadDate()
    {
        return lastReadDate;
    }

    public void setLastReadDate(Date lastReadDate)
    {
        this.lastReadDate = lastReadDate;
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();
        values.put("current_part_id", currentPartId);
        values.put("position", position);
        values.put("progress", progress);
        values.put("last_read_date", DateHelper.formatGmt(lastReadDate));
        return values;
    }

    public static final Creator<ReadingProgressDetails> CREATOR = new Creator<ReadingProgressDetails>()
    {
        @Override
        public ReadingProgressDetails createFromParcel(Parcel in)
        {
            return new ReadingProgressDetails(readValues(in));
        }

        @Override
        public ReadingProgressDetails[] newArray(int size)
        {
            return new ReadingProgressDetails[size];
        }
    };
}
