package wp.wattpad.create.ui.activities;

import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * The story could not be stored, so the part is not published; the publish button is offered again.
 */
class PublishStoryFailedTask implements Runnable {
    final PublishStoryCallback owner;

    PublishStoryFailedTask(PublishStoryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        ToastUtils.showToast(R.string.unable_to_publish);
        owner.activity.publishView.bind(owner.part, owner.activity.story);
    }
}
