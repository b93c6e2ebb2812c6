package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image put into a part's text in the editor. Its source is the local file ("file://...")
 * until the upload gives it a server address.
 */
public class InlineImageSpan extends ResizableImageSpan {
    public static final String LOCAL_PREFIX = "file://";

    public InlineImageSpan(Drawable drawable, String source) {
        super(drawable, source, ImageSpan.ALIGN_BASELINE);
    }

    public boolean isLocal() {
        return getSource() != null && getSource().startsWith(LOCAL_PREFIX);
    }
}
