/*
 * Supplies the reader's default page colours as ints, each read through getColor from a colour
 * resource or, for the accent, from the id the theme manager hands over. Several getters derive
 * from others instead of naming a resource. Links and progress use the accent, comment highlight
 * and selection use the highlight, the border uses the divider, and the background drawable wraps
 * the background colour.
 */
package wp.wattpad.reader.themes;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import wp.wattpad.util.theme.ThemeManager;
import wp.wpbeta.R;

/**
 * Dark text on white. Links, accents and progress take the app theme's accent colour; the sepia
 * and inverted themes change the page colours only.
 */
public class NormalTheme extends ReaderTheme {

    /**
     * Asked on every getAccentColor call, so the accent follows the app theme at the time of the
     * call rather than when this object was built.
     */
    protected final ThemeManager themeSource;

    public NormalTheme(ThemeManager themeSource) {
        this.themeSource = themeSource;
    }

    @Override
    public ThemeType getType() {
        return ThemeType.NORMAL;
    }

    @Override
    public int getBackgroundColor() {
        return getColor(R.color.reader_normal_background);
    }

    @Override
    public int getTextColor() {
        return getColor(R.color.reader_normal_text);
    }

    @Override
    public int getLinkColor() {
        return getAccentColor();
    }

    @Override
    public int getHighlightColor() {
        return getColor(R.color.reader_highlight);
    }

    @Override
    public int getDividerColor() {
        return getColor(R.color.reader_normal_divider);
    }

    @Override
    public int getSecondaryTextColor() {
        return getColor(R.color.reader_normal_secondary_text);
    }

    @Override
    public int getAccentColor() {
        return getColor(themeSource.getAccentColor());
    }

    @Override
    public int getFooterColor() {
        return getColor(R.color.reader_normal_footer);
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // Goes through the overridable getter, so a subclass that changes the background colour
        // gets a matching drawable; a new drawable is made on each call.
        return new ColorDrawable(getBackgroundColor());
    }

    @Override
    public int getCommentColor() {
        return getColor(R.color.reader_comment);
    }

    @Override
    public int getCommentHighlightColor() {
        return getHighlightColor();
    }

    @Override
    public int getProgressColor() {
        return getAccentColor();
    }

    @Override
    public int getBorderColor() {
        return getDividerColor();
    }

    @Override
    public int getShadowColor() {
        return getColor(R.color.reader_shadow);
    }

    @Override
    public int getSelectionColor() {
        return getHighlightColor();
    }
}
