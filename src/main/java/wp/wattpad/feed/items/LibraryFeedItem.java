package wp.wattpad.feed.items;

import org.json.JSONObject;

/**
 * An add-to-reading-list event in an activity feed.
 */
public class LibraryFeedItem extends ActivityFeedItem {

    public LibraryFeedItem(JSONObject json) {
        super(json);
    }
}
