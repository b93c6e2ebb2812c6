package wp.wattpad.discover.browse.adapters;

/**
 * A section of the browse screen.
 */
public class BrowseSection {

    /** What a browse section lists: tags, or the hot, rising or new stories. */
    public enum SectionType {
        TAGS,
        WHATS_HOT,
        RISING,
        WHATS_NEW
    }
}
