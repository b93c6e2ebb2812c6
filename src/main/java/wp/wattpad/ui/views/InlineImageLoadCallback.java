/*
 * Wraps an image loader callback for InlineImageView. On either outcome it calls a() on the view's
 * progress bar, then forwards to the wrapped callback if one was given.
 */
package wp.wattpad.ui.views;

import androidx.core.widget.ContentLoadingProgressBar;

public final class InlineImageLoadCallback implements wp.wattpad.util.image.ImageLoader.Callback {
    final InlineImageView view;
    final wp.wattpad.util.image.ImageLoader.Callback callback;

    InlineImageLoadCallback(InlineImageView view, wp.wattpad.util.image.ImageLoader.Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        ((ContentLoadingProgressBar) view.findCachedViewById(wp.wattpad.R.id.progress_bar)).a();
        // The wrapped callback is optional; when it is null only the view's own state is touched.
        wp.wattpad.util.image.ImageLoader.Callback callback = this.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure() {
        ((ContentLoadingProgressBar) view.findCachedViewById(wp.wattpad.R.id.progress_bar)).a();
        // Only the failure path marks the view with a recoverable failure, passing null, before
        // the wrapped callback is told.
        view.setRecoverableFailure(null);
        wp.wattpad.util.image.ImageLoader.Callback callback = this.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
