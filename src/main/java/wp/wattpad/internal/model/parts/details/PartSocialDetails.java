/*
 * Holds one part's vote, comment and read counts and moves them between a stored row (partId,
 * votes, comments, read_count), a web API object (voteCount, commentCount, readCount) and back to
 * a row through toContentValues. A count that is absent from either source reads as 0, so a newly
 * built object never carries a missing count.
 */
package wp.wattpad.internal.model.parts.details;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * A part's vote, comment and read counts (part_social_details_table).
 */
public class PartSocialDetails extends BasePartDetails
{
    private int voteCount;
    private int commentCount;
    private int readCount;

    public PartSocialDetails(String partId)
    {
        super(partId);
    }

    public PartSocialDetails(ContentValues values)
    {
        super(values.getAsString("partId"));
        // getAsInteger gives null for a missing or unconvertible column, and intValue turns that
        // into 0 so unboxing cannot throw.
        voteCount = intValue(values.getAsInteger("votes"));
        commentCount = intValue(values.getAsInteger("comments"));
        readCount = intValue(values.getAsInteger("read_count"));
    }

    public PartSocialDetails(String partId, JSONObject json)
    {
        super(partId);
        // optInt falls back to 0 when the key is missing or not a number, which matches the row
        // constructor's default.
        voteCount = json.optInt("voteCount", 0);
        commentCount = json.optInt("commentCount", 0);
        readCount = json.optInt("readCount", 0);
    }

    private static int intValue(Integer value)
    {
        return value != null ? value : 0;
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

    public int getReadCount()
    {
        return readCount;
    }

    public int getReads()
    {
        return readCount;
    }

    public int getVotes()
    {
        return voteCount;
    }

    public int getComments()
    {
        return commentCount;
    }

    public void setReadCount(int readCount)
    {
        this.readCount = readCount;
    }

    @Override
    public ContentValues toContentValues()
    {
        // Starts from the base row so partId always goes with the counts. These keys are the ones
        // the ContentValues constructor reads, so a row written here reads back with the same
        // counts.
        ContentValues values = super.toContentValues();
        values.put("votes", voteCount);
        values.put("comments", commentCount);
        values.put("read_count", readCount);
        return values;
    }
}
