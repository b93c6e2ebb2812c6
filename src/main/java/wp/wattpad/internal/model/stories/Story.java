/*
 * Models a story as one row of a story table plus its parts and six optional detail groups. It can
 * be built from a web API object, whose nested objects fill the parts and most detail groups. It
 * can be built from a row or cursor, which fills the row fields and, when reading-progress columns
 * are joined in, the reading progress. It can be built from a parcel, which carries the row with
 * its _id, the detail groups and each part's row in order. toContentValues and the row constructor
 * share column names, and writeToParcel and the parcel constructor must keep the same order.
 * Subclasses pick the part type through createPart, and the Shareable methods supply title, text,
 * link and cover for sharing.
 */
package wp.wattpad.internal.model.stories;

import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.details.RatingDetails;
import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.internal.model.stories.details.StoryPromotionDetails;
import wp.wattpad.internal.model.stories.details.StorySocialDetails;
import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.models.StoryRating;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.UrlManager;

/**
 * A story in the user's library: the row of library_stories_v2 (key is its _id, -1 until stored),
 * its parts and its detail groups, each kept in its own table. It is read from a story object of
 * the web API, from a row, or from a parcel.
 */
public class Story extends BaseStory implements wp.wattpad.publish.models.Publishable, Shareable
{
    /** download_status values. */
    public static final int DOWNLOAD_PENDING = 0;
    public static final int DOWNLOAD_COMPLETE = 1;
    public static final int DOWNLOAD_INCOMPLETE = 2;

    /**
     * -1 means the story is not stored yet. writeToParcel carries the key as _id, so a parceled
     * copy keeps its row.
     */
    private long key = -1L;
    private String id;
    private String title;
    private String username;
    private String userAvatarUrl;
    private int status;
    private Date createDate;
    private Date modifyDate;
    private Date addedDate;
    private Date lastSyncDate;
    private long lastPublishedPartDate;
    private int syncLock;
    private boolean completed;
    private boolean deleted;
    private String coverUrl;
    private String textUrl;
    private long lastOpened;
    private int numParts;
    private int downloadStatus;
    private int length;
    /**
     * -1 is also what the row constructor uses when the column is missing or unreadable.
     */
    private long lastMetadataSyncTime = -1L;
    private int myWorksPublishedOrder;
    private String url;
    /**
     * These two flags are set only through applyParsingFlags. Neither toContentValues nor
     * writeToParcel carries them, so a round trip through a row or a parcel resets them to false.
     */
    private boolean readCountDegraded;
    private boolean votedDegraded;

    /**
     * The list starts empty and non-null, so the loops over parts need no null check. partsLoaded
     * records whether a list was ever supplied.
     */
    private List<Part> parts = new ArrayList<>();
    private boolean partsLoaded;
    private StoryDetails details;
    private StorySocialDetails socialDetails;
    private StoryPromotionDetails promotionDetails;
    private ReadingProgressDetails readingProgressDetails;
    private RatingDetails ratingDetails;
    private TagRanking tagRanking;

    public Story()
    {
    }

