package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * A media item (image or video) in the text, known by its id.
 */
public class MediaSpan extends DynamicDrawableSpan {
    private final Drawable drawable;
    private final String mediaId;

    public MediaSpan(Drawable drawable, String mediaId, int verticalAlignment) {
        super(verticalAlignment);
        this.drawable = drawable;
        this.mediaId = mediaId;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public String getMediaId() {
        return mediaId;
    }
}
