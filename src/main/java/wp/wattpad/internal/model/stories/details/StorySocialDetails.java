/*
 * Holds a story's read, vote and comment counts, each defaulting to 0. They are read from a stored
 * row, a parcelled map or a web API story. The API keys (readCount, voteCount, commentCount)
 * differ from the column names (reads, votes, comments), so each constructor maps its own keys
 * onto the same fields.
 */
package wp.wattpad.internal.model.stories.details;

import android.content.ContentValues;
import android.os.Parcel;

import org.json.JSONObject;

/**
 * A story's read, vote and comment counts (social_proof_story_details_table). The part count is
 * carried along from the story but not stored in this table.
 */
public class StorySocialDetails extends BaseStoryDetails
{
    private int readCount;
    private int voteCount;
    private int commentCount;
    /**
     * Set only by the JSON constructor or setPartCount. toContentValues leaves it out, so copies
     * made from a row or a parcel report 0 parts.
     */
    private int partCount;

    public StorySocialDetails(String storyId)
    {
        super(storyId);
    }

    public StorySocialDetails(ContentValues values)
    {
        super(values.getAsString("storyId"));
        // getInt takes a Number as it is, parses text such as "42" to 42, and falls back to 0 for
        // a missing or non-numeric value.
        readCount = getInt(values, "reads", 0);
        voteCount = getInt(values, "votes", 0);
        commentCount = getInt(values, "comments", 0);
    }

    public StorySocialDetails(String storyId, JSONObject json)
    {
        super(storyId);
        readCount = json.optInt("readCount", 0);
        voteCount = json.optInt("voteCount", 0);
        commentCount = json.optInt("commentCount", 0);
        // A missing "numParts" leaves 0, the same value a copy read from a row carries.
        partCount = json.optInt("numParts", 0);
    }

    public int getReadCount()
    {
        return readCount;
    }

    public void setReadCount(int readCount)
    {
        this.readCount = readCount;
    }

    public int getVoteCount()
    {
        return voteCount;
    }

    public void setVoteCount(int voteCount)
    {
        this.voteCount = voteCount;
    }

    public int getCommentCount()
    {
        return commentCount;
    }

    public void setCommentCount(int commentCount)
    {
        this.commentCount = commentCount;
    }

    public int getPartCount()
    {
        return partCount;
    }

    public void setPartCount(int partCount)
    {
        this.partCount = partCount;
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();
        values.put("reads", readCount);
        values.put("votes", voteCount);
        values.put("comments", commentCount);
        return values;
    }

    public static final Creator<StorySocialDetails> CREATOR = new Creator<StorySocialDetails>()
    {
        @Override
        public StorySocialDetails createFromParcel(Parcel in)
        {
            return new StorySocialDetails(readValues(in));
        }

        @Override
        public StorySocialDetails[] newArray(int size)
        {
            return new StorySocialDetails[size];
        }
    };
}
