/*
 * Holds one news feed event parsed from JSON: the title, event URL, body text and the image URL
 * nested under the "body_image" object. With a null JSON object, or with any of those keys absent,
 * the matching fields stay null; the getters only return them and toString prints them.
 */
package wp.wattpad.newsfeed.model;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * Model class to hold the data for feed events.
 */
public class NewsFeedEvent extends wp.wattpad.feed.items.FeedItem
{
	private String title;
	private String bodyText;
	private String bodyImageUrl;
	private String eventUrl;

	public NewsFeedEvent(JSONObject json)
	{
		super(json);
		if (json != null)
		{
			title = JsonUtils.getStringOrDefault(json, "title", null);
			eventUrl = JsonUtils.getStringOrDefault(json, "event_url", null);
			bodyText = JsonUtils.getStringOrDefault(json, "body_text", null);

			// The image URL lives one level down, so bodyImageUrl stays null unless "body_image"
			// is an object holding a "url" entry.
			JSONObject obj = JsonUtils.getJsonObjectOrDefault(json, "body_image", null);
			if (obj != null)
			{
				bodyImageUrl = JsonUtils.getStringOrDefault(obj, "url", null);
			}
		}

	}

	public String getTitle()
	{
		return title;
	}

	public String getBodyImageUrl()
	{
		return bodyImageUrl;
	}

	public String getBodyText()
	{
		return bodyText;
	}

	public String getEventUrl()
	{
		return eventUrl;
	}

	@Override
	public String toString()
	{
		return new StringBuilder("NewsFeedEvent@")
				.append(Integer.toHexString(hashCode())).append("{")
				.append("eventTitle=").append(title).append(",")
				.append("eventUrl=").append(eventUrl).append(",")
				.append("eventBodyImageUrl=").append(bodyImageUrl).append(",")
				.append("eventBodyText=").append(bodyText)
				.append("}")
				.toString();
	}

}
