/*
 * Builds and starts Glide image requests through a chained loader. A static factory picks a loader
 * for a context, fragment or view. Setters record a source and display options, and load, preload,
 * downloadOnly or loadBitmap turn them into one request. When the context leads to a destroyed or
 * finishing activity, the factories return a stub whose request methods do nothing or return null.
 * applyOptions picks the source in a fixed order: url, then file, then resource id, then uri.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;

import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.image.glide.ImageUrls;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Class for loading remote images.
 */
public class ImageLoader {
    private static final String LOG_TAG = "ImageLoader";

    /**
     * Null only in the stub, which overrides every method that would use it.
     */
    private RequestManager requestManager;
    private String url;
    private File file;
    private int resourceId;
    private int placeholderResId;
    private Drawable placeholderDrawable;
    private boolean circleCrop;
    private boolean thumbnail;
    /**
     * Package-visible so ImageLoadListener can read the callback when Glide reports a result; the
     * view is set by forView or by into.
     */
    Callback listener;
    ImageView imageView;
    private Context context;
    private Uri uri;

    public static ImageLoader forContext(Context context) {
        return isContextDestroyed(context) ? new StubImageLoader(context) : new ImageLoader(context);
    }

    public static ImageLoader forFragment(Fragment fragment) {
        // A fragment not attached to an activity also gets the stub, since it has no activity to
        // check.
        if (fragment.getActivity() == null || isContextDestroyed(fragment.getActivity())) {
            return new StubImageLoader(fragment);
        }

        return new ImageLoader(fragment);
    }

    public static ImageLoader forView(ImageView view) {
        return isContextDestroyed(view.getContext()) ? new StubImageLoader(view.getContext()) : new ImageLoader(view);
    }

    /**
     * Creates a new loader sharing the request manager and context of the passed in loader.
     * A stub loader is returned as is.
     */
    public static ImageLoader copyOf(ImageLoader toCopy) {
        // A stub has no request manager to share, so the same stub serves as the copy.
        if (toCopy instanceof StubImageLoader) {
            return toCopy;
        }

        return new ImageLoader(toCopy.requestManager, toCopy.context);
    }

    /**
     * Follows the chain of base contexts until it reaches an activity. For example, a themed
     * wrapper around a finishing activity counts as destroyed, while an application, whose base is
     * not a wrapper, does not.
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

        // Reached only for a null context or a wrapper with a null base; both are treated as
        // destroyed, so the caller gets a stub.
        return true;
    }

    /**
     * Used only by the stub; it leaves the request manager and context null.
     */
    private ImageLoader() {
    }

    private ImageLoader(Context context) {
        requestManager = Glide.with(context);
        this.context = context;
    }

    /**
     * Unlike forFragment, this public constructor does no destroyed check.
     */
    public ImageLoader(Fragment fragment) {
        requestManager = Glide.with(fragment);
        context = fragment.getContext();
    }

    private ImageLoader(ImageView imageView) {
        requestManager = Glide.with(imageView.getContext());
        this.imageView = imageView;
        context = imageView.getContext();
    }

    private ImageLoader(RequestManager requestManager, Context context) {
        this.requestManager = requestManager;
        this.context = context;
    }

