/*
 * Records whether a story is promoted and who sponsors it, read from a stored row, a parcelled map
 * or a web API story. The row keeps the sponsor's name, avatar URL and label in flat columns,
 * while the API nests them in a "sponsor" object. The two constructors therefore map different
 * keys onto the same fields. toContentValues writes the flat keys that the ContentValues
 * constructor reads.
 */
package wp.wattpad.internal.model.stories.details;

import android.content.ContentValues;
import android.os.Parcel;

import org.json.JSONObject;

/**
 * Whether a story is promoted, and by which sponsor (story_promotions_details_table).
 */
public class StoryPromotionDetails extends BaseStoryDetails
{
    private boolean promoted;
    private String sponsorName;
    private String sponsorAvatarUrl;
    private String sponsorLabel;

    public StoryPromotionDetails(String storyId)
    {
        super(storyId);
    }

    public StoryPromotionDetails(ContentValues values)
    {
        super(values.getAsString("storyId"));
        // getBoolean covers both the Boolean put by toContentValues and text such as "1" or "0"
        // from a database row; a missing column reads as false.
        promoted = getBoolean(values, "promoted");
        sponsorName = values.getAsString("sponsorName");
        sponsorAvatarUrl = values.getAsString("sponsorAvatarUrl");
        sponsorLabel = values.getAsString("sponsorLabel");
    }

    /**
     * Reads "promoted" and the "sponsor" object (name, avatar, label) of a story from the web API.
     */
    public StoryPromotionDetails(String storyId, JSONObject json)
    {
        super(storyId);
        promoted = json.optBoolean("promoted", false);
        JSONObject sponsor = json.optJSONObject("sponsor");
        // Without a "sponsor" object, all three sponsor fields stay null even when promoted is
        // true.
        if (sponsor != null)
        {
            sponsorName = sponsor.optString("name", null);
            sponsorAvatarUrl = sponsor.optString("avatar", null);
            sponsorLabel = sponsor.optString("label", null);
        }
    }

    public boolean isPromoted()
    {
        return promoted;
    }

    public void setPromoted(boolean promoted)
    {
        this.promoted = promoted;
    }

    public String getSponsorName()
    {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName)
    {
        this.sponsorName = sponsorName;
    }

    public String getSponsorAvatarUrl()
    {
        return sponsorAvatarUrl;
    }

    public void setSponsorAvatarUrl(String sponsorAvatarUrl)
    {
        this.sponsorAvatarUrl = sponsorAvatarUrl;
    }

    public String getSponsorLabel()
    {
        return sponsorLabel;
    }

    public void setSponsorLabel(String sponsorLabel)
    {
        this.sponsorLabel = sponsorLabel;
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();
        // Put as a Boolean, which a parcel keeps as a Boolean, so getBoolean returns it directly
        // on the way back.
        values.put("promoted", promoted);
        values.put("sponsorName", sponsorName);
        values.put("sponsorAvatarUrl", sponsorAvatarUrl);
        values.put("sponsorLabel", sponsorLabel);
        return values;
    }

    public static final Creator<StoryPromotionDetails> CREATOR = new Creator<StoryPromotionDetails>()
    {
        @Override
        public StoryPromotionDetails createFromParcel(Parcel in)
        {
            return new StoryPromotionDetails(readValues(in));
        }

        @Override
        public StoryPromotionDetails[] newArray(int size)
        {
            return new StoryPromotionDetails[size];
        }
    };
}
