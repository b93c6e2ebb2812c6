/*
 * Two fixed text styles for quotes, each pairing a text colour resource with a shadow colour
 * resource, a shadow radius and a light flag. DARK draws white text with shadow radius 2; LIGHT
 * draws black text with radius 0, so it has no visible shadow.
 */
package wp.wattpad.reader.quote.model;

import wp.wpbeta.R;

public enum QuoteTextStyle
{
    DARK(R.color.white, R.color.quote_text_shadow, 2f, false),
    LIGHT(R.color.black, R.color.transparent_white, 0f, true);

    private int             textColor;
    private int             shadowColor;
    private float           shadowRadius;
    private boolean         isLight;

    QuoteTextStyle(int textColorResource, int shadowColor, float shadowRadius, boolean isLight) {
        this.textColor = textColorResource;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.isLight = isLight;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public boolean isLight() {
        return isLight;
    }
}
