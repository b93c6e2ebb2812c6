package wp.wattpad.discover.search.model;

/**
 * The place of one display ad among search results.
 */
public class SearchAdItem {
}
