/*
 * Feed entry for a message-board post. It is built on the activity item, then refilled from a
 * Message parsed out of the same JSON. The id comes from the message and the item type is forced
 * to MESSAGE. The user is replaced by a profile holding only the sender's name and avatar. text
 * and storyId start null and are set only through their setters.
 */
package wp.wattpad.feed.items;

import org.json.JSONObject;

import wp.wattpad.models.Message;
import wp.wattpad.newsfeed.model.UserProfile;
import wp.wattpad.util.JsonUtils;

public class MessageFeedItem extends ActivityFeedItem
{

	private Message message;
	private String text;
	/** The story a link in the message's body points to, once known. */
	private String storyId;

	public MessageFeedItem(JSONObject jsonobject)
	{
		super(jsonobject);
		message = new Message(jsonobject);
		id = message.getId();
		itemType = ItemType.MESSAGE;
		createDate = JsonUtils.getStringOrDefault(jsonobject, "createDate", (String)null);
		user = new UserProfile();
		// With no sender, user is an empty profile rather than null.
		if (message.getSender() != null)
		{
			user.setName(message.getSender().getUsername());
			user.setAvatar(message.getSender().getAvatarUrl());
		}
	}

	public Message getMessage()
	{
		return message;
	}

	public String getText()
	{
		return text;
	}

	public void setId(String itemId)
	{
		id = itemId;
	}

	public void setMessage(Message newMessage)
	{
		message = newMessage;
	}

	public String getStoryId()
	{
		return storyId;
	}

	public void setStoryId(String linkedStoryId)
	{
		storyId = linkedStoryId;
	}

	public void setText(String messageText)
	{
		text = messageText;
	}
}
