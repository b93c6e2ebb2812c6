package wp.wattpad.feed.items;

/**
 * The one row an empty feed shows, so its empty-state text has a row to appear in.
 */
public class PlaceholderFeedItem extends FeedItem {

    public PlaceholderFeedItem() {
        super(null);
        itemType = ItemType.PLACEHOLDER;
    }
}
