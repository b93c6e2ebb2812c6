/*
 * Supplies a quote background from an image the user picked by URI. The image is loaded from that
 * URI, cropped around its centre and returned; any load failure is logged and yields null. Two
 * such backgrounds are equal exactly when their URIs are equal, and the hash is built from that
 * same URI, so equals and hashCode stay consistent.
 */
package wp.wattpad.reader.quote.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileNotFoundException;

import wp.wattpad.util.HashUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.image.BitmapLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class CustomQuoteBackground extends QuoteBackground
{

    private static final String TAG = "description";
    
    private Uri imageUri;

    /**
     * Creates a new background that is sourced by the image at the given URI.
     *
     * @param imageUri The URI of the image.
     */
    public CustomQuoteBackground(Uri imageUri) {
        super("custom");

        // A null URI is rejected at construction, so loadBitmap, equals and hashCode can
        // dereference imageUri without checks.
        if (imageUri == null) {
            throw new IllegalArgumentException("The passed uri must not be null.");
        }

        this.imageUri = imageUri;
    }

    @Override
    protected Bitmap loadBitmap(Context context, int size, boolean forImageView) {
        Bitmap output = null;
        BitmapLoader imageCache = new BitmapLoader(context.getApplicationContext());
        try {
            Bitmap bitmap = imageCache.loadBitmap(imageUri);
            if (bitmap != null) {
                Bitmap croppedBitmap = ImageManager.cropCenter(bitmap);
                // If cropCenter handed back a new bitmap, the uncropped source is recycled to
                // release its pixels. When cropCenter returned the same object, recycling it would
                // ruin the output.
                if (!bitmap.equals(croppedBitmap)) {
                    bitmap.recycle();
                }
                output = croppedBitmap;
            }
        } catch(FileNotFoundException e) {
            Logger.error(TAG, LogCategory.OTHER, "Could not find an image at the provided uri.");
        } catch (SecurityException e) {
            Logger.error(TAG, LogCategory.OTHER, "Do not have permissions to load image at the provided uri.");
            // Only the permission failure is shown to the user; a missing file is just logged.
            // Both paths return null.
            ToastUtils.showLongToast(R.string.failed_to_load_image_permission);
        }
        return output;
    }
    
    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        else if (another instanceof CustomQuoteBackground) {
            CustomQuoteBackground custom = (CustomQuoteBackground) another;
            return imageUri.equals(custom.imageUri);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashObject(23, imageUri);
    }
    
    @Override
    public boolean isCustom() {
        return true;
    }
}
