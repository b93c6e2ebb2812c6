/*
 * Applies a loaded cover bitmap to the owning task's activity, and is meant to run as a Runnable
 * once loading finishes. If the activity is already destroyed, the bitmap is recycled and nothing
 * else happens. A non-null bitmap becomes the activity's cover together with the image URI, while
 * a null one is logged and reported with a toast.
 */
package wp.wattpad.create.ui.activities;

import android.graphics.Bitmap;
import android.view.View;

import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

class CoverLoadCallback implements Runnable {

    final CoverImageLoadTask owner;
    final Bitmap bitmap;

    CoverLoadCallback(CoverImageLoadTask setStoryPreviewImageListener, Bitmap bitmap) {
        owner = setStoryPreviewImageListener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (owner.activity.isDestroyed()) {

            // Recycling frees the pixel memory, since no view in the destroyed activity will show
            // this bitmap.
            if (bitmap != null) {
                bitmap.recycle();
            }
            return;
        }

        if (bitmap != null) {
            // The URI is stored with the bitmap so both fields describe the same image; neither
            // changes on a failed load, so the previous cover stays.
            owner.activity.coverImageUri = owner.imageUri;
            owner.activity.coverBitmap = bitmap;
            owner.activity.coverImageView.setImageBitmap(owner.activity.coverBitmap);
            owner.activity.coverLabel.setText(R.string.create_story_details_edit_cover);
            owner.activity.coverHint.setVisibility(View.GONE);
        } else {
            Logger.warn(CreateNewStoryActivity.LOG_TAG,
                    "launchPhotoPicker()",
                    LogCategory.OTHER,
                    "Null Bitmap returned from uri: " + owner.imageUri);
            ToastUtils.showToast(R.string.failed_to_load_image);
        }
    }
}
