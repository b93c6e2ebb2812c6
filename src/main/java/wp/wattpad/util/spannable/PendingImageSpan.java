package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image placed in the text before its source is known; the parser fills in the source and
 * size of the next image it reads.
 */
public class PendingImageSpan extends ResizableImageSpan {

    public PendingImageSpan(Drawable drawable) {
        super(drawable, null, ImageSpan.ALIGN_BASELINE);
    }
}
