package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Marks where a block of images starts and how many images it lays out side by side.
 */
public class ImageLayoutSpan extends ImageSpan {
    private final int imageCount;

    public ImageLayoutSpan(Drawable drawable, int imageCount) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
        this.imageCount = imageCount;
    }

    public int getImageCount() {
        return imageCount;
    }
}
