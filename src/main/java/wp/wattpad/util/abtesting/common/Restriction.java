package wp.wattpad.util.abtesting.common;

/**
 * Which users a test is limited to.
 */
public enum Restriction {
    NONE
}
