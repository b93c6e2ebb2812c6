package wp.wattpad.util.theme;

import wp.wpbeta.R;

/**
 * The colour themes a user can choose; the id is what the preferences keep.
 */
public enum ThemeColour {
    ORANGE(4, R.color.theme_orange_primary, R.color.theme_orange_primary_dark, R.color.theme_orange_accent, R.color.theme_orange_secondary);

    private final int id;
    private final int primaryColor;
    private final int primaryDarkColor;
    private final int accentColor;
    private final int secondaryColor;

    ThemeColour(int id, int primaryColor, int primaryDarkColor, int accentColor, int secondaryColor) {
        this.id = id;
        this.primaryColor = primaryColor;
        this.primaryDarkColor = primaryDarkColor;
        this.accentColor = accentColor;
        this.secondaryColor = secondaryColor;
    }

    /** The theme with the given id; ORANGE when no theme has it. */
    public static ThemeColour fromId(int id) {
        for (ThemeColour colour : values()) {
            if (colour.id == id) {
                return colour;
            }
        }
        return ORANGE;
    }

    public int getId() {
        return id;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getPrimaryDarkColor() {
        return primaryDarkColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }
}
