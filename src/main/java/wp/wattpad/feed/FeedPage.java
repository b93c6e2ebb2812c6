package wp.wattpad.feed;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.feed.items.FeedItem;

/**
 * One page of a feed: its items, whether more follow and the URL of the next page.
 */
public class FeedPage {
    private final FeedApi.FeedType type;
    private final List<FeedItem> items = new ArrayList<>();
    private boolean hasMore;
    private String nextUrl;

    public FeedPage(FeedApi.FeedType type) {
        this.type = type;
    }

    public FeedApi.FeedType getType() {
        return type;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
