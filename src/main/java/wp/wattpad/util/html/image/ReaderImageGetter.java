package wp.wattpad.util.html.image;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Gives the inline images of a part's text a place of their size, scaled down to the screen's
 * width, so the text is laid out around them before they are loaded.
 */
public class ReaderImageGetter implements SizedImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        return getDrawableSized(source, 0, 0);
    }

    @Override
    public Drawable getDrawableSized(String source, int originalWidth, int originalHeight) {
        ResizableDrawable drawable = new ResizableDrawable(new ColorDrawable(Color.TRANSPARENT), source);
        int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int width = originalWidth > 0 ? originalWidth : maxWidth;
        int height = originalHeight > 0 ? originalHeight : width * 3 / 4;
        if (width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
