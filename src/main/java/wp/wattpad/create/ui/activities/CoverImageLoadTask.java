/*
 * Loads a picked image as a bitmap bounded by the given width and height, as a Runnable. On
 * success it hands the bitmap to CoverLoadCallback on the UI thread; on failure it logs the image
 * URI and shows a toast instead.
 */
package wp.wattpad.create.ui.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileNotFoundException;

import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class CoverImageLoadTask
    implements Runnable
{

    final CreateNewStoryActivity activity;
    final Uri imageUri;
    final int width;
    final int height;

    CoverImageLoadTask(CreateNewStoryActivity createnewstoryactivity, Uri uri, int imageWidth, int imageHeight)
    {
        activity = createnewstoryactivity;
        imageUri = uri;
        width = imageWidth;
        height = imageHeight;
    }

    @Override
    public void run()
    {
        try
        {
            // The null second argument and the size bounds go straight to the activity's
            // imageLoader. A missing file surfaces as FileNotFoundException and a bitmap too large
            // for memory as OutOfMemoryError, the two failures caught below.
            Bitmap bitmap = activity.imageLoader.loadBitmap(imageUri, null, width, height);
            ThreadUtils.runOnUiThread(new CoverLoadCallback(this, bitmap));
            return;
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            Logger.warn(CreateNewStoryActivity.LOG_TAG, "launchPhotoPicker()", LogCategory.OTHER, (new StringBuilder("Failed to get image file from photo picker at: ")).append(imageUri).toString());
            ToastUtils.showToast(R.string.failed_to_load_image);
            return;
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            Logger.warn(CreateNewStoryActivity.LOG_TAG, "launchPhotoPicker()", LogCategory.OTHER, (new StringBuilder("OOM from photo picker at: ")).append(imageUri).toString());
        }
        // Reached only from the OutOfMemoryError branch, since the success and file-not-found
        // paths both return; the file-not-found branch shows its own message.
        ToastUtils.showToast(R.string.save_image_failed_too_large);
    }
}
