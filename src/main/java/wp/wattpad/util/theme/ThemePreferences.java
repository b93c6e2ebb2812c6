package wp.wattpad.util.theme;

/**
 * The colours of the chosen theme, as colour resource ids.
 */
public interface ThemePreferences {
    int getPrimaryColor();

    int getPrimaryDarkColor();

    int getAccentColor();

    /** The theme's main colour. */
    int getThemeColor();

    int getThemeColorRes();

    /** The colour of a pressed themed control. */
    int getThemePressedColor();
}
