/*
 * Holds one story part in three forms and converts between them: the web API's JSON object, a
 * part-table row read as ContentValues or a Cursor, and the ContentValues written back by
 * toContentValues. The JSON and row constructors fill different fields, so a part read from JSON
 * keeps key -1, story key -1 and part number 0, and one read from a row has no create date or
 * deleted flag. The text is not held here but in the file getTextFile names, which MyPart
 * overrides. Several getters and setters are aliases over the same field.
 */
package wp.wattpad.internal.model.parts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.details.PartSocialDetails;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.media.MediaItem;
import wp.wattpad.util.DateHelper;

/**
 * A part of a library story: the row of library_parts_v2 (key is its _id, -1 until stored), its
 * media and its social counts. The text lives in a file of its own ({@link #getTextFile()}).
 */
public class Part extends BasePart
{
    private long key = -1L;
    private String id;
    /**
     * The owning story's row key, -1 when unknown; toContentValues writes it to story_key even
     * while it is -1.
     */
    private long storyKey = -1L;
    private String storyId;
    private String title;
    /**
     * The JSON constructor never sets this, so a part read from JSON has 0 until setPartNumber or
     * setPartIndex is called.
     */
    private int partNumber;
    private int status;
    private boolean draft;
    private Date createDate;
    private Date modifyDate;
    private Date lastSyncDate;
    /**
     * Only read from and written to the row; no setter changes it.
     */
    private int syncLock;
    private boolean voted;
    private String videoId;
    private String photoUrl;
    private int wordCount;
    /**
     * Set only by the row constructor and setNew; parts read from JSON start false.
     */
    private boolean newPart;
    private boolean locked;
    private String dedicationName;
    private String dedicationUrl;
    private String textUrl;
    /**
     * Set only from JSON and not written by toContentValues, so a part read back from the table is
     * never marked deleted.
     */
    private boolean deleted;
    private List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Left null by the row constructor; getSocialDetails creates it on first request.
     */
    private PartSocialDetails socialDetails;
    /**
     * Not stored in the row; set only through setStory.
     */
    private Story story;

    /**
     * Every field keeps its initial value: key and storyKey -1, strings and dates null, numbers 0,
     * flags false.
     */
    public Part()
    {
    }

    /**
     * Reads a part object of the web API. A null object gives an empty part.
     */
    public Part(JSONObject json)
    {
        if (json == null)
        {
            return;
        }
        // optString with a null fallback gives null for a missing key, so absent fields stay null
        // rather than becoming empty strings.
        id = json.optString("id", null);
        title = json.optString("title", null);
        createDate = Story.parseDate(json.optString("createDate", null));
        modifyDate = Story.parseDate(json.optString("modifyDate", null));
        voted = json.optBoolean("voted", false);
        // Empty videoId and photoUrl become null; the row constructor does no such conversion.
        videoId = emptyToNull(json.optString("videoId", null));
        photoUrl = emptyToNull(json.optString("photoUrl", null));
        // The API's "length" becomes wordCount, which the row form keeps in part_length.
        wordCount = json.optInt("length", 0);
        deleted = json.optBoolean("deleted", false);
        draft = json.optBoolean("draft", false);
        locked = json.optBoolean("lockedContent", false);
        // Only the "text" entry inside the text_url object is kept; without that object textUrl
        // stays null.
        JSONObject text = json.optJSONObject("text_url");
        textUrl = text != null ? text.optString("text", null) : null;
        JSONObject dedication = json.optJSONObject("dedication");
        if (dedication != null)
        {
            dedicationName = dedication.optString("name", null);
            dedicationUrl = dedication.optString("url", null);
        }
        // Reads the social counts from the same JSON object, keyed by the id just parsed.
        socialDetails = new PartSocialDetails(id, json);
    }

