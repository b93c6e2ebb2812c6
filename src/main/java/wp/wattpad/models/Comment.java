/*
 * Holds one part comment and carries it between JSON, a Parcel and share text. toJson writes the
 * keys the JSON constructor reads, plus the send state in lower case and a comment_type tag.
 * writeToParcel sends that JSON as one string, and CREATOR parses it back, choosing InlineComment
 * for the inline tag. Equality rests on the server id, so a comment without one equals only
 * itself. Many accessors are aliases over the same few fields.
 */
package wp.wattpad.models;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.UrlManager;

/**
 * A comment on a part, or a reply to one (type NESTED, with a parent id). It is read from a
 * comment object of the web API (keys id, partId, parentId, body, author {name, avatar},
 * createDate, replyCount); {@link #toJson()} writes the same keys plus the local send state, so a
 * comment kept offline reads back the same.
 */
public class Comment implements Parcelable, Shareable
{
    public enum Type
    {
        SINGLE_COMMENT,
        NESTED
    }

    /**
     * Where a comment written on this device is on its way to the server.
     */
    public enum SendState
    {
        SENT,
        SEND_PENDING,
        SEND_FAILED,
        DELETE_PENDING
    }

    /**
     * Matches an http or https link ending in .jpg, .jpeg, .png or .gif in any case, with an
     * optional query; \S+ stops at whitespace, so a link ending in .PNG?w=2 and followed by a
     * space matches up to the 2.
     */
    private static final Pattern IMAGE_URL = Pattern.compile("https?://\\S+\\.(?:jpe?g|png|gif)(?:\\?\\S*)?", Pattern.CASE_INSENSITIVE);

    private String commentId;
    private String partId;
    private String parentId;
    private String text;
    private String username;
    private String userId;
    private String avatarUrl;
    private String createDate;
    private int replyCount;
    private int depth;
    private boolean expanded;
    private boolean flagged;
    /**
     * A new comment counts as top-level and already sent until told otherwise.
     */
    private Type type = Type.SINGLE_COMMENT;
    private SendState sendState = SendState.SENT;

    /**
     * Only the part is known; the id, text and author stay null.
     */
    public Comment(String partId)
    {
        this.partId = partId;
    }

    public Comment(String partId, String commentId, String username, String text, String createDate, String avatarUrl)
    {
        this.partId = partId;
        this.commentId = commentId;
        this.username = username;
        this.text = text;
        this.createDate = createDate;
        this.avatarUrl = avatarUrl;
    }

