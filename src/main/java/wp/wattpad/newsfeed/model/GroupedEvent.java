/*
 * Holds a news feed group: besides the fields parsed by NewsFeedEvent, it reads the group URL and
 * the list of child URLs from the same JSON, dropping repeated URLs. The child events themselves
 * are not parsed here; the list starts empty and is filled by callers through the live list that
 * getChildEvents returns. Expansion state, sort order, the children's download URL, the feed item
 * and the row showing the group are held for other code to set and read.
 */
package wp.wattpad.newsfeed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * Model class to hold data for grouped news feed events.
 */
public class GroupedEvent extends NewsFeedEvent implements wp.wattpad.links.data.DownloadUrlData
{
	/**
	 * Never filled by this class; getChildEvents returns this same list, so callers add to it
	 * directly and getEventIds reads from it.
	 */
	private List<NewsFeedEvent> childEvents = new ArrayList<>();
	private List<String> childUrls = new ArrayList<>();
	/**
	 * volatile so a change made by setExpanded on one thread is seen by isExpanded on another.
	 */
	private volatile boolean isExpanded;
	private int sortOrder;
	private String groupUrl;
	private String groupChildrenDownloadUrl;
	private wp.wattpad.feed.items.FeedItem event;
	/** The row that last showed this group, where its loading state is drawn. */
	private wp.wattpad.newsfeed.NewsFeedAdapter.ViewHolder viewHolder;

	public GroupedEvent(JSONObject json)
	{
		super(json);
		if (json != null)
		{
			groupUrl = JsonUtils.getStringOrDefault(json, "group_url", null);
			// With the null default, a missing "children" entry leaves childUrls empty rather than
			// null.
			String[] urls = JsonUtils.getStringArrayOrDefault(json, "children", null);
			if (urls != null)
			{
				for (String curUrl : urls)
				{
					// Keeps the first occurrence and its position: ["a", "b", "a"] becomes ["a",
					// "b"].
					if (!childUrls.contains(curUrl))
					{
						childUrls.add(curUrl);
					}
				}
			}
		}
	}

	public List<NewsFeedEvent> getChildEvents()
	{
		return childEvents;
	}

	/** The ids of the group's events, in the group's order. */
	public List<String> getEventIds()
	{
		// A new list on each call, in childEvents order, so changing it does not touch the group;
		// it is empty until children have been added.
		List<String> ids = new java.util.ArrayList<>();
		for (NewsFeedEvent child : getChildEvents())
		{
			ids.add(child.getId());
		}
		return ids;
	}

	public List<String> getChildUrls()
	{
		// Returns the live list, so callers' changes alter the group's URLs.
		return childUrls;
	}

	public boolean isExpanded()
	{
		return isExpanded;
	}

	public void setExpanded(boolean expanded)
	{
		isExpanded = expanded;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public String getGroupUrl()
	{
		return groupUrl;
	}

	public String getGroupChildrenDownloadUrl()
	{
		return groupChildrenDownloadUrl;
	}

	public void setGroupChildrenDownloadUrl(String downloadUrl)
	{
		this.groupChildrenDownloadUrl = downloadUrl;
	}

	public wp.wattpad.feed.items.FeedItem getEvent()
	{
		return event;
	}

	public void setEvent(wp.wattpad.feed.items.FeedItem event)
	{
		this.event = event;
	}

	public wp.wattpad.newsfeed.NewsFeedAdapter.ViewHolder getViewHolder()
	{
		return viewHolder;
	}

	public void setViewHolder(wp.wattpad.newsfeed.NewsFeedAdapter.ViewHolder viewHolder)
	{
		this.viewHolder = viewHolder;
	}

	@Override
	public String toString()
	{
		// The parent's fields are private, so they are read through its getters.
		return new StringBuilder("GroupedNewsFeedEvent@")
				.append(Integer.toHexString(hashCode())).append("{")
				.append("eventTitle=").append(getTitle()).append(",")
				.append("eventUrl=").append(getEventUrl()).append(",")
				.append("eventBodyImageUrl=").append(getBodyImageUrl()).append(",")
				.append("eventBodyText=").append(getBodyText()).append(",")
				.append("groupUrl=").append(groupUrl).append(",")
				.append("groupChildrenDownloadUrl=").append(groupChildrenDownloadUrl)
				.append("}")
				.toString();
	}
}
