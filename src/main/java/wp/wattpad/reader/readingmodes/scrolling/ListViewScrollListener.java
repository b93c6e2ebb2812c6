package wp.wattpad.reader.readingmodes.scrolling;

/**
 * Told when the scrolling reader's current list scrolls.
 */
interface ListViewScrollListener {

    void onVerticalScroll();

    /** The list was flung and goes on scrolling by itself. */
    void onFlingScroll();

    /**
     * The list came to rest at its end with no list after it to go on to: true when the listener
     * dealt with going on.
     */
    boolean onEndWithNothingBelow();
}
