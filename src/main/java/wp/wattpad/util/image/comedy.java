package wp.wattpad.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.concurrent.ExecutionException;

import wp.wattpad.ui.views.RoundedSmartImageView;

/**
 * Class for loading remote images.
 */
public class comedy {
    /**
     * Fluent loader: set one source, optional options and a listener, then call into() or load().
     * Source priority is url, then file, then resourceId, then uri.
     */
    private static final String LOG_TAG = "comedy";

    private com.a.a.feature requestManager;
    private String url;
    private File file;
    private int resourceId;
    private int placeholderResId;
    private Drawable placeholderDrawable;
    private boolean circleCrop;
    private boolean thumbnail;
    adventure listener;
    ImageView imageView;
    private Context context;
    private Uri uri;

    public static comedy forContext(Context context) {
        // A destroyed or finishing activity gets a stub loader, whose load does nothing, instead
        // of starting a request.
        return isContextDestroyed(context) ? new anecdote(context) : new comedy(context);
    }

    public static comedy forFragment(Fragment fragment) {
        // A fragment whose q() is null, or whose context is destroyed, gets the stub loader.
        if (fragment.q() == null || isContextDestroyed(fragment.q())) {
            return new anecdote(fragment);
        }

        return new comedy(fragment);
    }

    public static comedy forView(ImageView view) {
        return isContextDestroyed(view.getContext()) ? new anecdote(view.getContext()) : new comedy(view);
    }

    /**
     * Creates a new loader sharing the request manager and context of the passed in loader.
     * A stub loader is returned as is.
     */
    public static comedy copyOf(comedy toCopy) {
        // A stub is returned as is, so copying never creates a real loader from a stub.
        if (toCopy instanceof anecdote) {
            return toCopy;
        }

        return new comedy(toCopy.requestManager, toCopy.context);
    }

