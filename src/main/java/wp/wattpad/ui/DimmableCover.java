package wp.wattpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A story cover in a story collection: the cover image, in a frame that can be drawn over.
 */
public class DimmableCover extends FrameLayout {
    private final ImageView cover;

    public DimmableCover(Context context) {
        this(context, null);
    }

    public DimmableCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getCover() {
        return cover;
    }

    /**
     * Draws the cover darkened, as for a story that can't be read now.
     */
    public void setDimmed(boolean dimmed) {
        if (dimmed) {
            cover.setColorFilter(0x80000000);
        } else {
            cover.clearColorFilter();
        }
    }
}
