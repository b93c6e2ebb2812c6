package wp.wattpad.discover.storyinfo;

import java.util.List;

/**
 * What saving a story's list choices changed: its library state before and after, and the reading
 * lists it was added to and removed from.
 */
final class ListChangesResult {
    private final boolean inLibrary;
    private final boolean wasInLibrary;
    private final List<String> addedListIds;
    private final List<String> removedListIds;

    ListChangesResult(boolean inLibrary, boolean wasInLibrary, List<String> addedListIds, List<String> removedListIds) {
        this.inLibrary = inLibrary;
        this.wasInLibrary = wasInLibrary;
        this.addedListIds = addedListIds;
        this.removedListIds = removedListIds;
    }

    boolean isInLibrary() {
        return inLibrary;
    }

    boolean wasInLibrary() {
        return wasInLibrary;
    }

    List<String> getAddedListIds() {
        return addedListIds;
    }

    List<String> getRemovedListIds() {
        return removedListIds;
    }
}
