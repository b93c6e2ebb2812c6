/*
 * Routes the writer screen's menu actions to the WriteActivity it wraps, logging each one as a
 * user interaction first. Save and preview log any active edit session, then save the part with a
 * callback that carries on afterwards. Publish goes straight to the activity. Unpublish and delete
 * open confirmation dialogs, and view revisions starts the revision screen for a result.
 */
package wp.wattpad.create.ui.activities;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import wp.wattpad.create.menu.WriterMenuItemSelectedListener;
import wp.wattpad.create.revision.ui.PartTextRevisionActivity;
import wp.wattpad.create.ui.dialogs.DeletePartDialog;
import wp.wattpad.create.ui.dialogs.DeleteStoryDialog;
import wp.wattpad.create.ui.dialogs.UnpublishPartDialog;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class WriterMenuListener implements WriterMenuItemSelectedListener {

    final WriteActivity activity;

    WriterMenuListener(WriteActivity writeActivity) {
        activity = writeActivity;
    }

    @Override
    public void onSaveSelected() {

        Logger.info(WriteActivity.LOG_TAG,
                "WriterMenuItemSelectedListener",
                LogCategory.USER_INTERACTION,
                "User tapped SAVE/UPDATE button in menu");

        // The session is logged before saving, using the part id, start time and start word count
        // that the activity holds.
        if (activity.editSessionActive) {
            activity.editSessionTracker.logSession(activity.editSessionPartId, activity.editSessionStartTime, activity.editSessionStartWordCount);
        }

        // prepareForSave runs before savePart, so the save sees whatever state it sets up; the
        // preview path does not call it.
        activity.prepareForSave();

        activity.savePart(new SaveSelectedCallback(this));
    }

    @Override
    public void onPreviewSelected() {

        Logger.info(WriteActivity.LOG_TAG,
                "WriterMenuItemSelectedListener",
                LogCategory.USER_INTERACTION,
                "User tapped PREVIEW button in menu");

        if (activity.editSessionActive) {
            activity.editSessionTracker.logSession(activity.editSessionPartId, activity.editSessionStartTime, activity.editSessionStartWordCount);
        }

        // Preview also saves first, but with a PreviewCallback instead of a SaveSelectedCallback,
        // so what follows the save lives in that callback.
        activity.savePart(new PreviewCallback(this));
    }

    @Override
    public void onPublishSelected() {

        Logger.info(WriteActivity.LOG_TAG,
                "WriterMenuItemSelectedListener",
                LogCategory.USER_INTERACTION,
                "User tapped PUBLISH button in menu");

        activity.startPublish(false);
    }

    @Override
    public void onUnpublishSelected() {

        Logger.info(WriteActivity.LOG_TAG,
                "WriterMenuItemSelectedListener",
                LogCategory.USER_INTERACTION,
                "User tapped UNPUBLISH button in menu");

        DialogFragment dialog = UnpublishPartDialog.newInstance(activity.part);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public void onDeleteSelected() {

        Logger.info(WriteActivity.LOG_TAG,
                "WriterMenuItemSelectedListener",
                LogCategory.USER_INTERACTION,
                "User tapped DELETE button in menu");

        // When the part is the story's only one, deleting offers a delete-story dialog with the
        // flag set to true; otherwise only this part is offered for deletion.
        if (activity.isOnlyPart()) {
            DialogFragment rDialog = DeleteStoryDialog.newInstance(activity.story, true);
            rDialog.show(activity.getSupportFragmentManager(), null);
        } else {
            DialogFragment dialog = DeletePartDialog.newInstance(activity.part);
            dialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onViewRevisionsSelected() {

        Logger.info(WriteActivity.LOG_TAG,
                "WriterMenuItemSelectedListener",
                LogCategory.USER_INTERACTION,
                "User tapped VIEW REVISIONS button in menu");

        // The flag is set before launching the revision screen, whose result comes back to the
        // activity under request code 11.
        activity.viewingRevisions = true;
        Intent intent = PartTextRevisionActivity.newIntent(activity, activity.part);
        activity.startActivityForResult(intent, 11);
    }

}
