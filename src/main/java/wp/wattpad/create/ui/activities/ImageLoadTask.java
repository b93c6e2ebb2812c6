/*
 * Turns a picked image Uri into an InternalImageMediaItem through the works manager, then posts
 * InsertImageTask to the UI thread to place it at the stored position. A null item shows a
 * snackbar. A SecurityException leads either to a READ_EXTERNAL_STORAGE permission request or, if
 * that permission is already granted, to an error toast.
 */
package wp.wattpad.create.ui.activities;

import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import wp.wattpad.AppState;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class ImageLoadTask
    implements Runnable
{

    final WriteActivity activity;
    final Uri imageUri;
    /**
     * Insert position in the body text. It reaches InsertImageTask, which is built with a
     * reference to this task.
     */
    final int position;

    ImageLoadTask(WriteActivity writeactivity, Uri uri, int insertPosition)
    {
        activity = writeactivity;
        imageUri = uri;
        position = insertPosition;
    }

    public void run()
    {
        try
        {
            InternalImageMediaItem internalimagemediaitem = AppState.getAppComponent().myWorksManager().createInternalImageMediaItem(imageUri);
            if (internalimagemediaitem == null)
            {
                // Unlike the success path, this snackbar is shown directly from run and is not
                // posted to the UI thread.
                SnackbarUtils.showSnackbar(activity.getContentView(), R.string.create_writer_media_add_image_error);
                return;
            } else
            {
                ThreadUtils.runOnUiThread(new InsertImageTask(this, internalimagemediaitem));
                return;
            }
        }
        catch (SecurityException securityexception)
        {
            // If permission is not granted, READ_EXTERNAL_STORAGE is requested with
            // request code 12. If it is already granted, only a generic error toast shows.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            {
                Logger.debug(WriteActivity.LOG_TAG, LogCategory.OTHER, "Requesting permission needed for reading image.");
                ToastUtils.showLongToast(R.string.failed_to_load_image_permission);
                // The result goes to the activity's permission callback with request code 12. This
                // task does not retry the load itself.
                ActivityCompat.requestPermissions(activity, new String[] {
                    "android.permission.READ_EXTERNAL_STORAGE"
                }, 12);
                return;
            } else
            {
                ToastUtils.showToast(R.string.create_writer_media_add_image_error);
                return;
            }
        }
    }
}
