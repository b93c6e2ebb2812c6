package wp.wattpad.util.html.image;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Wraps the drawable of an inline image and remembers the bounds it was last sized to, so a
 * replacement drawable can take over the same size.
 */
public class ResizableDrawable extends DrawableWrapper {
    private String source;
    private Rect boundsState;

    public ResizableDrawable(Drawable drawable, String source) {
        super(drawable);
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean hasCachedBounds() {
        return boundsState != null;
    }

    public Rect getBoundsState() {
        return boundsState;
    }

    /**
     * Takes over the given bounds (none given keeps the current ones) and redraws if asked.
     */
    public void applyBoundsState(Rect state, boolean invalidate) {
        if (state != null) {
            boundsState = new Rect(state);
            setBounds(state);
        }
        if (invalidate) {
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (!bounds.isEmpty()) {
            boundsState = new Rect(bounds);
        }
    }
}
