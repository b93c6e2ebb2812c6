package wp.wattpad.ui.adapter;

/**
 * A list adapter that fills page by page: whether a page is being fetched, and whether there are
 * more to fetch.
 */
public interface PaginatedAdapter {

    boolean isLoading();

    void setLoading(boolean loading);

    boolean canLoadMore();
}
