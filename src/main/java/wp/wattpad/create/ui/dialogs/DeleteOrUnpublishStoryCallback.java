package wp.wattpad.create.ui.dialogs;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.internal.model.stories.MyStory;

/**
 * Buttons of the delete-story dialog for a story with published parts: delete (after the user
 * name is typed), unpublish the story instead, or cancel.
 */
class DeleteOrUnpublishStoryCallback extends DeleteStoryCallback {

    DeleteOrUnpublishStoryCallback(DeleteStoryDialog dialog, EditText usernameInput, MyStory story) {
        super(dialog, usernameInput, story);
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        if (dialog.getListener() != null) {
            dialog.getListener().onUnpublishStory(story);
        }
        materialDialog.dismiss();
    }

    @Override
    public void onNeutral(MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}
