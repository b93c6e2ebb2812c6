/*
 * Holds one reading list and converts it between three forms. The API's JSON object is read by the
 * JSON constructor, and toContentValues builds a readinglists row. A Parcel carries the same JSON
 * as one string and is read back through that constructor. The share methods expose name,
 * description, tags, cover and a link built from the id.
 */
package wp.wattpad.readinglist;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.UrlManager;

/**
 * A reading list: its name, owner, story count, cover and flags, as a list object of the web API
 * (keys id, name, user, numStories, featured, promoted, description, cover, tags) or a row of the
 * readinglists table. It is shared by its name and link, and to Instagram by its cover.
 */
public class ReadingList implements Parcelable, Shareable
{
    private String id;
    private String name;
    private WattpadUser owner;
    private int numStories;
    private boolean featured;
    private boolean promoted;
    private String description;
    private String coverUrl;
    /**
     * Null when the source JSON had no tags array; getShareTags turns that into an empty list.
     */
    private List<String> tags;

    /**
     * Leaves every field null, zero or false; the parcel reader falls back to it when the JSON
     * cannot be parsed.
     */
    public ReadingList()
    {
    }

    public ReadingList(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public ReadingList(JSONObject json)
    {
        // The null fallback keeps a missing key null rather than empty text.
        id = json.optString("id", null);
        name = json.optString("name", null);
        JSONObject user = json.optJSONObject("user");
        if (user != null)
        {
            owner = new WattpadUser(user);
            // When the user object yields no username, its name key is used instead.
            if (owner.getUsername() == null)
            {
                owner.setUsername(user.optString("name", null));
            }
        }
        // Missing counts and flags default to 0 and false.
        numStories = json.optInt("numStories", 0);
        featured = json.optBoolean("featured", false);
        promoted = json.optBoolean("promoted", false);
        description = json.optString("description", null);
        coverUrl = json.optString("cover", null);
        JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null)
        {
            tags = new ArrayList<>();
            // Each element is read as text, so the list keeps the array's length and order.
            for (int i = 0; i < tagArray.length(); i++)
            {
                tags.add(tagArray.optString(i));
            }
        }
    }

    /**
     * The row of the readinglists table, without its display order.
     */
    public ContentValues toContentValues()
    {
        // Tags have no column; the owner is flattened into name and avatar columns, both null when
        // there is no owner.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("user_name", owner != null ? owner.getUsername() : null);
        values.put("user_avatar_url", owner != null ? owner.getAvatarUrl() : null);
        values.put("num_of_stories", numStories);
        values.put("is_featured", featured);
        values.put("is_promoted", promoted);
        values.put("description", description);
        values.put("cover", coverUrl);
        return values;
    }

    private JSONObject toJson() throws JSONException
    {
        // JSONObject.put with a null value removes the key, so null fields are left out and the
        // constructor reads them back as null.
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        if (owner != null)
        {
            // Written under the key the constructor reads the owner from, so the owner survives a
            // parcel round trip.
            json.put("user", owner.toJson());
        }
        json.put("numStories", numStories);
        json.put("featured", featured);
        json.put("promoted", promoted);
        json.put("description", description);
        json.put("cover", coverUrl);
        if (tags != null)
        {
            json.put("tags", new JSONArray(tags));
        }
        return json;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        try
        {
            // The whole list travels as a single JSON string, which createFromParcel hands to the
            // JSON constructor.
            dest.writeString(toJson().toString());
        }
        catch (JSONException e)
        {
            // An empty object reads back as a list with every field defaulted.
            dest.writeString("{}");
        }
    }

    public static final Creator<ReadingList> CREATOR = new Creator<ReadingList>()
    {
        @Override
        public ReadingList createFromParcel(Parcel in)
        {
            try
            {
                return new ReadingList(new JSONObject(in.readString()));
            }
            catch (JSONException e)
            {
                // Unparsable text yields an empty list instead of failing the unparcel.
                return new ReadingList();
            }
        }

        @Override
        public ReadingList[] newArray(int size)
        {
            return new ReadingList[size];
        }
    };

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public WattpadUser getOwner()
    {
        return owner;
    }

    /**
     * Same field as getOwner.
     */
    public WattpadUser getUser()
    {
        return owner;
    }

    public void setOwner(WattpadUser owner)
    {
        this.owner = owner;
    }

    /**
     * setUser, setCreator and setAuthor all write the same field as setOwner.
     */
    public void setUser(WattpadUser owner)
    {
        this.owner = owner;
    }

    public void setCreator(WattpadUser owner)
    {
        this.owner = owner;
    }

    public void setAuthor(WattpadUser owner)
    {
        this.owner = owner;
    }

    public int getNumStories()
    {
        return numStories;
    }

    public void setNumStories(int numStories)
    {
        this.numStories = numStories;
    }

    public boolean isFeatured()
    {
        return featured;
    }

    public void setFeatured(boolean featured)
    {
        this.featured = featured;
    }

    public boolean isPromoted()
    {
        return promoted;
    }

    public void setPromoted(boolean promoted)
    {
        this.promoted = promoted;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    /**
     * Same as setCoverUrl.
     */
    public void setCover(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public List<String> getTags()
    {
        return tags;
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }

    @Override
    public String getShareTitle(ShareAction action, ShareMedium medium)
    {
        return name;
    }

    @Override
    public String getShareDescription(ShareAction action, ShareMedium medium)
    {
        return description;
    }

    /** The name followed by the share link. */
    @Override
    public String getShareText(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // Name "Fall reads" with link L gives "Fall reads L"; the link comes from getShareUrl, so
        // the same threading rule applies.
        return name + " " + getShareUrl(action, medium, campaign);
    }

    @Override
    public List<String> getShareTags(ShareAction action, ShareMedium medium)
    {
        // Returns a fresh empty list when there are no tags, so callers never get null.
        return tags != null ? tags : new ArrayList<>();
    }

    /** The list's web link with the share's tracking; asks the server when online, so call it off the UI thread. */
    @Override
    public String getShareUrl(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // Both the web url and the deep link are built from the id alone.
        return ShareUtils.buildShareLink(UrlManager.getListUrl(id), UrlManager.getListDeeplinkUrl(id), action, medium, campaign);
    }

    @Override
    public String getShareImageUrl(ShareAction action, ShareMedium medium)
    {
        return coverUrl;
    }

    /** The cover, saved as a local image, for a medium that shares an image. */
    @Override
    public Uri getShareImageUri(Context context, ShareAction action, ShareMedium medium)
    {
        // The file name embeds the id, so id 42 is saved as list_42_cover.jpg; media without image
        // sharing get null.
        return supportsImageShare(action, medium) ? ShareUtils.saveShareImage(context, coverUrl, "list_" + id + "_cover.jpg") : null;
    }

    /** Instagram shares an image; the other media share the link. */
    @Override
    public boolean supportsImageShare(ShareAction action, ShareMedium medium)
    {
        return medium.getType() == ShareMedium.Type.INSTAGRAM;
    }
}
