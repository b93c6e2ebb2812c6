package wp.wattpad.internal.model.stories.details;

import android.content.ContentValues;
import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wp.wattpad.models.StoryRating;

/**
 * A story's description, category, tags, rating, copyright, language and highlight colour
 * (story_details_table_name). Unset numbers are -1. Tags are stored joined by spaces.
 */
public class StoryDetails extends BaseStoryDetails
{
    private String description;
    private int category = -1;
    /**
     * Not null after construction: the ContentValues constructor only replaces it with a split
     * list, and setTags swaps null for an empty list.
     */
    private List<String> tags = new ArrayList<>();
    private int rating = -1;
    private int copyright = -1;
    private int language = -1;
    private String highlightColour;
    private String url;
    private boolean mature;
    private boolean loaded;
    private int publishedState = -1;

    public StoryDetails(String storyId)
    {
        super(storyId);
    }

    public StoryDetails(ContentValues values)
    {
        super(values.getAsString("storyId"));
        description = values.getAsString("description");
        category = getInt(values, "category_1", -1);
        String joinedTags = values.getAsString("tags");
        if (!TextUtils.isEmpty(joinedTags))
        {
            // Splits on runs of whitespace after trimming, so " a  b c" gives [a, b, c], and a tag
            // that contains a space comes back as separate tags. Arrays.asList is wrapped in an
            // ArrayList so the list can still grow.
            tags = new ArrayList<>(Arrays.asList(joinedTags.trim().split("\\s+")));
        }
        rating = getInt(values, "rating", -1);
        // The stored rating tells a mature story, as the server's "mature" follows its rating.
        mature = rating == StoryRating.MATURE.getValue();
        copyright = getInt(values, "copyright", -1);
        language = getInt(values, "language", -1);
        highlightColour = values.getAsString("highlight_colour");
        loaded = true;
    }

    /**
     * Reads the detail fields of a story object of the web API.
     */
    public StoryDetails(String storyId, JSONObject json)
    {
        super(storyId);
        description = json.optString("description", null);
        JSONArray categories = json.optJSONArray("categories");
        if (categories != null && categories.length() > 0)
        {
            // Only the first category is kept; a non-number in that slot leaves -1.
            category = categories.optInt(0, -1);
        }
        JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null)
        {
            for (int i = 0; i < tagArray.length(); i++)
            {
                // Missing or empty entries are skipped, so the list holds only non-empty tags.
                String tag = tagArray.optString(i, null);
                if (!TextUtils.isEmpty(tag))
                {
                    tags.add(tag);
                }
            }
        }
        rating = json.optInt("rating", -1);
        mature = json.optBoolean("mature", false);
        copyright = json.optInt("copyright", -1);
        JSONObject languageObject = json.optJSONObject("language");
        // language may arrive as an object with an "id" or as a plain number; a missing id or key
        // leaves -1.
        language = languageObject != null ? languageObject.optInt("id", -1) : json.optInt("language", -1);
        highlightColour = json.optString("highlight_colour", null);
        url = json.optString("url", null);
        loaded = true;
    }

    /**
     * True when the details were read from storage or the web API rather than started empty.
     */
    public boolean isLoaded()
    {
        return loaded;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean hasDescription()
    {
        return description != null;
    }

    public int getCategory()
    {
        return category;
    }

    public int getCategoryId()
    {
        return category;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public boolean hasCategory()
    {
        return category > 0;
    }

    public List<String> getTags()
    {
        // Returns the live list, so changes a caller makes here also change what toContentValues
        // writes.
        return tags;
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags != null ? tags : new ArrayList<String>();
    }

    public int getRating()
    {
        return rating;
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    public void setRating(StoryRating rating)
    {
        // Stores only the enum's numeric value, which is the same number the ContentValues
        // constructor compares against MATURE to derive mature.
        this.rating = rating.getValue();
    }

    public boolean hasRating()
    {
        return rating != -1;
    }

    public boolean isMature()
    {
        return mature;
    }

    public void setMature(boolean mature)
    {
        this.mature = mature;
    }

    public int getCopyright()
    {
        return copyright;
    }

    public void setCopyright(int copyright)
    {
        this.copyright = copyright;
    }

    public boolean isCopyrightSet()
    {
        return copyright != -1;
    }

    public int getLanguage()
    {
        return language;
    }

    public void setLanguage(int language)
    {
        this.language = language;
    }

    public boolean isLanguageSet()
    {
        return language != -1;
    }

    public String getHighlightColour()
    {
        return highlightColour;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * 1 once the story has been published to the server.
     */
    public void setPublishedState(int publishedState)
    {
        this.publishedState = publishedState;
    }

    public boolean hasUrl()
    {
        return !TextUtils.isEmpty(url);
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();
        values.put("description", description);
        values.put("category_1", category);
        // Joined with single spaces; an empty list gives an empty string, which the ContentValues
        // constructor reads back as no tags.
        values.put("tags", TextUtils.join(" ", tags));
        values.put("rating", rating);
        values.put("copyright", copyright);
        values.put("language", language);
        values.put("highlight_colour", highlightColour);
        return values;
    }

    public static final Creator<StoryDetails> CREATOR = new Creator<StoryDetails>()
    {
        @Override
        public StoryDetails createFromParcel(Parcel in)
        {
            return new StoryDetails(readValues(in));
        }

        @Override
        public StoryDetails[] newArray(int size)
        {
            return new StoryDetails[size];
        }
    };
}
