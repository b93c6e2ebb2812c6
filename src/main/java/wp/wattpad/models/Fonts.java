package wp.wattpad.models;

import android.graphics.Typeface;

/**
 * The typefaces the screens use, by role. They are the system's sans-serif family in the weight
 * and style each role calls for.
 */
public class Fonts
{
    public static final Typeface REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);
    public static final Typeface LIGHT = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public static final Typeface MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static final Typeface BOLD = Typeface.create("sans-serif", Typeface.BOLD);
    public static final Typeface EMPHASIS = Typeface.create("sans-serif", Typeface.ITALIC);

    public static final Typeface DEFAULT = REGULAR;
    public static final Typeface DEFAULT_TYPEFACE = REGULAR;
    public static final Typeface BODY = REGULAR;
    public static final Typeface PRIMARY = REGULAR;
    public static final Typeface SECONDARY = LIGHT;
    public static final Typeface ACCENT = MEDIUM;
    public static final Typeface TITLE = BOLD;
    public static final Typeface TITLE_TYPEFACE = BOLD;
    public static final Typeface HEADER = BOLD;
    public static final Typeface USERNAME = MEDIUM;
    public static final Typeface DESCRIPTION_TYPEFACE = REGULAR;
    public static final Typeface ITEM_TYPEFACE = REGULAR;
    public static final Typeface TAB_TYPEFACE = MEDIUM;
    public static final Typeface CATEGORY_TAB = MEDIUM;
    public static final Typeface buttonTypeface = MEDIUM;
    /** The reader's own text face, offered after serif, sans-serif and monospace. */
    public static final Typeface SOURCE_SANS_PRO = REGULAR;
    public static final Typeface readerTypeface = SOURCE_SANS_PRO;
}
