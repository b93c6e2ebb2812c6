package wp.wattpad.share.enums;

/**
 * What is shared and from which screen: the content and page values sent with a share link and
 * its tracking event.
 */
public enum ShareAction {
    ShareStoryViaReaderBottomBar("story", "reader"),
    ShareStoryViaCreatePreviewBottomBar("story", "create_preview"),
    ShareStoryViaLibraryOrArchiveLongPress("story", "library"),
    ShareStoryViaDiscoverRowListAction("story", "discover"),
    ShareStoryViaStoriesRecommendedSubpage("story", "recommended"),
    ShareQuoteTextViaReaderActionBar("quote", "reader"),
    ShareMediaViaReaderActionBar("media", "reader"),
    ShareCommentViaLongPress("comment", "comments"),
    ShareProfileViaProfile("user", "profile"),
    ShareReadingListViaReadingList("reading_list", "reading_list");

    private final String content;
    private final String page;

    ShareAction(String content, String page) {
        this.content = content;
        this.page = page;
    }

    public String getContent() {
        return content;
    }

    public String getPage() {
        return page;
    }
}