    public Comment(JSONObject json)
    {
        // A null fallback leaves absent keys null rather than empty.
        commentId = json.optString("id", null);
        partId = json.optString("partId", null);
        parentId = json.optString("parentId", null);
        text = json.optString("body", null);
        // Without an author object, username and avatar stay null.
        JSONObject author = json.optJSONObject("author");
        if (author != null)
        {
            username = author.optString("name", null);
            avatarUrl = author.optString("avatar", null);
        }
        userId = json.optString("userId", null);
        createDate = json.optString("createDate", null);
        replyCount = json.optInt("replyCount", 0);
        flagged = json.optBoolean("flagged", false);
        // Type is derived rather than read: a non-empty parentId makes it NESTED, so a reply keeps
        // its type through toJson and back by parentId alone.
        type = TextUtils.isEmpty(parentId) ? Type.SINGLE_COMMENT : Type.NESTED;
        String state = json.optString("sendState", null);
        if (state != null)
        {
            try
            {
                sendState = SendState.valueOf(state.toUpperCase(Locale.US));
            }
            catch (IllegalArgumentException e)
            {
                sendState = SendState.SENT;
            }
        }
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            // Android's org.json removes a key put with a null value, so null fields are left out
            // and read back as null.
            json.put("id", commentId);
            json.put("partId", partId);
            json.put("parentId", parentId);
            json.put("body", text);
            JSONObject author = new JSONObject();
            author.put("name", username);
            author.put("avatar", avatarUrl);
            json.put("author", author);
            json.put("userId", userId);
            json.put("createDate", createDate);
            json.put("replyCount", replyCount);
            json.put("flagged", flagged);
            json.put("sendState", sendState.name().toLowerCase(Locale.US));
            // The tag comes from getCommentTypeName, so a subclass sets its own.
            json.put("comment_type", getCommentTypeName());
        }
        catch (JSONException e)
        {
            // only non-finite numbers make put fail
        }
        return json;
    }

    /**
     * How toJson tags the kind of comment, so an offline copy restores the right class.
     */
    protected String getCommentTypeName()
    {
        // CREATOR maps only comment_type_inline to InlineComment; this tag and any other give a
        // plain Comment.
        return "comment_type_part";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // depth and expanded are not in the JSON, so after a Parcel they are 0 and false.
        dest.writeString(toJson().toString());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>()
    {
        @Override
        public Comment createFromParcel(Parcel in)
        {
            try
            {
                JSONObject json = new JSONObject(in.readString());
                // optString returns an empty string for a missing tag, which also gives a plain
                // Comment.
                return "comment_type_inline".equals(json.optString("comment_type")) ? new InlineComment(json) : new Comment(json);
            }
            catch (JSONException e)
            {
                // Unreadable JSON gives an empty comment instead of an exception; the cast selects
                // the String constructor, since a bare null would match both it and the JSONObject
                // one.
                return new Comment((String) null);
            }
        }

        @Override
        public Comment[] newArray(int size)
        {
            return new Comment[size];
        }
    };

    public String getCommentId()
    {
        return commentId;
    }

    /**
     * Same field as getCommentId. The other aliases (getParentCommentId, getBody, getAuthor,
     * getAvatar, getTimestamp, getStatus and the like) share fields too, so a setter changes what
     * every alias returns.
     */
    public String getId()
    {
        return commentId;
    }

    public void setCommentId(String commentId)
    {
        this.commentId = commentId;
    }

    public void setId(String commentId)
    {
        this.commentId = commentId;
    }

    public String getPartId()
    {
        return partId;
    }

    public String getParentId()
    {
        return parentId;
    }

    public String getParentCommentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public String getText()
    {
        return text;
    }

    public String getBody()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * The first image link in the text, if any.
     */
    public String getImageUrl()
    {
        // No text, no image link.
        if (text == null)
        {
            return null;
        }
        Matcher matcher = IMAGE_URL.matcher(text);
        // find rather than matches: the link may sit anywhere, and only the first one is returned.
        return matcher.find() ? matcher.group() : null;
    }

    public String getUsername()
    {
        return username;
    }

    public String getAuthorName()
    {
        return username;
    }

    public String getAuthor()
    {
        return username;
    }

    public void setUserName(String username)
    {
        this.username = username;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public String getAvatar()
    {
        return avatarUrl;
    }

    public void setAvatar(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public String getCreatedDate()
    {
        return createDate;
    }

    public String getTimestamp()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public void setCreatedDate(String createDate)
    {
        this.createDate = createDate;
    }

    public int getReplyCount()
    {
        return replyCount;
    }

    public void setReplyCount(int replyCount)
    {
        this.replyCount = replyCount;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public boolean isFlagged()
    {
        return flagged;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public void setCommentType(Type type)
    {
        this.type = type;
    }

    public SendState getSendState()
    {
        return sendState;
    }

    public SendState getStatus()
    {
        return sendState;
    }

    public void setSendState(SendState sendState)
    {
        this.sendState = sendState;
    }
    /** Two comments with the same server id are the same comment; one not sent yet is only itself. */
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        // Without an id only identity counts; instanceof lets a subclass with the same id equal a
        // plain Comment.
        return commentId != null && other instanceof Comment && commentId.equals(((Comment) other).commentId);
    }

    @Override
    public int hashCode()
    {
        // Agrees with equals: equal ids hash alike, and an id-less comment hashes by identity.
        // Setting the id changes the hash, so set it before the comment goes into a hash-based set
        // or map.
        return commentId != null ? commentId.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String getShareTitle(ShareAction action, ShareMedium medium)
    {
        return username;
    }

    @Override
    public String getShareDescription(ShareAction action, ShareMedium medium)
    {
        return null;
    }

    /** The comment in quotes, its author, and the link to the part it is on. */
    @Override
    public String getShareText(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // For text Nice by user reader this gives "Nice" - reader and then the link; a null text
        // or username shows as null.
        return "\"" + text + "\" - " + username + " " + getShareUrl(action, medium, campaign);
    }

    @Override
    public List<String> getShareTags(ShareAction action, ShareMedium medium)
    {
        return Collections.emptyList();
    }

    @Override
    public String getShareUrl(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // The link leads to the part, not to the comment; the part url is passed as both of
        // buildShareLink's first two arguments.
        String partUrl = UrlManager.getPartUrl(partId);
        return ShareUtils.buildShareLink(partUrl, partUrl, action, medium, campaign);
    }

    @Override
    public String getShareImageUrl(ShareAction action, ShareMedium medium)
    {
        return null;
    }

    /** A comment is shared as text; it attaches no image. */
    @Override
    public Uri getShareImageUri(Context context, ShareAction action, ShareMedium medium)
    {
        return null;
    }

    @Override
    public boolean supportsImageShare(ShareAction action, ShareMedium medium)
    {
        // Consistent with the null image url and uri above.
        return false;
    }
}
