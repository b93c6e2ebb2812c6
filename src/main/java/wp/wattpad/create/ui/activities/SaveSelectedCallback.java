/*
 * Reports on a save started from the writer's menu: each outcome first dismisses the activity's
 * progress dialog, then shows a snackbar.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Tells the writer how saving from the menu went.
 */
class SaveSelectedCallback implements WriteActivity.SaveChangesListener {
    final WriterMenuListener owner;

    SaveSelectedCallback(WriterMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNothingToSave() {
        owner.activity.dismissProgressDialog();
        SnackbarUtils.showSnackbar(owner.activity.getContentView(), R.string.create_part_saved);
    }

    @Override
    public void onChangesSaved(MyPart part) {
        // A save that stored changes shows the same message as one with nothing to save.
        onNothingToSave();
    }

    @Override
    public void onSaveFailed(String error) {
        owner.activity.dismissProgressDialog();
        // The error text is not shown; every failure gets the same message.
        SnackbarUtils.showSnackbar(owner.activity.getContentView(), R.string.save_part_failed);
    }
}