    /**
     * Reads a row of a part table (my_parts_v2 or library_parts_v2).
     */
    public Part(ContentValues values)
    {
        // getAsLong gives null for a missing or unconvertible column, which maps to -1, the
        // not-stored key.
        Long rowId = values.getAsLong("_id");
        key = rowId != null ? rowId : -1L;
        id = values.getAsString("id");
        Long storedStoryKey = values.getAsLong("story_key");
        storyKey = storedStoryKey != null ? storedStoryKey : -1L;
        storyId = values.getAsString("story_id");
        title = values.getAsString("title");
        // intValue accepts an Integer or a Boolean, so flags that toContentValues wrote as
        // booleans read back as 1 or 0; draft stored as true gives 1, which the == 1 test turns
        // back into true.
        partNumber = intValue(values, "part_number");
        status = intValue(values, "status");
        draft = intValue(values, "draft") == 1;
        // The dates are parsed from the text that DateHelper.formatGmt wrote; the create date and
        // the my_story column are not read back.
        modifyDate = Story.parseDate(values.getAsString("modified_date"));
        lastSyncDate = Story.parseDate(values.getAsString("last_sync_date"));
        syncLock = intValue(values, "sync_lock");
        voted = intValue(values, "voted") == 1;
        videoId = values.getAsString("video_id");
        photoUrl = values.getAsString("photo_url");
        wordCount = intValue(values, "part_length");
        newPart = intValue(values, "new_part") == 1;
        locked = intValue(values, "locked") == 1;
        // The JSON's nested dedication object is kept flat, as two columns.
        dedicationName = values.getAsString("part_dedications");
        dedicationUrl = values.getAsString("part_dedication_url");
        textUrl = values.getAsString("text_url");
    }

    public Part(Cursor cursor)
    {
        // Copies the cursor's current row first, so the cursor must already be positioned on a
        // row.
        this(rowValues(cursor));
    }

    @Override
    public PartType getPartType()
    {
        return PartType.Part;
    }

