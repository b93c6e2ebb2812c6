package wp.wattpad.create.ui.activities;

import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * The story could not be stored with its new part.
 */
class StorySaveFailedRunnable implements Runnable {
    final StorySaveCallback owner;

    StorySaveFailedRunnable(StorySaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.create_part_add_failed);
    }
}
