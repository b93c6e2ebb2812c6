/*
 * Base feed entry that keeps its source JSON and reads the common fields from it: id, type,
 * createDate and user. The raw type string and its ItemType are kept side by side. Subclasses may
 * overwrite the protected fields after this constructor runs. Identity for equals and hashCode is
 * the id alone.
 */
package wp.wattpad.feed.items;

import org.json.JSONObject;

import wp.wattpad.newsfeed.model.UserProfile;
import wp.wattpad.util.HashUtils;
import wp.wattpad.util.JsonUtils;

public class FeedItem
{
	public static enum ItemType
	{
		MESSAGE("message"),
		UPLOAD("upload"),
		FOLLOW("follow"),
		VOTE("vote"),
		COMMENT("comment"),
		INLINE_COMMENT("inline_comment"),
		DEDICATE("dedicate"),
		ADD_TO_READING_LIST("library"),
		PLACEHOLDER("placeholder"),
		OTHER("other");

		private final String value;

		public String getValue()
		{
			return value;
		}

		/**
		 * Matches the wire value exactly and case-sensitively. A null or unknown string gives
		 * OTHER rather than null, so itemType is set whenever a non-null JSON object was given.
		 */
		public static ItemType fromValue(String typeValue)
		{
			if (typeValue != null)
			{
				ItemType itemTypes[] = values();
				int length = itemTypes.length;
				for (int i = 0; i < length; i++)
				{
					ItemType itemtype = itemTypes[i];
					if (typeValue.equals(itemtype.value))
					{
						return itemtype;
					}
				}

			}
			return OTHER;
		}

		private ItemType(String typeValue)
		{
			value = typeValue;
		}
	}


	protected String id;
	protected String createDate;
	protected ItemType itemType;
	protected String type;
	protected UserProfile user;
	private JSONObject json;

	public FeedItem(JSONObject jsonobject)
	{
		json = jsonobject;
		// With null JSON every field stays null, itemType included.
		if (jsonobject != null)
		{
			id = JsonUtils.getStringOrDefault(jsonobject, "id", (String)null);
			type = JsonUtils.getStringOrDefault(jsonobject, "type", (String)null);
			itemType = ItemType.fromValue(type);
			createDate = JsonUtils.getStringOrDefault(jsonobject, "createDate", (String)null);
			JSONObject userJson = JsonUtils.getJsonObjectOrDefault(jsonobject, "user", (JSONObject)null);
			if (userJson != null)
			{
				user = new UserProfile(userJson);
			}
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof FeedItem))
		{
			return false;
		}
		FeedItem other = (FeedItem)obj;
		// Items of different subclasses with the same id are equal; an item with a null id equals
		// only itself.
		return id != null && id.equals(other.getId());
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public String getId()
	{
		return id;
	}

	public ItemType getItemType()
	{
		return itemType;
	}

	public JSONObject getJson()
	{
		return json;
	}

	public String getType()
	{
		return type;
	}

	public UserProfile getUser()
	{
		return user;
	}

	@Override
	public int hashCode()
	{
		// Depends only on id, which keeps it consistent with equals.
		return HashUtils.hashObject(23, id);
	}
}
