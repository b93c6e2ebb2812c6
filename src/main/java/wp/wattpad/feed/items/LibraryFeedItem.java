package wp.wattpad.feed.items;

import org.json.JSONObject;

import wp.wattpad.readinglist.ReadingList;

/**
 * An add-to-reading-list event in an activity feed; "readingList" is the list the story went to.
 */
public class LibraryFeedItem extends ActivityFeedItem {
    private final ReadingList readingList;

    public LibraryFeedItem(JSONObject json) {
        super(json);
        JSONObject list = json == null ? null : json.optJSONObject("readingList");
        readingList = list == null ? new ReadingList() : new ReadingList(list);
    }

    public ReadingList getReadingList() {
        return readingList;
    }
}
