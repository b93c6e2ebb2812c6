package wp.wattpad.util.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Tells a loader's {@link ImageLoader.Callback} whether its image loaded; Glide still sets the
 * result or error on the view.
 */
class ImageLoadListener implements RequestListener<Drawable> {
    private final ImageLoader loader;

    ImageLoadListener(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        loader.listener.onFailure();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        loader.listener.onSuccess();
        return false;
    }
}