    /**
     * URL to load.
     *
     * @param url location of the image. can be remote or local content.
     * @return this loader
     */
    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }

    /**
     * This is intended to be used only for loading local files.
     *
     * @param file the local file itself
     * @return this loader
     */
    public ImageLoader file(File file) {
        this.file = file;
        return this;
    }


    public ImageLoader resourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Resource of a drawable to be used as placeholder. Takes precedence over the placeholder drawable.
     */
    public ImageLoader placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    /**
     * A {@link Callback} to notify about image loading completion with success or failure
     *
     * @param listener a listener to notify about image loading completion with success or failure
     */
    public ImageLoader listener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public ImageLoader enableCircleCrop() {
        return setCircleCrop(true);
    }

    public ImageLoader setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    public ImageLoader enableThumbnail() {
        return setThumbnail(true);
    }

    public ImageLoader setThumbnail(boolean thumbnail) {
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
        if (imageView == null) {
            throw new IllegalStateException("Cannot load image into null view.");
        }

        RequestBuilder<Drawable> requestBuilder;

        // With a thumbnail and a url, the model is loaded straight from the request manager
        // instead of through asDrawable and applyOptions; any other source goes through
        // applyOptions.
        if (thumbnail && !TextUtils.isEmpty(url)) {
            requestBuilder = requestManager.load(circleCrop ? ImageUrls.fromCircleCropUrl(url) : ImageUrls.fromUrl(url));
        } else {
            requestBuilder = asDrawable();
        }
        RequestOptions requestOptions = new RequestOptions();

        // A positive resource id wins over a placeholder drawable; with neither, Glide shows no
        // placeholder.
        if (placeholderResId > 0) {
            requestOptions = requestOptions.placeholder(placeholderResId);
        } else if (placeholderDrawable != null) {
            requestOptions = requestOptions.placeholder(placeholderDrawable);
        }

        // Views of this type get no animation; every other view cross-fades from the placeholder.
        if (imageView instanceof RoundedSmartImageView) {
            requestOptions = requestOptions.dontAnimate();
        } else {
            requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        requestBuilder = requestBuilder.apply(requestOptions);

        // If we need to attach a listener then apply it here
        if (listener != null && (!TextUtils.isEmpty(url) || file != null || resourceId != 0 || uri != null)) {
            requestBuilder = requestBuilder.listener(new ImageLoadListener(this));
        }

        // Copied into a final local for the lambda; the into call is posted to the UI thread, so
        // load may be called from any thread.
        RequestBuilder<Drawable> request = requestBuilder;
        ThreadUtils.runOnUiThread(() -> request.into(imageView));
    }


    public void preload() {
        // Integer.MIN_VALUE is Glide's original-size marker, so the image is fetched at full size,
        // at low priority, and the result is left in Glide's caches.
        asDrawable()
                .apply(new RequestOptions()
                        .priority(Priority.LOW))
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Blocks the calling thread until the file is ready. Returns null on interruption or failure,
     * skips the memory cache, and clears the request afterwards in every case.
     */
    public File downloadOnly() {
        RequestBuilder<File> builder = requestManager
                .downloadOnly();
        FutureTarget<File> future = applyOptions(builder)
                .apply(new RequestOptions()
                        .priority(Priority.LOW)
                        .skipMemoryCache(true))
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        } finally {
            cancelRequest(future);
        }
    }

    public Bitmap loadBitmap(int width, int height) {
        FutureTarget<Bitmap> future = null;

        try {
            RequestBuilder<Bitmap> builder = requestManager
                    .asBitmap();
            // A size of zero or less means the original size. For example, (0, 300) submits the
            // original-size marker for the width and 300 for the height.
            int expectedSourcettWidth = width > 0 ? width : Integer.MIN_VALUE;
            int expectedSourcettHeight = height > 0 ? height : Integer.MIN_VALUE;

            future = applyOptions(builder)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .submit(expectedSourcettWidth, expectedSourcettHeight);
            // The request is cleared only when get fails; after a successful get, the bitmap's
            // request is left to the caller.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            cancelRequest(future);
            return null;
        }
    }

    public void clear(ImageView imageView) {
        requestManager.clear(imageView);
    }

    /**
     * Also used by downloadOnly and loadBitmap to release their blocking requests.
     */
    public void cancelRequest(FutureTarget<?> future) {
        requestManager.clear(future);
    }

    private RequestBuilder<Drawable> asDrawable() {
        RequestBuilder<Drawable> builder = requestManager.asDrawable();

        return applyOptions(builder);
    }

    /**
     * Shared by every request path except a thumbnail with a url, so the source order here decides
     * what most loads fetch.
     */
    private <T> RequestBuilder<T> applyOptions(RequestBuilder<T> builder) {
        if (!TextUtils.isEmpty(url)) {
            return builder.load(circleCrop ? ImageUrls.fromCircleCropUrl(url) : ImageUrls.fromUrl(url));
        } else if (file != null) {
            return builder.load(file);
        } else if (resourceId != 0) {
            return builder.load(Integer.valueOf(resourceId));
        } else if (uri != null) {
            return builder.load(uri);
        } else {
            // Nothing was set; falls back to the empty url
            return builder.load(url);
        }
    }

    private static final class StubImageLoader extends ImageLoader {

        /**
         * Stub loader used when no usable context is available; it only logs its creation.
         */
        public StubImageLoader(Object creator) {
            super();
            // A null creator throws only in debug builds; in other builds the stub is still made
            // and the log names the creator "null".
            if (creator == null && BuildUtils.isDebugBuild()) {
                throw new IllegalStateException("Passed null argument to StubImageLoader.");
            }

            Logger.info(
                    ImageLoader.LOG_TAG,
                    LogCategory.OTHER,
                    "Initialized StubImageLoader when getting loader from: " +
                            (creator == null ? "null" : creator.getClass().getSimpleName()), true);
        }

        /**
         * The stub overrides every request method, so calls on it never reach the null request
         * manager.
         */
        @Override
        public void load() {
        }

        @Override
        public void preload() {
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
        public void cancelRequest(FutureTarget<?> future) {
        }
    }

    /**
     * Callback to indicate if loading of an image was successful or not.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
