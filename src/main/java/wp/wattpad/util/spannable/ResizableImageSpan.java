package wp.wattpad.util.spannable;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image of the story text: its source and its original size, drawn with a drawable that may
 * be resized to the screen.
 */
public class ResizableImageSpan extends ImageSpan {
    private String source;
    private int width;
    private int height;

    public ResizableImageSpan(Drawable drawable, String source, int verticalAlignment) {
        super(drawable, source == null ? "" : source, verticalAlignment);
        this.source = source;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
