/*
 * Keeps NormalTheme's accent, highlight, comment and shadow colours and swaps in sepia resources
 * for background, text, divider, secondary text and footer. The parent derives the border and
 * background drawable from the overridden getters, so those follow the sepia divider and
 * background without being overridden here.
 */
package wp.wattpad.reader.themes;

import wp.wattpad.util.theme.ThemeManager;
import wp.wpbeta.R;

/**
 * Brown text on cream paper.
 */
public class SepiaTheme extends NormalTheme {

    public SepiaTheme(ThemeManager themeSource) {
        super(themeSource);
    }

    @Override
    public ThemeType getType() {
        return ThemeType.SEPIA;
    }

    @Override
    public int getBackgroundColor() {
        return getColor(R.color.reader_sepia_background);
    }

    @Override
    public int getTextColor() {
        return getColor(R.color.reader_sepia_text);
    }

    @Override
    public int getDividerColor() {
        return getColor(R.color.reader_sepia_divider);
    }

    @Override
    public int getSecondaryTextColor() {
        return getColor(R.color.reader_sepia_secondary_text);
    }

    @Override
    public int getFooterColor() {
        return getColor(R.color.reader_sepia_footer);
    }
}
