package wp.wattpad.reader.readingmodes.scrolling;

/**
 * Told when the scrolling reader's current list scrolls.
 */
interface ListViewScrollListener {

    void onVerticalScroll();

    /** The list was flung and goes on scrolling by itself. */
    void onFlingScroll();
}
