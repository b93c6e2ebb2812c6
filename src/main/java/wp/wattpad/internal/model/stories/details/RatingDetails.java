/*
 * Holds a story's rating together with its mature and locked flags. Objects are built directly
 * from values, from a database row through a Cursor, or from a ContentValues map. The Cursor
 * constructor copies the current row into ContentValues and passes it on, and CREATOR does the
 * same after unparcelling. All three read paths therefore share one decoding of the "rating",
 * "mature" and "rating_locked" keys that toContentValues writes.
 */
package wp.wattpad.internal.model.stories.details;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Parcel;

import wp.wattpad.models.StoryRating;

/**
 * A story's rating, whether it is mature and whether the rating is locked
 * (story_rating_details_table, my_story_rating_details_table). Without a stored rating it reads
 * as EVERYONE.
 */
public class RatingDetails extends BaseStoryDetails
{
    private StoryRating rating = StoryRating.EVERYONE;
    private boolean mature;
    private boolean ratingLocked;

    public RatingDetails(String storyId)
    {
        super(storyId);
    }

    public RatingDetails(String storyId, StoryRating rating, boolean mature, boolean ratingLocked)
    {
        super(storyId);
        this.rating = rating;
        this.mature = mature;
        this.ratingLocked = ratingLocked;
    }

    /**
     * The cursor must already be positioned on a row, and its column names must match the keys the
     * ContentValues constructor looks up.
     */
    public RatingDetails(Cursor cursor)
    {
        this(rowValues(cursor));
    }

    public RatingDetails(ContentValues values)
    {
        super(values.getAsString("storyId"));
        // A missing or unparsable "rating" falls back to EVERYONE's number. When fromValue gives
        // null for an unknown number, EVERYONE is used too, so this constructor never leaves
        // rating null.
        StoryRating stored = StoryRating.fromValue(getInt(values, "rating", StoryRating.EVERYONE.getValue()));
        rating = stored != null ? stored : StoryRating.EVERYONE;
        // getBoolean accepts a Boolean from a parcel or text from a row: "1" gives true, while "0"
        // or a missing column gives false.
        mature = getBoolean(values, "mature");
        ratingLocked = getBoolean(values, "rating_locked");
    }

    private static ContentValues rowValues(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return values;
    }

    public StoryRating getRating()
    {
        return rating;
    }

    public void setRating(StoryRating rating)
    {
        this.rating = rating;
    }

    public boolean isMature()
    {
        return mature;
    }

    public void setMature(boolean mature)
    {
        this.mature = mature;
    }

    public boolean isRatingLocked()
    {
        return ratingLocked;
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();
        // rating must not be null by this point, because its numeric value is read here.
        values.put("rating", rating.getValue());
        values.put("mature", mature);
        values.put("rating_locked", ratingLocked);
        return values;
    }

    public static final Creator<RatingDetails> CREATOR = new Creator<RatingDetails>()
    {
        @Override
        public RatingDetails createFromParcel(Parcel in)
        {
            return new RatingDetails(readValues(in));
        }

        @Override
        public RatingDetails[] newArray(int size)
        {
            return new RatingDetails[size];
        }
    };
}
