/*
 * Copies the shareable's gallery image from app-private storage into external image storage on the
 * calling thread, then posts a GallerySaveResultTask to the UI thread with a success flag. The
 * shareable supplies a uri whose path names the image; that path is mapped to a local file and to
 * the saved file's name.
 */
package wp.wattpad.linking.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.threading.ThreadUtils;

class GallerySaveTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final Context context;
    final ShareAction action;
    final ShareManager.ShareListener listener;

    GallerySaveTask(ShareManager shareManager, Shareable shareable, Context context, ShareAction shareAction, ShareManager.ShareListener shareListener) {
        this.manager = shareManager;
        this.shareable = shareable;
        this.context = context;
        this.action = shareAction;
        this.listener = shareListener;
    }

    public void run() {
        // Stays false when the shareable has no image uri, so that case is reported as a failed
        // save.
        boolean saveSuccesful = false;
        Uri imgUri = this.shareable.getShareImageUri(this.context, this.action, ShareMedium.GALLERY);
        if (imgUri != null) {
            // The uri path is rewritten to a file under the app's files directory:
            // "/shared_images/a.jpg" becomes filesDir + "/img_share/a.jpg".
            String imagePath = AppState.getContext().getFilesDir().getAbsolutePath() + imgUri.getPath().replaceAll("shared_images", "img_share");
            Bitmap image = ImageLoader.forContext(this.context).file(new File(imagePath)).loadBitmap(-1, -1);
            // The saved name is the path with "/shared_images/" removed, e.g. "a.jpg"; success
            // means saveBitmap returned a non-null value.
            saveSuccesful = ImageManager.saveBitmap(imgUri.getPath().replace("/shared_images/", ""), image, Bitmap.CompressFormat.JPEG, ImageManager.ImageDir.EXTERNAL) != null;
        }
        // The result is always posted to the UI thread, whether or not a save was attempted.
        ThreadUtils.runOnUiThread(new GallerySaveResultTask(this, saveSuccesful));
    }
}
