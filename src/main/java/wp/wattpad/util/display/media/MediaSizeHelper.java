package wp.wattpad.util.display.media;

import android.graphics.Point;

import wp.wattpad.AppState;

/**
 * Sizes media to the width the text has on screen.
 */
public final class MediaSizeHelper {

    private MediaSizeHelper() {
    }

    /** The screen width in pixels. */
    public static float getAvailableWidth() {
        return AppState.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Scales the size down to the available width, keeping its shape; a size that fits, or that
     * is not known, is kept.
     */
    public static Point calculateScaledSize(int width, int height) {
        float available = getAvailableWidth();
        if (width <= available || width <= 0 || height <= 0) {
            return new Point(width, height);
        }
        return new Point((int) available, (int) (height * available / width));
    }
}