    /**
     * Reads a story object of the web API. A null object gives an empty story.
     */
    public Story(JSONObject json)
    {
        // A null object leaves every field at its default: key -1, an empty parts list and null
        // detail groups.
        if (json == null)
        {
            return;
        }
        id = json.optString("id", null);
        title = json.optString("title", null);
        JSONObject user = json.optJSONObject("user");
        if (user != null)
        {
            // name is used only when the username key is absent entirely.
            username = user.has("username") ? user.optString("username", null) : user.optString("name", null);
            userAvatarUrl = user.optString("avatar", null);
        }
        createDate = parseDate(json.optString("createDate", null));
        modifyDate = parseDate(json.optString("modifyDate", null));
        addedDate = parseDate(json.optString("dateAdded", null));
        JSONObject lastPublishedPart = json.optJSONObject("lastPublishedPart");
        if (lastPublishedPart != null)
        {
            Date published = parseDate(lastPublishedPart.optString("createDate", null));
            // Kept as epoch milliseconds. An unreadable date stores 0, the same as having no
            // lastPublishedPart, and isPublished treats 0 as no publish date.
            lastPublishedPartDate = published != null ? published.getTime() : 0L;
        }
        completed = json.optBoolean("completed", false);
        deleted = json.optBoolean("deleted", false);
        coverUrl = json.optString("cover", null);
        JSONObject storyText = json.optJSONObject("story_text_url");
        // The text URL sits one level down, under the text key of the story_text_url object.
        textUrl = storyText != null ? storyText.optString("text", null) : null;
        numParts = json.optInt("numParts", 0);
        length = json.optInt("length", 0);
        url = json.optString("url", null);

        JSONArray partArray = json.optJSONArray("parts");
        if (partArray != null)
        {
            // Parts are numbered by their array index, and entries that are not objects are
            // skipped but still use up an index. Example: an array of [p, null, q] gives parts
            // numbered 0 and 2.
            for (int i = 0; i < partArray.length(); i++)
            {
                JSONObject partJson = partArray.optJSONObject(i);
                if (partJson != null)
                {
                    Part part = createPart(partJson);
                    // Each part gets the story id and a back reference before it is added; a later
                    // setId updates the story id on these same parts.
                    part.setStoryId(id);
                    part.setStory(this);
                    part.setPartNumber(i);
                    parts.add(part);
                }
            }
            // Set even for an empty array, so an empty parts array still marks the parts as
            // loaded.
            partsLoaded = true;
            // The server's numParts is kept. The parsed count is used only when numParts is
            // missing or 0; for example, no numParts and five part objects give 5.
            if (numParts == 0)
            {
                numParts = parts.size();
            }
        }

        // These three groups are built from every non-null object, so after JSON parsing they are
        // never null. Reading progress, rating and tag ranking are built only when their own keys
        // are present.
        details = new StoryDetails(id, json);
        socialDetails = new StorySocialDetails(id, json);
        // The social group's part count is taken from numParts as it stands after the fallback
        // above.
        socialDetails.setPartCount(numParts);
        promotionDetails = new StoryPromotionDetails(id, json);
        JSONObject readingPosition = json.optJSONObject("readingPosition");
        if (readingPosition != null)
        {
            readingProgressDetails = new ReadingProgressDetails(id, readingPosition);
        }
        if (json.has("rating"))
        {
            StoryRating rating = StoryRating.fromValue(json.optInt("rating"));
            // A rating value that StoryRating does not know becomes StoryRating.EVERYONE; mature
            // and ratingLocked default to false.
            ratingDetails = new RatingDetails(id, rating != null ? rating : StoryRating.EVERYONE, json.optBoolean("mature", false), json.optBoolean("ratingLocked", false));
        }
        JSONArray rankings = json.optJSONArray("tagRankings");
        // Only the first tag ranking is kept, and only when that entry is an object.
        if (rankings != null && rankings.length() > 0 && rankings.optJSONObject(0) != null)
        {
            tagRanking = new TagRanking(id, rankings.optJSONObject(0));
        }
    }

    /**
     * Reads a row of a story table (my_stories_v2 or library_stories_v2). Reading-progress columns
     * joined into the row fill the reading progress.
     */
    public Story(ContentValues values)
    {
        Long rowId = values.getAsLong("_id");
        // A row without _id gets -1, the same as a story that is not stored.
        key = rowId != null ? rowId : -1L;
        id = values.getAsString("id");
        title = values.getAsString("title");
        username = values.getAsString("username");
        userAvatarUrl = values.getAsString("userAvatarUrl");
        // getInt accepts numbers, booleans and numeric text and gives 0 for anything else, so a
        // missing column does not throw.
        status = getInt(values, "status");
        createDate = toDate(values.get("created_date"));
        modifyDate = toDate(values.get("modified_date"));
        addedDate = toDate(values.get("added_date"));
        lastSyncDate = toDate(values.get("last_sync_date"));
        lastPublishedPartDate = getLong(values, "last_published_part_date", 0L);
        syncLock = getInt(values, "sync_lock");
        // Booleans are stored as 1 or 0; any other value reads as false.
        completed = getInt(values, "completed") == 1;
        deleted = getInt(values, "deleted") == 1;
        coverUrl = values.getAsString("cover_url");
        textUrl = values.getAsString("story_text_url");
        lastOpened = getLong(values, "last_opened", 0L);
        numParts = getInt(values, "num_parts");
        downloadStatus = getInt(values, "download_status");
        length = getInt(values, "story_length");
        lastMetadataSyncTime = getLong(values, "last_metadata_sync_time", -1L);
        myWorksPublishedOrder = getInt(values, "my_works_published_order");
        // Either column marks a row that has reading-progress columns joined in. The row is copied
        // so the caller's values stay unchanged, and storyId is added because the story row names
        // that value id.
        if (values.containsKey("current_part_id") || values.containsKey("progress"))
        {
            ContentValues progress = new ContentValues(values);
            progress.put("storyId", id);
            readingProgressDetails = new ReadingProgressDetails(progress);
        }
    }

