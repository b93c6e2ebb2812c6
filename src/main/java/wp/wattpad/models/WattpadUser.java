/*
 * Models a user parsed from web API JSON, with getters for nearly every field and setters for
 * those the app edits. The Parcelable methods send the toJson string, and CREATOR reparses it with
 * the JSON constructor, so a user crosses a parcel by serialization. The two follow states go
 * through parseState on the way in. The Shareable methods build the share title, text, link and
 * image from the username, description and avatar url.
 */
package wp.wattpad.models;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.UrlManager;

/**
 * A user of the service as the web API describes one ("user" objects, keys as the API names
 * them). {@link #toJson()} writes the same keys back, so a user stored as JSON reads back the
 * same. Follow requests are kept as the lower-case names of their states.
 */
public class WattpadUser implements Parcelable, Shareable
{
    /**
     * The state of the current user's request to follow this (private) user.
     */
    public enum FollowRequestState
    {
        /**
         * DEFAULT is also what a missing, empty or unrecognised "followingRequest" value becomes.
         */
        DEFAULT,
        REQUESTED,
        IGNORED
    }

    /**
     * The state of this user's request to follow the current user.
     */
    public enum FollowApprovalState
    {
        /**
         * DEFAULT is likewise the fallback for a missing, empty or unrecognised "followerRequest"
         * value.
         */
        DEFAULT,
        PENDING,
        IGNORED
    }

    private String username;
    private String name;
    private String description;
    private String avatarUrl;
    private String backgroundUrl;
    private String email;
    private String genderCode;
    private String birthdate;
    private String createDate;
    private String website;
    private String facebook;
    private String facebookId;
    /**
     * Set only through setFacebookName; the JSON constructor never reads it.
     */
    private String facebookName;
    private String twitter;
    private String location;
    private String country;
    /**
     * Returned by both getUserId and getUserKey.
     */
    private String externalId;
    private String highlightColour;
    /**
     * Language id from the "language" key, 0 when the key is absent.
     */
    private int language;
    private boolean verified;
    private boolean verifiedEmail;
    private boolean isPrivate;
    private boolean staff;
    private boolean follower;
    private boolean following;
    private boolean marketingOptIn;
    /**
     * Defaults to true both here and in the JSON constructor, so a user whose JSON lacks the key
     * counts as enabled. The same holds for acceptedLatestTos.
     */
    private boolean notificationsEnabled = true;
    private boolean acceptedLatestTos = true;
    private int numFollowers;
    private int numFollowing;
    private int numStoriesPublished;
    private int numLists;
    private int votesReceived;
    private FollowRequestState followRequestState = FollowRequestState.DEFAULT;
    private FollowApprovalState followApprovalState = FollowApprovalState.DEFAULT;

    /**
     * Leaves every field at its declared default; CREATOR uses it when parcel data cannot be
     * parsed.
     */
    public WattpadUser()
    {
    }

    /**
     * Reads a user object of the web API. A null object gives an empty user.
     */
    public WattpadUser(JSONObject json)
    {
        // Returning here leaves all fields at their declared defaults: strings null, numbers 0,
        // flags false except notificationsEnabled and acceptedLatestTos, and both follow states
        // DEFAULT.
        if (json == null)
        {
            return;
        }
        username = json.optString("username", null);
        name = json.optString("name", null);
        description = json.optString("description", null);
        // The key is "avatar", not "avatarUrl", and toJson writes the same key.
        avatarUrl = json.optString("avatar", null);
        backgroundUrl = json.optString("backgroundUrl", null);
        email = json.optString("email", null);
        genderCode = json.optString("genderCode", null);
        birthdate = json.optString("birthdate", null);
        createDate = json.optString("createDate", null);
        website = json.optString("website", null);
        facebook = json.optString("facebook", null);
        facebookId = json.optString("facebookId", null);
        twitter = json.optString("twitter", null);
        location = json.optString("location", null);
        country = json.optString("country", null);
        externalId = json.optString("externalId", null);
        // Key names mix camelCase and snake_case as the API sends them. Each must match its toJson
        // counterpart exactly, or the value is lost when the user is parcelled.
        highlightColour = json.optString("highlight_colour", null);
        language = json.optInt("language", 0);
        verified = json.optBoolean("verified", false);
        verifiedEmail = json.optBoolean("verified_email", false);
        isPrivate = json.optBoolean("isPrivate", false);
        staff = json.optBoolean("is_staff", false);
        follower = json.optBoolean("follower", false);
        following = json.optBoolean("following", false);
        marketingOptIn = json.optBoolean("marketing_opt_in", false);
        notificationsEnabled = json.optBoolean("notifications_enabled", true);
        acceptedLatestTos = json.optBoolean("has_accepted_latest_tos", true);
        numFollowers = json.optInt("numFollowers", 0);
        numFollowing = json.optInt("numFollowing", 0);
        numStoriesPublished = json.optInt("numStoriesPublished", 0);
        numLists = json.optInt("numLists", 0);
        votesReceived = json.optInt("votesReceived", 0);
        // For example, "requested" becomes REQUESTED, while a missing key, an empty string or an
        // unknown word falls back to DEFAULT.
        followRequestState = parseState(FollowRequestState.class, json.optString("followingRequest", null), FollowRequestState.DEFAULT);
        followApprovalState = parseState(FollowApprovalState.class, json.optString("followerRequest", null), FollowApprovalState.DEFAULT);
    }

