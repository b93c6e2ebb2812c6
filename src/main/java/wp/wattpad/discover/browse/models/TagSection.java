package wp.wattpad.discover.browse.models;

/**
 * The sections of a tag's browse page.
 */
public enum TagSection {
    TAG_RELATED_TAGS,
    TAG_RECOMMENDED_STORIES,
    TAG_HOT_STORIES,
    TAG_RISING_STORIES,
    TAG_NEW_STORIES
}