    /**
     * The row of the part table. The key (_id) is left to the table.
     */
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("story_key", storyKey);
        values.put("story_id", storyId);
        values.put("title", title);
        values.put("part_number", partNumber);
        values.put("status", status);
        // Flags go in as Boolean values, which intValue in the row constructor reads back as 1 or
        // 0.
        values.put("draft", draft);
        // Only the modify and last-sync dates are stored, as GMT text; createDate is not written.
        values.put("modified_date", DateHelper.formatGmt(modifyDate));
        values.put("last_sync_date", DateHelper.formatGmt(lastSyncDate));
        values.put("sync_lock", syncLock);
        values.put("voted", voted);
        values.put("video_id", videoId);
        values.put("photo_url", photoUrl);
        // Comes from getPartType, so a MyPart writes true and a Part false.
        values.put("my_story", getPartType() == PartType.MyPart);
        values.put("part_length", wordCount);
        values.put("new_part", newPart);
        values.put("locked", locked);
        values.put("part_dedications", dedicationName);
        values.put("part_dedication_url", dedicationUrl);
        values.put("text_url", textUrl);
        return values;
    }

    /**
     * Where the part's text is kept: library parts are named by id in the private "Stories"
     * folder, where a story's texts are unpacked and which the app watches for deletions.
     */
    public File getTextFile()
    {
        // A null id gives the file name "null", since String.valueOf prints null that way.
        return new File(AppState.getContext().getDir("Stories", Context.MODE_PRIVATE), String.valueOf(id));
    }

    public boolean deleteTextFile()
    {
        // Returns false when the file was not there or could not be removed, as File.delete does.
        return getTextFile().delete();
    }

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

    public String getId()
    {
        return id;
    }

    public String getPartId()
    {
        return id;
    }

    /**
     * Keeps the social details' part id in step; if they do not exist yet, getSocialDetails later
     * creates them with this id.
     */
    public void setId(String id)
    {
        this.id = id;
        if (socialDetails != null)
        {
            socialDetails.setPartId(id);
        }
    }

    public long getStoryKey()
    {
        return storyKey;
    }

    public void setStoryKey(long storyKey)
    {
        this.storyKey = storyKey;
    }

    public void setStoryLocalId(long storyKey)
    {
        this.storyKey = storyKey;
    }

    public String getStoryId()
    {
        return storyId;
    }

    public void setStoryId(String storyId)
    {
        this.storyId = storyId;
    }

    /**
     * The story this part was read with, when it came as part of one.
     */
    public Story getStory()
    {
        return story;
    }

    public void setStory(Story story)
    {
        this.story = story;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getPartNumber()
    {
        return partNumber;
    }

    public void setPartNumber(int partNumber)
    {
        this.partNumber = partNumber;
    }

    /**
     * Same field as getPartNumber.
     */
    public int getPartIndex()
    {
        return partNumber;
    }

    public void setPartIndex(int partNumber)
    {
        this.partNumber = partNumber;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public boolean isDraft()
    {
        return draft;
    }

    public void setDraft(boolean draft)
    {
        this.draft = draft;
    }

    public boolean isDeleted()
    {
        return deleted;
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

    public Date getModifiedDate()
    {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate)
    {
        this.modifyDate = modifyDate;
    }

    public Date getLastSyncDate()
    {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate)
    {
        this.lastSyncDate = lastSyncDate;
    }

    public int getSyncLock()
    {
        return syncLock;
    }

    public boolean isVoted()
    {
        return voted;
    }

    public void setVoted(boolean voted)
    {
        this.voted = voted;
    }

    public String getVideoId()
    {
        return videoId;
    }

    public String getPhotoUrl()
    {
        return photoUrl;
    }

    public int getWordCount()
    {
        return wordCount;
    }

    public void setWordCount(int wordCount)
    {
        this.wordCount = wordCount;
    }

    public boolean isNew()
    {
        return newPart;
    }

    public void setNew(boolean newPart)
    {
        this.newPart = newPart;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public String getDedicationName()
    {
        return dedicationName;
    }

    public String getDedicationUrl()
    {
        return dedicationUrl;
    }

    public String getTextUrl()
    {
        return textUrl;
    }

    public void setTextUrl(String textUrl)
    {
        this.textUrl = textUrl;
    }

    public List<MediaItem> getMediaItems()
    {
        return mediaItems;
    }

    public void setMediaItems(List<MediaItem> mediaItems)
    {
        // A null list is replaced so getMediaItems never returns null; a non-null list is kept as
        // given, not copied.
        this.mediaItems = mediaItems != null ? mediaItems : new ArrayList<MediaItem>();
    }

    /**
     * Never null once asked for: a part without stored counts has zeros.
     */
    public PartSocialDetails getSocialDetails()
    {
        if (socialDetails == null)
        {
            // The created object is kept, so later calls and setId act on the same one.
            socialDetails = new PartSocialDetails(id);
        }
        return socialDetails;
    }

    /**
     * getSocialProof, getStats and getDetails are further names for getSocialDetails and also
     * create the object on demand.
     */
    public PartSocialDetails getSocialProof()
    {
        return getSocialDetails();
    }

    public PartSocialDetails getStats()
    {
        return getSocialDetails();
    }

    public PartSocialDetails getDetails()
    {
        return getSocialDetails();
    }

    public void setSocialDetails(PartSocialDetails socialDetails)
    {
        this.socialDetails = socialDetails;
    }

    /**
     * Same as setSocialDetails; after null, the next getter call creates a fresh object.
     */
    public void setStats(PartSocialDetails socialDetails)
    {
        this.socialDetails = socialDetails;
    }

    /**
     * Goes through getSocialDetails, so it gives the zero count of a freshly created object when
     * none was stored.
     */
    public int getReadCount()
    {
        return getSocialDetails().getReadCount();
    }

    /**
     * Copies the cursor's current row column by column; MyPart's cursor constructor uses it too.
     */
    static ContentValues rowValues(Cursor cursor)
    {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return values;
    }

    private static int intValue(ContentValues values, String key)
    {
        Object value = values.get(key);
        // Booleans are checked first because getAsInteger gives null for a Boolean; true gives 1
        // and false 0.
        if (value instanceof Boolean)
        {
            return (Boolean) value ? 1 : 0;
        }
        Integer number = values.getAsInteger(key);
        // A missing or unconvertible value counts as 0.
        return number != null ? number : 0;
    }

    private static String emptyToNull(String text)
    {
        // TextUtils.isEmpty treats null and "" alike, so both come out null.
        return TextUtils.isEmpty(text) ? null : text;
    }
}
