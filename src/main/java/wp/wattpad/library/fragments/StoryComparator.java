/*
 * Sorts story list items by a SortOrder that can be changed: compare casts both objects to
 * StoryItem and hands them to compareStories, which branches on the order field. Text orders
 * ignore case and put nulls last. Time orders put the larger timestamp first. Set the order with
 * setSortOrder before sorting: while it is null every pair compares equal, so a stable sort leaves
 * the list as it was.
 */
package wp.wattpad.library.fragments;

import java.util.Comparator;
import java.util.Date;

import wp.wattpad.models.PlaceholderItem;
import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;

/**
 * Orders the items of a story collection by the chosen {@link SortOrder} (from
 * StoryCollectionFragment); each story adapter keeps one.
 */
public class StoryComparator implements Comparator {

    /**
     * Read on every comparison, so a change applies from the next sort on.
     */
    private SortOrder sortOrder;

    @Override
    public int compare(Object first, Object second) {
            // Throws ClassCastException if either argument is not a StoryItem.
            return compareStories((StoryItem) first, (StoryItem) second);
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int compareStories(StoryItem first, StoryItem second) {
        // A placeholder ties with any item, so it stays wherever the sort leaves equal items.
        if (first instanceof PlaceholderItem || second instanceof PlaceholderItem) {
            return 0;
        }

        // Author and title ordering place null values after non-null ones.
        if (sortOrder == SortOrder.SortByAuthor) {
            return compareNullable(first.getAuthor(), second.getAuthor());
        } else if (sortOrder == SortOrder.SortByTitle) {
            return compareNullable(first.getTitle(), second.getTitle());
        } else if (sortOrder == SortOrder.SortByRecentReads) {
            // Newest read first: read times 2000 and 1000 give -1, so the first item goes ahead.
            Date firstReadDate = new Date(first.getLastReadTime());
            Date secondReadDate = new Date(second.getLastReadTime());
            if (firstReadDate.before(secondReadDate)) {
                return 1;
            } else if (firstReadDate.after(secondReadDate)) {
                return -1;
            } else {
                return 0;
            }
        } else if (sortOrder == SortOrder.SortByRecentlyUpdated) {
            // items with a non-empty 'points' field come first, the rest is ordered by time

            // check for null/empty 'points' field
            boolean firstEmpty = first.getPoints() == null || first.getPoints().isEmpty();
            // For example, points "5" against null gives -1, so the item with points comes first.
            boolean secondEmpty = second.getPoints() == null || second.getPoints().isEmpty();

            if (!firstEmpty && secondEmpty) {
                return -1;
            } else if (firstEmpty && !secondEmpty) {
                return 1;
            } else {
                // Applies when both items have points or both lack them; the larger added time
                // comes first.
                if (first.getAddedTime() < second.getAddedTime()) {
                    return 1;
                } else if (first.getAddedTime() > second.getAddedTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        } else if (sortOrder == SortOrder.SortByRecentlyAdded) {
            // Orders by publish time, newest first: publish times 300 and 100 give -1.
            Date firstPublishDate = new Date(first.getPublishTime());
            Date secondPublishDate = new Date(second.getPublishTime());
            if (firstPublishDate.before(secondPublishDate)) {
                return 1;
            } else if (firstPublishDate.after(secondPublishDate)) {
                return -1;
            } else {
                return 0;
            }
        }

        // Reached when sortOrder is null; every such pair compares as equal.
        return 0;
    }

    /**
     * Returns a value with the same sign rules as compareTo. A null sorts after any string and two
     * nulls tie. For example, ("apple", "Banana") is negative because case is ignored, and ("a",
     * null) gives -1.
     */
    private static int compareNullable(String a, String b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
