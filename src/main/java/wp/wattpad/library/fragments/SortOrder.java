/*
 * Each constant holds a string resource id, and toString turns it into the shown label.
 */
package wp.wattpad.library.fragments;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * The orders a story collection can be sorted in (from StoryCollectionFragment).
 */
public enum SortOrder {
    SortByTitle(R.string.sort_by_title),
    SortByAuthor(R.string.sort_by_author),
    SortByRecentReads(R.string.sort_by_reads),
    SortByRecentlyUpdated(R.string.discover_module_recently_updated),
    SortByRecentlyAdded(R.string.sort_by_recently_added);

    private int titleRes;

    SortOrder(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public String toString() {
        // This needs the application context from AppState to exist, and it looks the string up
        // again on every call.
        return AppState.getContext().getString(titleRes);
    }
}
