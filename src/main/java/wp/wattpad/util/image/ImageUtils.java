package wp.wattpad.util.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Image helpers.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Centers the drawable, at its own size, in a drawable of the given size in pixels; a drawable
     * larger than that size is not shrunk.
     */
    public static InsetDrawable centerDrawable(Drawable drawable, int width, int height) {
        int horizontal = Math.max(0, (width - drawable.getIntrinsicWidth()) / 2);
        int vertical = Math.max(0, (height - drawable.getIntrinsicHeight()) / 2);
        return new InsetDrawable(drawable, horizontal, vertical, horizontal, vertical);
    }
}
