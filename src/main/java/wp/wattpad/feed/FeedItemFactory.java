/*
 * Turns one feed JSON object into a typed feed item. createItem picks the class in two stages. For
 * the html return type it chooses only between grouped and single news events, using the
 * "group_url" field. For any other return type it dispatches on the "type" string against the
 * ItemType values. createMessageItem skips dispatch and wraps the object as a message item. Both
 * methods return null for null input, and the response handler drops null results.
 */
package wp.wattpad.feed;

import android.text.TextUtils;

import org.json.JSONObject;

import wp.wattpad.feed.FeedApi.ReturnType;
import wp.wattpad.feed.items.ActivityFeedItem;
import wp.wattpad.feed.items.CommentFeedItem;
import wp.wattpad.feed.items.DedicateFeedItem;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.feed.items.FollowFeedItem;
import wp.wattpad.feed.items.LibraryFeedItem;
import wp.wattpad.feed.items.MessageFeedItem;
import wp.wattpad.feed.items.VoteFeedItem;
import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.newsfeed.model.NewsFeedEvent;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class FeedItemFactory
{
	private static final String TAG;

	static
	{
		TAG = "novel";
	}

	public static FeedItem createItem(JSONObject jsonobject, ReturnType feedfilter)
	{
		if (jsonobject != null)
		{
			String s = JsonUtils.getStringOrDefault(jsonobject, "type", (String)null);
			// The html branch never reads the type string, so an object of type "vote" still
			// becomes a NewsFeedEvent or GroupedEvent here.
			if (feedfilter == ReturnType.html)
			{
				if (!TextUtils.isEmpty(JsonUtils.getStringOrDefault(jsonobject, "group_url", (String)null)))
				{
					// A missing or empty title is only logged; the grouped event is still built
					// from the same JSON.
					if (TextUtils.isEmpty(JsonUtils.getStringOrDefault(jsonobject, "title", (String)null)))
					{
						Logger.info(TAG, LogCategory.OTHER, (new StringBuilder("AN-3250_BadNewsFeedEvent: JSON: ")).append(jsonobject).toString(), true);
					}
					return new GroupedEvent(jsonobject);
				} else
				{
					return new NewsFeedEvent(jsonobject);
				}
			}
			if (FeedItem.ItemType.FOLLOW.getValue().equals(s))
			{
				return new FollowFeedItem(jsonobject);
			}
			if (FeedItem.ItemType.COMMENT.getValue().equals(s) || FeedItem.ItemType.INLINE_COMMENT.getValue().equals(s))
			{
				return new CommentFeedItem(jsonobject);
			}
			if (FeedItem.ItemType.DEDICATE.getValue().equals(s))
			{
				return new DedicateFeedItem(jsonobject);
			}
			if (FeedItem.ItemType.ADD_TO_READING_LIST.getValue().equals(s))
			{
				return new LibraryFeedItem(jsonobject);
			}
			// Any type not matched above, including a missing or null one, falls through to
			// ActivityFeedItem.
			if (FeedItem.ItemType.VOTE.getValue().equals(s) || FeedItem.ItemType.UPLOAD.getValue().equals(s))
			{
				return new VoteFeedItem(jsonobject);
			} else
			{
				return new ActivityFeedItem(jsonobject);
			}
		} else
		{
			return null;
		}
	}

	public static FeedItem createMessageItem(JSONObject jsonobject)
	{
		if (jsonobject != null)
		{
			return new MessageFeedItem(jsonobject);
		} else
		{
			return null;
		}
	}

}
