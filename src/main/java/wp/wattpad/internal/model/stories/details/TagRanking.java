/*
 * Holds one story's tag ranking as a tag name, a rank and a total, and converts it between web API
 * JSON, database rows as ContentValues, and Parcels. The JSON and ContentValues constructors both
 * end in the four-argument constructor. A parcel is read back as ContentValues, so all three paths
 * share one set of field rules.
 */
package wp.wattpad.internal.model.stories.details;

import android.content.ContentValues;
import android.os.Parcel;

import org.json.JSONObject;

/**
 * A story's best tag ranking: its rank among the stories of one tag
 * (story_best_tag_ranking_table).
 */
public class TagRanking extends BaseStoryDetails
{
    private String tag;
    private int rank;
    private int total;

    public TagRanking(String storyId, String tag, int rank, int total)
    {
        super(storyId);
        this.tag = tag;
        this.rank = rank;
        this.total = total;
    }

    public TagRanking(ContentValues values)
    {
        // Reads rank and total through getInt with 0 as the fallback value.
        this(values.getAsString("storyId"), values.getAsString("tag"), getInt(values, "rank", 0), getInt(values, "total", 0));
    }

    /**
     * Reads one entry of a story's "tagRankings" from the web API.
     */
    public TagRanking(String storyId, JSONObject json)
    {
        // The API's "name" key becomes the tag and "totalStories" becomes the total. A missing
        // name gives a null tag, and a missing number gives 0.
        this(storyId, json.optString("name", null), json.optInt("rank", 0), json.optInt("totalStories", 0));
    }

    public String getTag()
    {
        return tag;
    }

    public int getRank()
    {
        return rank;
    }

    public int getTotal()
    {
        return total;
    }

    @Override
    public ContentValues toContentValues()
    {
        // Adds the keys that the ContentValues constructor reads back, so a stored row rebuilds an
        // equal ranking.
        ContentValues values = super.toContentValues();
        values.put("tag", tag);
        values.put("rank", rank);
        values.put("total", total);
        return values;
    }

    public static final Creator<TagRanking> CREATOR = new Creator<TagRanking>()
    {
        @Override
        public TagRanking createFromParcel(Parcel in)
        {
            return new TagRanking(readValues(in));
        }

        @Override
        public TagRanking[] newArray(int size)
        {
            return new TagRanking[size];
        }
    };
}
