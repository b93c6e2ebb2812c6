package wp.wattpad.reader.readingmodes.scrolling;

/**
 * Told when the scrolling reader moved on to the list before or after the one shown.
 */
interface OnCurrentViewChangedListener {

    void onCurrentViewChanged();
}
