package wp.wattpad.util.html.image;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * An image getter that is told the original size of the image, so it can reserve the space
 * before the image is loaded.
 */
public interface SizedImageGetter extends Html.ImageGetter {
    Drawable getDrawableSized(String source, int originalWidth, int originalHeight);
}
