package wp.wattpad.util.abtesting.common;

/**
 * The language of the users a test is meant for.
 */
public enum Language {
    ALL,
    ENGLISH
}