    public Story(Cursor cursor)
    {
        this(rowValues(cursor));
    }

    protected Story(Parcel in)
    {
        // The parcel's row includes _id, so the row constructor also restores the key. url and the
        // detail groups follow in the order writeToParcel wrote them.
        this((ContentValues) in.readParcelable(ContentValues.class.getClassLoader()));
        url = in.readString();
        details = in.readParcelable(StoryDetails.class.getClassLoader());
        socialDetails = in.readParcelable(StorySocialDetails.class.getClassLoader());
        promotionDetails = in.readParcelable(StoryPromotionDetails.class.getClassLoader());
        readingProgressDetails = in.readParcelable(ReadingProgressDetails.class.getClassLoader());
        ratingDetails = in.readParcelable(RatingDetails.class.getClassLoader());
        tagRanking = in.readParcelable(TagRanking.class.getClassLoader());
        // partsLoaded and the part count come before the part rows. Each row goes through
        // createPart, so a subclass gets its own part type back.
        partsLoaded = in.readInt() == 1;
        int count = in.readInt();
        for (int i = 0; i < count; i++)
        {
            Part part = createPart((ContentValues) in.readParcelable(ContentValues.class.getClassLoader()));
            // The parcel does not carry the back reference, so it is restored here.
            part.setStory(this);
            parts.add(part);
        }
    }

    /**
     * Builds a part of this kind of story from the web API; MyStory makes MyParts.
     */
    protected Part createPart(JSONObject json)
    {
        // This runs during the Story constructor, before a subclass's own constructor body, so an
        // override must not rely on fields that the subclass sets there.
        return new Part(json);
    }

    /**
     * Builds a part of this kind of story from a row.
     */
    protected Part createPart(ContentValues values)
    {
        return new Part(values);
    }

    @Override
    public StoryType getType()
    {
        return StoryType.Story;
    }

    /**
     * The row of the story table. The key (_id) is left to the table.
     */
    public ContentValues toContentValues()
    {
        // _id is left out so the same values serve both inserting and updating the row;
        // writeToParcel adds _id itself.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("username", username);
        values.put("userAvatarUrl", userAvatarUrl);
        // Taken from the runtime type, so a MyStory writes true and a Story writes false.
        values.put("my_story", getType() == StoryType.MyStory);
        values.put("status", status);
        values.put("created_date", DateHelper.formatGmt(createDate));
        values.put("modified_date", DateHelper.formatGmt(modifyDate));
        values.put("added_date", DateHelper.formatGmt(addedDate));
        // Written only when known. It is stored as milliseconds while the other dates are stored
        // as GMT text, and toDate reads both forms.
        if (lastSyncDate != null)
        {
            values.put("last_sync_date", lastSyncDate.getTime());
        }
        values.put("last_published_part_date", lastPublishedPartDate);
        values.put("sync_lock", syncLock);
        values.put("completed", completed);
        values.put("deleted", deleted);
        values.put("cover_url", coverUrl);
        values.put("story_text_url", textUrl);
        values.put("last_opened", lastOpened);
        values.put("num_parts", numParts);
        values.put("download_status", downloadStatus);
        values.put("story_length", length);
        values.put("last_metadata_sync_time", lastMetadataSyncTime);
        values.put("my_works_published_order", myWorksPublishedOrder);
        return values;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ContentValues values = toContentValues();
        // toContentValues leaves _id out, so it is added here for the parcel to keep the key.
        values.put("_id", key);
        dest.writeParcelable(values, flags);
        dest.writeString(url);
        dest.writeParcelable(details, flags);
        dest.writeParcelable(socialDetails, flags);
        dest.writeParcelable(promotionDetails, flags);
        dest.writeParcelable(readingProgressDetails, flags);
        dest.writeParcelable(ratingDetails, flags);
        dest.writeParcelable(tagRanking, flags);
        dest.writeInt(partsLoaded ? 1 : 0);
        // The count goes first so the reader knows how many part rows follow.
        dest.writeInt(parts.size());
        for (Part part : parts)
        {
            ContentValues partValues = part.toContentValues();
            // Each part's key is added to its row for the same reason as the story's.
            partValues.put("_id", part.getKey());
            dest.writeParcelable(partValues, flags);
        }
    }

