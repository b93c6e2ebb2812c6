/*
 * Loads the high-resolution cover bitmap on the thread it runs on. Then, on the UI thread, it
 * dismisses the activity's progress dialog and, if a bitmap came back, shows it in a dialog that
 * closes when tapped.
 */
package wp.wattpad.discover.storyinfo.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Fetches the large version of a header cover, then shows it over the screen.
 */
class LargeCoverTask implements Runnable {
    final HeaderCoverListener coverListener;
    final String storyId;
    final String coverUrl;
    final int position;

    LargeCoverTask(HeaderCoverListener coverListener, String storyId, String coverUrl, int position) {
        this.coverListener = coverListener;
        this.storyId = storyId;
        this.coverUrl = coverUrl;
        this.position = position;
    }

    @Override
    public void run() {
        StoryInfoActivity activity = coverListener.activity;
        // loadBitmap returns the bitmap directly, so run must be called off the UI thread.
        Bitmap cover = ImageLoader.forContext(activity).url(ImageManager.getHighResCoverUrl(coverUrl)).loadBitmap(-1, -1);
        ThreadUtils.runOnUiThread(() -> {
            // The activity may be gone by the time the bitmap arrives. In that case the progress
            // dialog is left alone and nothing is shown.
            if (!activity.isActivityStateValid()) {
                return;
            }
            activity.progressDialog.dismiss();
            // A failed load gives null: the progress dialog is still dismissed, but no cover
            // dialog appears.
            if (cover != null) {
                ImageView view = new ImageView(activity);
                view.setImageBitmap(cover);
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(view);
                view.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        });
    }
}
