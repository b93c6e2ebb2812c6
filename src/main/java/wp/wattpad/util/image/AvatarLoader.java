package wp.wattpad.util.image;

import android.widget.ImageView;

/**
 * Loads a user's avatar into a view, showing the placeholder until it arrives.
 */
public class AvatarLoader {

    public static void load(ImageView view, String avatarUrl, int placeholder) {
        ImageLoader.forView(view).url(avatarUrl).placeholder(placeholder).load();
    }
}
