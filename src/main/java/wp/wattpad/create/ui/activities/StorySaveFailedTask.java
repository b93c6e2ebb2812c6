package wp.wattpad.create.ui.activities;

import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * The story could not be stored, so publishing stops here.
 */
class StorySaveFailedTask implements Runnable {
    final SaveStoryCallback owner;

    StorySaveFailedTask(SaveStoryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.unable_to_publish);
    }
}
