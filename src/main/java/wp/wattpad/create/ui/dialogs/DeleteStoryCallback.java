/*
 * Base button callback for the delete-story dialog. The subclass for stories with published parts
 * reuses these fields and this confirm check, and changes only the other buttons. The check is
 * done by DeleteStoryDialog.isUsernameConfirmed on the raw typed text.
 */
package wp.wattpad.create.ui.dialogs;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wpbeta.R;

/**
 * Buttons of the delete-story dialog: the story is deleted only once the writer has typed their
 * user name; cancel closes the dialog.
 */
class DeleteStoryCallback extends MaterialDialog.ButtonCallback {
    /**
     * Package-visible so the subclass can reach the dialog, the input and the story.
     */
    final DeleteStoryDialog dialog;
    final EditText usernameInput;
    final MyStory story;

    DeleteStoryCallback(DeleteStoryDialog dialog, EditText usernameInput, MyStory story) {
        this.dialog = dialog;
        this.usernameInput = usernameInput;
        this.story = story;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // On a mismatch the field shows the error and this method returns before dismissing, so
        // the writer can type again.
        if (!DeleteStoryDialog.isUsernameConfirmed(dialog, usernameInput.getText().toString())) {
            usernameInput.setError(dialog.getString(R.string.delete_story_username_mismatch));
            return;
        }
        if (dialog.getListener() != null) {
            dialog.getListener().onDeleteStory(story);
        }
        materialDialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}
