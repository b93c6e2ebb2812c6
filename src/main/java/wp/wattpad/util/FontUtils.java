package wp.wattpad.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads the app's fonts (R.font) by resource id.
 */
public final class FontUtils {

    private FontUtils() {
    }

    /** The font, or the default typeface when it can't be loaded. */
    public static Typeface loadFont(Context context, int fontResId) {
        try {
            Typeface typeface = ResourcesCompat.getFont(context, fontResId);
            return typeface != null ? typeface : Typeface.DEFAULT;
        } catch (Resources.NotFoundException e) {
            return Typeface.DEFAULT;
        }
    }
}
