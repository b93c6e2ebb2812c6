package wp.wattpad.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures that the user picked, by their content Uri.
 */
public class BitmapLoader {
    private final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Null when the content is not a picture.
     */
    public Bitmap loadBitmap(Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing was written, so there is nothing to lose
            }
        }
    }

    /**
     * Decodes the picture halved as often as it stays at least width by height. Options may be
     * null; null when the content is not a picture.
     */
    public Bitmap loadBitmap(Uri uri, BitmapFactory.Options options, int width, int height) throws FileNotFoundException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(uri, bounds);
        BitmapFactory.Options decoding = options != null ? options : new BitmapFactory.Options();
        decoding.inSampleSize = 1;
        while (bounds.outWidth / (decoding.inSampleSize * 2) >= width && bounds.outHeight / (decoding.inSampleSize * 2) >= height) {
            decoding.inSampleSize *= 2;
        }
        return decode(uri, decoding);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing was written, so there is nothing to lose
            }
        }
    }
}
