package wp.wattpad.reader.readingmodes.common;

/**
 * How the reader lays out a part: turned page by page, or scrolled as one list.
 */
public enum ReadingMode {
    PAGING,
    SCROLLING
}
