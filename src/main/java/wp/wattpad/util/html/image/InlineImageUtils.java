package wp.wattpad.util.html.image;

import android.graphics.Point;
import android.text.Spanned;
import android.text.style.ImageSpan;

import wp.wattpad.AppState;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

/**
 * Static helpers for inline images: detecting an image at the start of styled text, and fitting an
 * image into the screen area left after padding.
 */
public class InlineImageUtils {
    /**
     * A helper method to determine if a Spanned begins with a leading
     * image (there is one as the first character of the spanned string).
     *
     * @param s the string that you wish to verify
     * @return true if the Spanned string indeed begins with an ImageSpan
     */
    public static boolean hasLeadingImage(Spanned s) {
        ImageSpan[] imageSpans = s.getSpans(0, s.length(), ImageSpan.class);

        // An ImageSpan anywhere in the text plus the object replacement character at index 0
        // counts as a leading image. The length check keeps charAt from failing on empty text.
        return s.length() >= 1
                && imageSpans.length > 0
                && s.charAt(0) == '\uFFFC';
    }

    /*
     * Helper methods to calculate the size of a bitmap with some padding around it
     */

    public static Point calculateScaledSize(float width, float height) {
        final float maxWidth = getAvailableWidth();
        final float maxHeight = getAvailableHeight();

        final float widthRatio = maxWidth / width;
        final float heightRatio = maxHeight / height;

        // Capped at 1, so images only shrink, never grow.
        float scaleRatio = Math.min(1.0f, Math.min(widthRatio, heightRatio));

        float scaledWidth = UiHelper.dpToPx(width * scaleRatio);
        float scaledHeight = UiHelper.dpToPx(height * scaleRatio);

        // The dp-to-px conversion can push the size past the pixel limits again. For example,
        // 1200x600 against limits 1000x1300 gives a ratio of 0.833 and a result of 1000x500.
        if (scaledWidth > maxWidth || scaledHeight > maxHeight) {
            scaleRatio = Math.min(maxWidth / scaledWidth, maxHeight / scaledHeight);
            scaledWidth *= scaleRatio;
            scaledHeight *= scaleRatio;
        }

        return new Point((int) scaledWidth, (int) scaledHeight);
    }

    public static float getAvailableWidth() {
        return UiHelper.getScreenWidthPx(AppState.getContext())
                - AppState.getContext().getResources().getDimensionPixelSize(R.dimen.inline_image_padding_width);
    }

    public static float getAvailableHeight() {
        // 68% of the screen height.
        return UiHelper.getScreenHeightPx(AppState.getContext()) * 0.68f;
    }
}
