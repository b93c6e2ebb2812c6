package wp.wattpad.util.db;

/**
 * Maps the date filter of getLibraryStoriesByRecentDate (1-based) to its case: 1 keeps stories
 * active at or after the date, 2 those active before it, 3 applies no filter.
 */
class RecentDateFilterSwitchMap
{
    static final int[] cases = { 1, 2, 3 };
}
