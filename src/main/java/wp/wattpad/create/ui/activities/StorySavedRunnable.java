package wp.wattpad.create.ui.activities;

import java.util.Collections;

/**
 * The story with its new part is stored: the part joins the list and opens in the editor.
 */
class StorySavedRunnable implements Runnable {
    final StorySaveCallback owner;

    StorySavedRunnable(StorySaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CreateEditPartsActivity activity = owner.activity;
        if (activity.isDestroyed()) {
            return;
        }
        activity.partsAdapter.addParts(Collections.singletonList(owner.part));
        activity.startActivity(WriteActivity.newIntent(activity, activity.story, owner.part));
    }
}
