package wp.wattpad.util.image;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into Base64 text (JPEG) for sending in a JSON body, e.g. a report's screenshot.
 */
public class ImageEncoder
{
    private static final int JPEG_QUALITY = 80;

    public String encode(Bitmap bitmap)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
