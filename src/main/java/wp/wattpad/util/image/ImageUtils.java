package wp.wattpad.util.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Image helpers.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Centers the drawable, at its own size, in a drawable of the given size in pixels; a drawable
     * larger than that size is not shrunk.
     */
    public static InsetDrawable centerDrawable(Drawable drawable, int width, int height) {
        int horizontal = Math.max(0, (width - drawable.getIntrinsicWidth()) / 2);
        int vertical = Math.max(0, (height - drawable.getIntrinsicHeight()) / 2);
        return new InsetDrawable(drawable, horizontal, vertical, horizontal, vertical);
    }

    /** Loads the url into the view through the loader, showing the placeholder until it comes. */
    public static void loadImage(ImageLoader loader, ImageView view, String url, int placeholder) {
        loader.url(url).placeholder(placeholder).into(view);
    }

    public static void loadImage(Fragment fragment, ImageView view, String url, int placeholder) {
        loadImage(ImageLoader.forFragment(fragment), view, url, placeholder);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        loadImage(ImageLoader.forView(view), view, url, placeholder);
    }
}
