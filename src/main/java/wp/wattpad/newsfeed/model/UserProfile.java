package wp.wattpad.newsfeed.model;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

public class UserProfile
{
	private String name;
	private String avatar;
	private int followerCount;
	private int workCount;
	private String backgroundUrl;
	private boolean isActive = true;
	private boolean muted;

	public UserProfile()
	{
	}

	/**
	 * A null object leaves every field at its default: null strings, zero counts, not muted, and
	 * active.
	 */
	public UserProfile(JSONObject json)
	{
		if (json != null)
		{
			name = JsonUtils.getStringOrDefault(json, "name", null);
			avatar = JsonUtils.getStringOrDefault(json, "avatar", null);
			// The JSON keys differ from the field names: "numFollowers" and "numWorks" fill the
			// two counts, and each is 0 when absent.
			followerCount = JsonUtils.getIntOrDefault(json, "numFollowers", 0);
			workCount = JsonUtils.getIntOrDefault(json, "numWorks", 0);
			backgroundUrl = JsonUtils.getStringOrDefault(json, "backgroundUrl", null);
			muted = JsonUtils.getBooleanOrDefault(json, "isMuted", false);
		}
	}

	/**
	 * Returns the user's name when showing a profile.
	 *
	 * @return A String representing the name of the user.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the URL to the user's avatar image for this profile.
	 *
	 * @return A String representing the URL to the user's avatar.
	 */
	public String getAvatar()
	{
		return avatar;
	}

	/** The name, as the message board's rows ask for it. */
	public String getUsername()
	{
		return name;
	}

	/** The avatar's URL, as the message board's rows ask for it. */
	public String getAvatarUrl()
	{
		return avatar;
	}

	/**
	 * Sets the name of the user whose profile this is.
	 *
	 * @param name A String representing the name of the user.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Sets the URL to the user's avatar image.
	 *
	 * @param avatar The URL to the user's avatar image.
	 */
	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	/**
	 * Get the number of followers this user has.
	 *
	 * @return The total number of followers belonging to this user
	 */
	public int getFollowerCount()
	{
		return followerCount;
	}

	/**
	 * Get the number of works this user has.
	 *
	 * @return The total number of works this user has
	 */
	public int getWorkCount()
	{
		return workCount;
	}

	/**
	 * Get the background image url
	 * @return The url for the background
	 */
	public String getBackgroundUrl()
	{
		return backgroundUrl;
	}

	public void setActive(final boolean isActive)
	{
		this.isActive = isActive;
	}

	public boolean isMuted()
	{
		return muted;
	}

	public void setMuted(boolean muted)
	{
		this.muted = muted;
	}

	/**
	 * Writes only the avatar, the name and the muted flag, under the keys the constructor reads. A
	 * profile rebuilt from this object has zero counts and no background URL.
	 */
	@SuppressWarnings("unused")
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();

		try
		{
			// org.json drops a key whose value is null, so a null avatar or name is left out
			// rather than written.
			json.put("avatar", getAvatar());
			json.put("name", getName());
			json.put("isMuted", isMuted());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json;
	}
}
