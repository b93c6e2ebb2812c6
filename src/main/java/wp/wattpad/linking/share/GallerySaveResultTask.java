/*
 * Carries a gallery save's outcome. On success it shows a toast and tracks the share, and in both
 * cases it passes the flag on to the save task's listener.
 */
package wp.wattpad.linking.share;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * Reports a gallery save on the main thread.
 */
class GallerySaveResultTask implements Runnable {
    final GallerySaveTask task;
    final boolean success;

    GallerySaveResultTask(GallerySaveTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    public void run() {
        if (success) {
            ToastUtils.showToast(R.string.share_successful);
            ShareUtils.trackShare(task.shareable, task.action, ShareMedium.GALLERY);
        }
        task.listener.onShareComplete(success, ShareMedium.GALLERY);
    }
}
