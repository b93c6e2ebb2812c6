package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A media item put into a part's text in the editor; the editor lays a view over each one.
 */
public abstract class InlineMediaSpan extends ResizableImageSpan {

    protected InlineMediaSpan(Drawable drawable, String source) {
        super(drawable, source, ImageSpan.ALIGN_BASELINE);
    }
}
