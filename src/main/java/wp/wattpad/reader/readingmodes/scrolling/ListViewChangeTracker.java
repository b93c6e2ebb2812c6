package wp.wattpad.reader.readingmodes.scrolling;

/**
 * Hands the part of a list's first row, and whether the list shows any rows, to its listener.
 */
class ListViewChangeTracker<T extends OnViewWithPart> {

    private final T listener;

    ListViewChangeTracker(T listener) {
        this.listener = listener;
    }

    void onViewChanged(ReaderListView view) {
        ScrollingAdapter adapter = view.getAdapter();
        int partIndex = adapter != null && adapter.getCount() > 0 ? adapter.getItem(0).getPartIndex() : -1;
        listener.onCorrectViewFound(partIndex, view, view.getChildCount() > 0);
    }
}