    /**
     * Walks the ContextWrapper chain down to an Activity. A null context counts as destroyed. A
     * context that is neither an Activity nor a wrapper, such as an application context, counts as
     * alive.
     */
    private static boolean isContextDestroyed(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                return activity.isDestroyed() || activity.isFinishing();
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Used only by the stub. It leaves requestManager and context null.
     */
    private comedy() {
    }

    private comedy(Context context) {
        requestManager = com.a.a.article.b(context);
        this.context = context;
    }

    public comedy(Fragment fragment) {
        requestManager = com.a.a.article.a(fragment);
        context = fragment.o();
    }

    private comedy(ImageView imageView) {
        requestManager = com.a.a.article.b(imageView.getContext());
        this.imageView = imageView;
        context = imageView.getContext();
    }

    private comedy(com.a.a.feature requestManager, Context context) {
        this.requestManager = requestManager;
        this.context = context;
    }

    /**
     * URL to load.
     *
     * @param url location of the image. can be remote or local content.
     * @return this loader
     */
    public comedy url(String url) {
        this.url = url;
        return this;
    }

    /**
     * This is intended to be used only for loading local files.
     *
     * @param file the local file itself
     * @return this loader
     */
    public comedy file(File file) {
        this.file = file;
        return this;
    }


    public comedy resourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Resource of a drawable to be used as placeholder. Takes precedence over the placeholder drawable.
     */
    public comedy placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    /**
     * A {@link adventure} to notify about image loading completion with success or failure
     *
     * @param listener a listener to notify about image loading completion with success or failure
     */
    public comedy listener(adventure listener) {
        this.listener = listener;
        return this;
    }

    public comedy enableCircleCrop() {
        return setCircleCrop(true);
    }

    public comedy setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    public comedy enableThumbnail() {
        return setThumbnail(true);
    }

    public comedy setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    /**
     * Starts loading.
     *
     * @param imageView the view to load the image into
     */
    public void into(ImageView imageView) {
        this.imageView = imageView;
        load();
    }

    /**
     * Start loading image into the ImageView set by the constructor or by into(ImageView)
     */
    public void load() {
        // A view must come from forView or into() before loading.
        if (imageView == null) {
            throw new IllegalStateException("Cannot load image into null view.");
        }

        com.a.a.drama<Drawable> requestBuilder;

        // The thumbnail request applies only to url sources. For file, resource or uri sources,
        // thumbnail is ignored.
        if (thumbnail && !TextUtils.isEmpty(url)) {
            requestBuilder = requestManager.a(circleCrop ? wp.wattpad.util.image.glide.adventure.fromCircleCropUrl(url) : wp.wattpad.util.image.glide.adventure.fromUrl(url));
        } else {
            requestBuilder = asDrawable();
        }
        com.a.a.g.comedy requestOptions = new com.a.a.g.comedy();

        // A positive placeholder resource id wins over a placeholder drawable.
        if (placeholderResId > 0) {
            requestOptions = requestOptions.a(placeholderResId);
        } else if (placeholderDrawable != null) {
            requestOptions = requestOptions.a(placeholderDrawable);
        }

        if (imageView instanceof RoundedSmartImageView) {
            requestOptions = requestOptions.i();
        } else {
            requestBuilder = requestBuilder.a(com.a.a.c.d.c.article.c());
        }
        requestBuilder = requestBuilder.a(requestOptions);

        // If we need to attach a listener then apply it here
        if (listener != null && (!TextUtils.isEmpty(url) || file != null || resourceId != 0 || uri != null)) {
            requestBuilder = requestBuilder.a(new drama(this));
        }

        // The request is started through runOnUiThread, so load() itself can be called from any
        // thread.
        wp.wattpad.util.threading.fiction.runOnUiThread(new description(this, requestBuilder));
    }


    public void preload() {
        asDrawable()
                .a(new com.a.a.g.comedy()
                        .a(com.a.a.comedy.LOW))
                .b(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public File downloadOnly() {
        com.a.a.drama<File> builder = requestManager
                .e();
        com.a.a.g.anecdote<File> future = applyOptions(builder)
                .a(new com.a.a.g.comedy()
                        .a(com.a.a.comedy.LOW)
                        .c(true))
                .b(Integer.MIN_VALUE, Integer.MIN_VALUE);

        // Blocks until the file is ready. Interruption or failure returns null, and finally
        // cancels the request in every case.
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        } finally {
            cancelRequest(future);
        }
    }

    public Bitmap loadBitmap(int width, int height) {
        com.a.a.g.anecdote<Bitmap> future = null;

        try {
            com.a.a.drama<Bitmap> builder = requestManager
                    .c();
            // A non-positive width or height becomes Integer.MIN_VALUE.
            int expectedSourcettWidth = width > 0 ? width : Integer.MIN_VALUE;
            int expectedSourcettHeight = height > 0 ? height : Integer.MIN_VALUE;

            future = applyOptions(builder)
                    .a(new com.a.a.g.comedy()
                            .d())
                    .b(expectedSourcettWidth, expectedSourcettHeight);
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            // Only the failure path cancels the request here.
            cancelRequest(future);
            return null;
        }
    }

    public void clear(ImageView imageView) {
        requestManager.a(imageView);
    }

    public void cancelRequest(com.a.a.g.anecdote<?> future) {
        requestManager.a(future);
    }

    private com.a.a.drama<Drawable> asDrawable() {
        com.a.a.drama<Drawable> builder = requestManager.d();

        return applyOptions(builder);
    }

    private <T> com.a.a.drama<T> applyOptions(com.a.a.drama<T> builder) {
        if (!TextUtils.isEmpty(url)) {
            return builder.a(circleCrop ? wp.wattpad.util.image.glide.adventure.fromCircleCropUrl(url) : wp.wattpad.util.image.glide.adventure.fromUrl(url));
        } else if (file != null) {
            return builder.a(file);
        } else if (resourceId != 0) {
            return builder.a(Integer.valueOf(resourceId));
        } else if (uri != null) {
            return builder.a(uri);
        } else {
            // Nothing was set; falls back to the empty url
            return builder.a(url);
        }
    }

    /**
     * Stub loader: load and clear do nothing, cancelRequest does nothing, and downloadOnly and
     * loadBitmap return null.
     */
    private static final class anecdote extends comedy {

        /**
         * Stub loader used when no usable context is available; it only logs its creation.
         */
        public anecdote(Object creator) {
            super();
            // A null creator throws only in debug builds. Otherwise it is logged as "null".
            if (creator == null && wp.wattpad.util.description.isDebugBuild()) {
                throw new IllegalStateException("Passed null argument to StubImageLoader.");
            }

            wp.wattpad.util.logger.article.logMessage(
                    comedy.LOG_TAG,
                    wp.wattpad.util.logger.anecdote.OTHER,
                    "Initialized StubImageLoader when getting loader from: " +
                            (creator == null ? "null" : creator.getClass().getSimpleName()), true);
        }

        @Override
        public void load() {
        }

        @Override
        public void clear(ImageView imageView) {
        }

        @Override
        public File downloadOnly() {
            return null;
        }

        @Override
        public Bitmap loadBitmap(int width, int height) {
            return null;
        }

        @Override
        public void cancelRequest(com.a.a.g.anecdote<?> future) {
        }
    }

    /**
     * Callback to indicate if loading of an image was successful or not.
     */
    public interface adventure {
        void onSuccess();

        void onFailure();
    }
}
