package wp.wattpad.util.display.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawable of a media item in the text: a placeholder, the item's image once one is set,
 * and an overlay (such as a play icon) on top.
 */
public class MediaDrawable extends Drawable {
    private String imageUrl;
    private Drawable placeholder;
    private boolean placeholderCentered;
    private Drawable image;
    private Drawable overlay;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param keepBounds true to draw the placeholder within its own bounds, false to stretch it
     *                   over this drawable.
     */
    public void setPlaceholder(Drawable placeholder, boolean keepBounds) {
        this.placeholder = placeholder;
        this.placeholderCentered = keepBounds;
        if (!keepBounds && placeholder != null) {
            placeholder.setBounds(getBounds());
        }
        invalidateSelf();
    }

    public void setImage(Drawable image) {
        this.image = image;
        if (image != null) {
            image.setBounds(getBounds());
        }
        invalidateSelf();
    }

    public void setOverlay(Drawable overlay) {
        this.overlay = overlay;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (image != null) {
            image.setBounds(bounds);
        }
        if (placeholder != null && !placeholderCentered) {
            placeholder.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (image != null) {
            image.draw(canvas);
        } else if (placeholder != null) {
            placeholder.draw(canvas);
        }
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
