package wp.wattpad.reader.readingmodes.paging.items;

/**
 * A placeholder page at either end of the pager while the page before or after it is laid out.
 */
public class LoadingPageItem extends PageItem {

    /** Whether scrolling onto the placeholder starts laying out its page. */
    private boolean loadOnScroll = true;

    public LoadingPageItem() {
        super(-1, -1, 0, -1, false);
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    public boolean isLoadOnScroll() {
        return loadOnScroll;
    }

    public void setLoadOnScroll(boolean loadOnScroll) {
        this.loadOnScroll = loadOnScroll;
    }
}