    private static <E extends Enum<E>> E parseState(Class<E> type, String value, E defaultState)
    {
        // Null and empty strings skip valueOf, which would reject an empty name anyway, and return
        // the default.
        if (TextUtils.isEmpty(value))
        {
            return defaultState;
        }
        try
        {
            return Enum.valueOf(type, value.toUpperCase(Locale.US));
        }
        catch (IllegalArgumentException e)
        {
            // Unknown names fall back to the default instead of throwing, so one unexpected server
            // value cannot stop the rest of the user from parsing.
            return defaultState;
        }
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            // put drops keys whose value is null, and the constructor's optString with a null
            // fallback reads a missing key back as null, so unset strings round-trip.
            json.put("username", username);
            json.put("name", name);
            json.put("description", description);
            json.put("avatar", avatarUrl);
            json.put("backgroundUrl", backgroundUrl);
            json.put("email", email);
            json.put("genderCode", genderCode);
            json.put("birthdate", birthdate);
            json.put("createDate", createDate);
            json.put("website", website);
            json.put("facebook", facebook);
            json.put("facebookId", facebookId);
            json.put("twitter", twitter);
            json.put("location", location);
            json.put("country", country);
            json.put("externalId", externalId);
            json.put("highlight_colour", highlightColour);
            json.put("language", language);
            json.put("verified", verified);
            json.put("verified_email", verifiedEmail);
            json.put("isPrivate", isPrivate);
            json.put("is_staff", staff);
            json.put("follower", follower);
            json.put("following", following);
            json.put("marketing_opt_in", marketingOptIn);
            json.put("notifications_enabled", notificationsEnabled);
            json.put("has_accepted_latest_tos", acceptedLatestTos);
            json.put("numFollowers", numFollowers);
            json.put("numFollowing", numFollowing);
            json.put("numStoriesPublished", numStoriesPublished);
            json.put("numLists", numLists);
            json.put("votesReceived", votesReceived);
            // Written lower-case so that parseState, which upper-cases with the same locale, reads
            // it back to the same constant.
            json.put("followingRequest", followRequestState.name().toLowerCase(Locale.US));
            json.put("followerRequest", followApprovalState.name().toLowerCase(Locale.US));
        }
        catch (JSONException e)
        {
            // put only fails for non-finite numbers, which none of these fields can hold
        }
        return json;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Sends the whole user as one JSON string, so any field toJson leaves out, such as
        // facebookName, comes back null on the other side.
        dest.writeString(toJson().toString());
    }

    public static final Creator<WattpadUser> CREATOR = new Creator<WattpadUser>()
    {
        @Override
        public WattpadUser createFromParcel(Parcel in)
        {
            try
            {
                return new WattpadUser(new JSONObject(in.readString()));
            }
            catch (JSONException e)
            {
                // Malformed JSON gives an empty user instead of an exception, so isLoggedIn is
                // false on the result.
                return new WattpadUser();
            }
        }

        @Override
        public WattpadUser[] newArray(int size)
        {
            return new WattpadUser[size];
        }
    };

    /**
     * A user with a username is one that signed in or was read from the server.
     */
    public boolean isLoggedIn()
    {
        // TextUtils.isEmpty treats null and an empty string alike, so a user built from empty or
        // missing JSON is not logged in.
        return !TextUtils.isEmpty(username);
    }

    /**
     * True once the profile was read from the server, which is when the join date is known.
     */
    public boolean isProfileReady()
    {
        // A user with only a username set, for example after setUsername on an empty user, is
        // logged in but not ready until a createDate arrives.
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(createDate);
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    /**
     * The id the server exposes for the user.
     */
    public String getUserId()
    {
        return externalId;
    }

    public String getUserKey()
    {
        return externalId;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getRealName()
    {
        return name;
    }

    /**
     * getDisplayName, getRealName and getFullName all return the same field, which setDisplayName
     * writes.
     */
    public String getFullName()
    {
        return name;
    }

    public void setDisplayName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Writes the field that getDescription returns and that toJson stores under "description".
     */
    public void setBio(String description)
    {
        this.description = description;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public String getBackgroundUrl()
    {
        return backgroundUrl;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * The user's gender, or null when the code is unknown or unset.
     */
    public Gender getGender()
    {
        // Returns the first Gender whose code equals the stored one.
        for (Gender gender : Gender.values())
        {
            if (gender.getCode().equals(genderCode))
            {
                return gender;
            }
        }
        return null;
    }

    public void setGender(String genderCode)
    {
        this.genderCode = genderCode;
    }

    public String getBirthdate()
    {
        return birthdate;
    }

    public void setBirthday(String birthdate)
    {
        this.birthdate = birthdate;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    /**
     * Same value as getCreateDate.
     */
    public String getJoinDate()
    {
        return createDate;
    }

    public String getWebsite()
    {
        return website;
    }

    public String getFacebook()
    {
        return facebook;
    }

    public String getFacebookId()
    {
        return facebookId;
    }

    /** The user's name on Facebook, as the signed-in user's friend list shows it; not stored. */
    public String getFacebookName()
    {
        return facebookName;
    }

    public void setFacebookName(String facebookName)
    {
        this.facebookName = facebookName;
    }

    public String getTwitterHandle()
    {
        return twitter;
    }

    public boolean hasSocialMedia()
    {
        // True if either handle is non-empty; website does not count.
        return !TextUtils.isEmpty(facebook) || !TextUtils.isEmpty(twitter);
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getHighlightColour()
    {
        return highlightColour;
    }

    public int getLanguage()
    {
        return language;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public boolean isEmailConfirmed()
    {
        return verifiedEmail;
    }

    public boolean isPrivate()
    {
        return isPrivate;
    }

    public boolean isDeveloper()
    {
        return staff;
    }

    public boolean isFollower()
    {
        return follower;
    }

    public boolean isFollowing()
    {
        return following;
    }

    public void setFollowing(boolean following)
    {
        this.following = following;
    }

    public boolean getMarketingOptIn()
    {
        return marketingOptIn;
    }

    public void setMarketingOptIn(boolean marketingOptIn)
    {
        this.marketingOptIn = marketingOptIn;
    }

    public boolean areNotificationsEnabled()
    {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled)
    {
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * False only when the server said the user has not accepted the latest terms of service.
     */
    public boolean hasAcceptedLatestTos()
    {
        return acceptedLatestTos;
    }

    public void setAcceptedLatestTos(boolean acceptedLatestTos)
    {
        this.acceptedLatestTos = acceptedLatestTos;
    }

    public int getNumFollowers()
    {
        return numFollowers;
    }

    public void setNumFollowers(int numFollowers)
    {
        this.numFollowers = numFollowers;
    }

    /**
     * Same value as getNumFollowers.
     */
    public int getFollowerCount()
    {
        return numFollowers;
    }

    public int getNumFollowing()
    {
        return numFollowing;
    }

    public int getNumStoriesPublished()
    {
        return numStoriesPublished;
    }

    public void setStoryCount(int numStoriesPublished)
    {
        this.numStoriesPublished = numStoriesPublished;
    }

    public int getNumLists()
    {
        return numLists;
    }

    public void setNumLists(int numLists)
    {
        this.numLists = numLists;
    }

    public int getVotesReceived()
    {
        return votesReceived;
    }

    public FollowRequestState getFollowRequestState()
    {
        return followRequestState;
    }

    public void setFollowRequestState(FollowRequestState followRequestState)
    {
        this.followRequestState = followRequestState;
    }

    public FollowApprovalState getFollowApprovalState()
    {
        return followApprovalState;
    }

    public void setFollowApprovalState(FollowApprovalState followApprovalState)
    {
        this.followApprovalState = followApprovalState;
    }

    @Override
    public String getShareTitle(ShareAction action, ShareMedium medium)
    {
        return username;
    }

    @Override
    public String getShareDescription(ShareAction action, ShareMedium medium)
    {
        return description;
    }

    /** The username followed by the share link. */
    @Override
    public String getShareText(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // With username "ann", this gives "ann " followed by the link from getShareUrl, so it does
        // all the work that getShareUrl does.
        return username + " " + getShareUrl(action, medium, campaign);
    }

    @Override
    public List<String> getShareTags(ShareAction action, ShareMedium medium)
    {
        // Returns a new empty list on each call.
        return new ArrayList<>();
    }

    /** The profile's web link with the share's tracking; asks the server when online, so call it off the UI thread. */
    @Override
    public String getShareUrl(ShareAction action, ShareMedium medium, ShareCampaign campaign)
    {
        // Passes both the web profile url and the deep-link url for the username to ShareUtils,
        // which combines them with the action, medium and campaign.
        return ShareUtils.buildShareLink(UrlManager.getUserProfileUrl(username), UrlManager.getUserDeeplinkUrl(username), action, medium, campaign);
    }

    @Override
    public String getShareImageUrl(ShareAction action, ShareMedium medium)
    {
        return avatarUrl;
    }

    /** The avatar, saved as a local image, for a medium that shares an image. */
    @Override
    public Uri getShareImageUri(Context context, ShareAction action, ShareMedium medium)
    {
        // For username "ann", the saved file is "user_ann_avatar.jpg". A medium without image
        // sharing gets null, and nothing is saved.
        return supportsImageShare(action, medium) ? ShareUtils.saveShareImage(context, avatarUrl, "user_" + username + "_avatar.jpg") : null;
    }

    /** Instagram shares an image; the other media share the link. */
    @Override
    public boolean supportsImageShare(ShareAction action, ShareMedium medium)
    {
        // Only the medium's type decides the result; the action is not consulted.
        return medium.getType() == ShareMedium.Type.INSTAGRAM;
    }
}
