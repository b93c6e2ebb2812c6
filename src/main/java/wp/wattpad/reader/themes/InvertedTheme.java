/*
 * Reuses the normal theme and overrides only its type and five colours: background, text, divider,
 * secondary text and footer, each read through getColor from its inverted colour resource. Every
 * other value is inherited from NormalTheme unchanged.
 */
package wp.wattpad.reader.themes;

import wp.wattpad.util.theme.ThemeManager;
import wp.wpbeta.R;

/**
 * Light text on a dark page, for reading at night.
 */
public class InvertedTheme extends NormalTheme {

    /**
     * Passes the theme manager up unchanged; this class keeps no state of its own.
     */
    public InvertedTheme(ThemeManager themeSource) {
        super(themeSource);
    }

    @Override
    public ThemeType getType() {
        // Lets callers tell this theme apart from the normal one it extends.
        return ThemeType.INVERTED;
    }

    @Override
    public int getBackgroundColor() {
        return getColor(R.color.reader_inverted_background);
    }

    @Override
    public int getTextColor() {
        return getColor(R.color.reader_inverted_text);
    }

    @Override
    public int getDividerColor() {
        return getColor(R.color.reader_inverted_divider);
    }

    @Override
    public int getSecondaryTextColor() {
        return getColor(R.color.reader_inverted_secondary_text);
    }

    @Override
    public int getFooterColor() {
        return getColor(R.color.reader_inverted_footer);
    }
}