    /**
     * createFromParcel calls the protected parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<Story> CREATOR = new Creator<Story>()
    {
        @Override
        public Story createFromParcel(Parcel in)
        {
            return new Story(in);
        }

        @Override
        public Story[] newArray(int size)
        {
            return new Story[size];
        }
    };

    // The row key (_id), also called the local id or row id.

    public long getKey()
    {
        return key;
    }

    public void setKey(long key)
    {
        this.key = key;
    }

    public long getLocalId()
    {
        return key;
    }

    public void setLocalId(long key)
    {
        this.key = key;
    }

    public long getRowId()
    {
        return key;
    }

    public void setRowId(long key)
    {
        this.key = key;
    }

    // The server's id.

    public String getId()
    {
        return id;
    }

    public String getServerId()
    {
        return id;
    }

    /** Two stories with the same server id are the same story; one without an id is only itself. */
    @Override
    public boolean equals(Object other)
    {
        // Example: two stories with the same id are equal even if their keys differ, while two
        // stories with null ids are equal only when they are the same object. hashCode follows the
        // same rule, so calling setId on a story that sits in a hash-based collection changes its
        // hash.
        return this == other || id != null && other instanceof Story && id.equals(((Story) other).id);
    }

    @Override
    public int hashCode()
    {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    public void setId(String id)
    {
        this.id = id;
        // Pushes the new id into the parts and into the details and social groups so their story
        // ids match. The other detail groups keep whatever id they had.
        for (Part part : parts)
        {
            part.setStoryId(id);
        }
        if (details != null)
        {
            details.setStoryId(id);
        }
        if (socialDetails != null)
        {
            socialDetails.setStoryId(id);
        }
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUsername()
    {
        return username;
    }

    public String getAuthor()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getUserAvatarUrl()
    {
        return userAvatarUrl;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    public void setDeleted(boolean deleted)
    {
        this.deleted = deleted;
    }

    /**
     * A library story is published once it has a published part.
     */
    public boolean isPublished()
    {
        // True on any of three signs: a known publish date, a nonzero part count or a non-empty
        // parts list. Example: a row with num_parts 3 and no date counts as published.
        return lastPublishedPartDate > 0L || numParts > 0 || !parts.isEmpty();
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    public Date getModifyDate()
    {
        return modifyDate;
    }

    public Date getLastModifiedDate()
    {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate)
    {
        this.modifyDate = modifyDate;
    }

    public Date getAddedDate()
    {
        return addedDate;
    }

    public void setAddedDate(Date addedDate)
    {
        this.addedDate = addedDate;
    }

    public void setDateAdded(long addedMillis)
    {
        this.addedDate = new Date(addedMillis);
    }

    public Date getLastSyncDate()
    {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate)
    {
        this.lastSyncDate = lastSyncDate;
    }

    public void setLastSyncDate(long lastSyncMillis)
    {
        this.lastSyncDate = new Date(lastSyncMillis);
    }

    public void setLastSyncTime(long lastSyncMillis)
    {
        setLastSyncDate(lastSyncMillis);
    }

    /**
     * When the latest part was published, in milliseconds; 0 when unknown.
     */
    public long getPublishTime()
    {
        return lastPublishedPartDate;
    }

    public int getSyncLock()
    {
        return syncLock;
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public String getCover()
    {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public String getTextUrl()
    {
        return textUrl;
    }

    public void setTextUrl(String textUrl)
    {
        this.textUrl = textUrl;
    }

    public String getUrl()
    {
        return url;
    }

    @Override
    public String getShareTitle(ShareAction action, ShareMedium medium)
    {
        return title;
    }

    @Override
    public String getShareDescription(ShareAction action, ShareMedium medium)
    {
        return details == null ? null : details.getDescription();
    }

    /** The title followed by the share link. */
    @Override
    public String getShareText(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // This goes through getShareUrl, so it carries the same server call and threading rule.
        return title + " " + getShareUrl(action, medium, campaign);
    }

    @Override
    public List<String> getShareTags(ShareAction action, ShareMedium medium)
    {
        return ShareUtils.getStoryTags(this);
    }

    /** The story's web link with the share's tracking; asks the server when online, so call it off the UI thread. */
    @Override
    public String getShareUrl(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // Passes both the web URL and the deeplink URL for this id to the link builder.
        return ShareUtils.buildShareLink(UrlManager.getStoryUrl(id), UrlManager.getStoryDeeplinkUrl(id), action, medium, campaign);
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
        // Returns null for every medium but Instagram. The file name includes the id, so each
        // story's cover is saved under its own name.
        return supportsImageShare(action, medium) ? ShareUtils.saveShareImage(context, coverUrl, "story_" + id + "_cover.jpg") : null;
    }

    /** Instagram shares an image; the other media share the link. */
    @Override
    public boolean supportsImageShare(ShareAction action, ShareMedium medium)
    {
        return medium.getType() == ShareMedium.Type.INSTAGRAM;
    }

    public long getLastOpened()
    {
        return lastOpened;
    }

    public void setLastOpened(long lastOpened)
    {
        this.lastOpened = lastOpened;
    }

    public int getNumParts()
    {
        return numParts;
    }

    public void setNumParts(int numParts)
    {
        this.numParts = numParts;
    }

    public int getLength()
    {
        return length;
    }

    public int getDownloadStatus()
    {
        return downloadStatus;
    }

    public int getDownloadState()
    {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    public boolean isDownloadComplete()
    {
        // Only DOWNLOAD_COMPLETE counts; pending and incomplete both give false.
        return downloadStatus == DOWNLOAD_COMPLETE;
    }

    public boolean isDownloaded()
    {
        return downloadStatus == DOWNLOAD_COMPLETE;
    }

    public long getLastMetadataSyncTime()
    {
        return lastMetadataSyncTime;
    }

    public void setLastMetadataSyncTime(long lastMetadataSyncTime)
    {
        this.lastMetadataSyncTime = lastMetadataSyncTime;
    }

    public int getMyWorksPublishedOrder()
    {
        return myWorksPublishedOrder;
    }

    public void setMyWorksPublishedOrder(int order)
    {
        this.myWorksPublishedOrder = order;
    }

    /**
     * Marks fields the server sent in degraded form: the read counts and the voted flags.
     */
    public void applyParsingFlags(boolean readCountDegraded, boolean votedDegraded)
    {
        this.readCountDegraded = readCountDegraded;
        this.votedDegraded = votedDegraded;
    }

    public boolean isReadCountDegraded()
    {
        return readCountDegraded;
    }

    public boolean isVotedDegraded()
    {
        return votedDegraded;
    }

    // Parts.

    public List<Part> getParts()
    {
        return parts;
    }

    public void setParts(List<? extends Part> parts)
    {
        // The list is copied, so later changes to the caller's list do not reach the story. Each
        // part gets its back reference here, but its story id is left as it was.
        this.parts = new ArrayList<>(parts);
        this.partsLoaded = true;
        for (Part part : this.parts)
        {
            part.setStory(this);
        }
    }

    /**
     * True once the parts came with the story or were set on it.
     */
    public boolean hasLoadedPartsArray()
    {
        // This needs both the loaded flag and at least one part, so a story loaded with an empty
        // parts array gives false.
        return partsLoaded && !parts.isEmpty();
    }

    public Part getFirstPart()
    {
        return parts.isEmpty() ? null : parts.get(0);
    }

    /**
     * The part the reading progress points at, or the first part when there is none.
     */
    public Part getCurrentPart()
    {
        String currentPartId = readingProgressDetails != null ? readingProgressDetails.getCurrentPartId() : null;
        // When the stored id matches no part in the list, or there is no progress, this falls back
        // to the first part, which is null when the list is empty.
        if (currentPartId != null)
        {
            for (Part part : parts)
            {
                if (currentPartId.equals(part.getId()))
                {
                    return part;
                }
            }
        }
        return getFirstPart();
    }

    /**
     * The id of the part the reading progress points at, or null when there is none.
     */
    public String getCurrentPartId()
    {
        return readingProgressDetails != null ? readingProgressDetails.getCurrentPartId() : null;
    }

    /**
     * True when every part's text is on disk (and there is at least one part).
     */
    public boolean areAllPartsDownloaded()
    {
        if (parts.isEmpty())
        {
            return false;
        }
        for (Part part : parts)
        {
            // This checks each part's file on disk on every call, so it does file I/O once per
            // part.
            if (!part.getTextFile().exists())
            {
                return false;
            }
        }
        return true;
    }

    public boolean hasDownloadedText()
    {
        return areAllPartsDownloaded();
    }

    // Detail groups.

    public StoryDetails getDetails()
    {
        return details;
    }

    public StoryDetails getStoryDetails()
    {
        return details;
    }

    public void setDetails(StoryDetails details)
    {
        this.details = details;
    }

    /**
     * True when the story has a highlight colour.
     */
    public boolean isHighlighted()
    {
        // A null or empty colour counts as not highlighted.
        return details != null && !TextUtils.isEmpty(details.getHighlightColour());
    }

    public StorySocialDetails getSocialDetails()
    {
        return socialDetails;
    }

    public StorySocialDetails getSocialProof()
    {
        return socialDetails;
    }

    /**
     * Never null once asked for: a story read from its row alone counts its parts and nothing else.
     */
    public StorySocialDetails getStats()
    {
        // Built on first use and kept, so later calls return the same object and changes to it
        // last.
        if (socialDetails == null)
        {
            socialDetails = new StorySocialDetails(id);
            // numParts is copied only when the group is created; a later setNumParts does not
            // update it.
            socialDetails.setPartCount(numParts);
        }
        return socialDetails;
    }

    public void setSocialDetails(StorySocialDetails socialDetails)
    {
        this.socialDetails = socialDetails;
    }

    public StoryPromotionDetails getPromotionDetails()
    {
        return promotionDetails;
    }

    public void setPromotionDetails(StoryPromotionDetails promotionDetails)
    {
        this.promotionDetails = promotionDetails;
    }

    /**
     * Never null once asked for: a story without stored progress starts at the beginning.
     */
    public ReadingProgressDetails getReadingProgressDetails()
    {
        if (readingProgressDetails == null)
        {
            // Built on first use and kept, like the social group; it is keyed by the id the story
            // has at that moment.
            readingProgressDetails = new ReadingProgressDetails(id);
        }
        return readingProgressDetails;
    }

    public ReadingProgressDetails getReadingProgress()
    {
        return getReadingProgressDetails();
    }

    public ReadingProgressDetails getReadingPosition()
    {
        return getReadingProgressDetails();
    }

    public void setReadingProgressDetails(ReadingProgressDetails readingProgressDetails)
    {
        this.readingProgressDetails = readingProgressDetails;
    }

    public void setReadingProgress(ReadingProgressDetails readingProgressDetails)
    {
        this.readingProgressDetails = readingProgressDetails;
    }

    public void setReadingPosition(ReadingProgressDetails readingProgressDetails)
    {
        this.readingProgressDetails = readingProgressDetails;
    }

    public RatingDetails getRatingDetails()
    {
        return ratingDetails;
    }

    public RatingDetails getExtraDetails()
    {
        return ratingDetails;
    }

    public void setRatingDetails(RatingDetails ratingDetails)
    {
        this.ratingDetails = ratingDetails;
    }

    public void setExtraDetails(RatingDetails ratingDetails)
    {
        this.ratingDetails = ratingDetails;
    }

    public TagRanking getTagRanking()
    {
        return tagRanking;
    }

    public TagRanking getTagDetails()
    {
        return tagRanking;
    }

    public void setTagRanking(TagRanking tagRanking)
    {
        this.tagRanking = tagRanking;
    }

    // Helpers for reading rows and the web API.

    static ContentValues rowValues(Cursor cursor)
    {
        // Copies the cursor's current row; both the Story and MyStory cursor constructors use it.
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return values;
    }

    /**
     * Reads a date from the web API or a TEXT column; null when absent or unreadable.
     */
    public static Date parseDate(String text)
    {
        // Null or empty text gives null without calling the parser.
        return TextUtils.isEmpty(text) ? null : DateHelper.parseTimestamp(text);
    }

    /**
     * A date column holds either milliseconds or date text.
     */
    static Date toDate(Object value)
    {
        // A Number is read as milliseconds, for example a Long of 1000 gives one second past the
        // epoch. Text made only of digits is read the same way, and any other text goes to
        // parseDate.
        if (value instanceof Number)
        {
            return new Date(((Number) value).longValue());
        }
        if (value != null && TextUtils.isDigitsOnly(value.toString()) && value.toString().length() > 0)
        {
            // Digits too long for a long make parseLong throw NumberFormatException, which this
            // method does not catch.
            return new Date(Long.parseLong(value.toString()));
        }
        return value == null ? null : parseDate(value.toString());
    }

    static int getInt(ContentValues values, String key)
    {
        // The long is cast to int, so a value outside the int range wraps instead of failing.
        return (int) getLong(values, key, 0L);
    }

    static long getLong(ContentValues values, String key, long defaultValue)
    {
        Object value = values.get(key);
        // Accepts a Number, a Boolean (true gives 1, false gives 0) or numeric text. For example,
        // "42" gives 42, while null gives the default.
        if (value instanceof Number)
        {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean)
        {
            return (Boolean) value ? 1L : 0L;
        }
        try
        {
            // Text that parseLong rejects, such as "3.5" or "abc", also gives the default.
            return value == null ? defaultValue : Long.parseLong(value.toString());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
