package wp.wattpad.newsfeed.model;

/**
 * The placeholder row of an empty news feed.
 */
public class EmptyNewsFeedEvent extends NewsFeedEvent
{
	public EmptyNewsFeedEvent()
	{
		super(null);
		itemType = ItemType.PLACEHOLDER;
	}
}
